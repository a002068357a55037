// Stand-in for the B4A core view wrapper (not the maker's code): only the members this app calls, on a real View.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	public static int lastId;
	protected BA ba;
	/** Lower-cased event prefix; empty raises nothing. */
	protected String eventName = "";

	/** Wraps the view and wires Click / LongClick (plus the subclass's events) under the prefix. */
	public void init(BA ba, T view, String eventName) {
		setObject(view);
		this.ba = ba;
		this.eventName = eventName == null ? "" : eventName.toLowerCase(BA.cul);
		if (this.eventName.length() > 0)
			wireEvents(view);
	}

	protected void wireEvents(final T view) {
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				raise(v, "_click");
			}
		});
		if (ba.subExists(eventName + "_longclick"))
			view.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View v) {
					raise(v, "_longclick");
					return true;
				}
			});
	}

	protected void raise(Object sender, String suffix, Object... params) {
		if (eventName.length() > 0)
			ba.raiseEvent(sender, eventName + suffix, params);
	}

	public void setColor(int color) {
		getObject().setBackgroundColor(color);
	}

	public void setVisible(boolean v) {
		getObject().setVisibility(v ? View.VISIBLE : View.GONE);
	}

	public boolean getVisible() {
		return getObject().getVisibility() == View.VISIBLE;
	}

	public void setEnabled(boolean b) {
		getObject().setEnabled(b);
	}

	public void setTag(Object tag) {
		getObject().setTag(tag);
	}

	public Object getTag() {
		return getObject().getTag();
	}

	public void RequestFocus() {
		getObject().requestFocus();
	}

	public void BringToFront() {
		getObject().bringToFront();
		if (getObject().getParent() instanceof View)
			((View) getObject().getParent()).invalidate();
	}

	public void SendToBack() {
		View v = getObject();
		if (v.getParent() instanceof ViewGroup) {
			ViewGroup p = (ViewGroup) v.getParent();
			p.removeView(v);
			p.addView(v, 0);
		}
	}

	public void RemoveView() {
		View v = getObject();
		if (v.getParent() instanceof ViewGroup)
			((ViewGroup) v.getParent()).removeView(v);
	}

	// Position and size come from the layout params the view was added with, so they hold before layout.
	public int getTop() {
		ViewGroup.LayoutParams lp = getObject().getLayoutParams();
		return lp instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) lp).top : getObject().getTop();
	}

	public void setLeft(int left) {
		ViewGroup.LayoutParams lp = getObject().getLayoutParams();
		if (lp instanceof BALayout.LayoutParams) {
			((BALayout.LayoutParams) lp).left = left;
			getObject().requestLayout();
		}
	}

	public int getWidth() {
		ViewGroup.LayoutParams lp = getObject().getLayoutParams();
		return lp != null && lp.width >= 0 ? lp.width : getObject().getWidth();
	}

	public int getHeight() {
		ViewGroup.LayoutParams lp = getObject().getLayoutParams();
		return lp != null && lp.height >= 0 ? lp.height : getObject().getHeight();
	}

	public void setWidth(int w) {
		ViewGroup.LayoutParams lp = getObject().getLayoutParams();
		if (lp == null)
			lp = new BALayout.LayoutParams(0, 0, w, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.width = w;
		getObject().setLayoutParams(lp);
	}

	public void setHeight(int h) {
		ViewGroup.LayoutParams lp = getObject().getLayoutParams();
		if (lp == null)
			lp = new BALayout.LayoutParams(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, h);
		lp.height = h;
		getObject().setLayoutParams(lp);
	}
}

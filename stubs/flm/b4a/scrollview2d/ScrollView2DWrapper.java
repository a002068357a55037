// Stand-in for the ScrollView2D library (not the maker's code): a FrameLayout that scrolls one inner panel both
// ways by touch and raises <name>_ScrollChanged(x, y). Only the members this app calls.
package flm.b4a.scrollview2d;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

public class ScrollView2DWrapper extends ViewWrapper<ViewGroup> {
	private PanelWrapper panel;

	class ScrollView2D extends FrameLayout {
		private float lastX, lastY;
		private boolean dragging;
		private final int slop;

		ScrollView2D(Context c) {
			super(c);
			slop = ViewConfiguration.get(c).getScaledTouchSlop();
		}

		@Override
		public void scrollTo(int x, int y) {
			View child = getChildAt(0);
			int maxX = child == null ? 0 : Math.max(0, child.getWidth() - getWidth());
			int maxY = child == null ? 0 : Math.max(0, child.getHeight() - getHeight());
			super.scrollTo(Math.max(0, Math.min(x, maxX)), Math.max(0, Math.min(y, maxY)));
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);
			raise(this, "_scrollchanged", l, t);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
				lastX = ev.getX();
				lastY = ev.getY();
				dragging = false;
			} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
					&& Math.max(Math.abs(ev.getX() - lastX), Math.abs(ev.getY() - lastY)) > slop) {
				dragging = true;
			}
			return dragging;
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = ev.getX();
				lastY = ev.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				scrollBy((int) (lastX - ev.getX()), (int) (lastY - ev.getY()));
				lastX = ev.getX();
				lastY = ev.getY();
				return true;
			default:
				dragging = false;
				return true;
			}
		}
	}

	public void Initialize(BA ba, int innerWidth, int innerHeight, String eventName) {
		ScrollView2D sv = new ScrollView2D(ba.context);
		panel = new PanelWrapper();
		panel.Initialize(ba, "");
		sv.addView(panel.getObject(), new FrameLayout.LayoutParams(innerWidth, innerHeight));
		init(ba, sv, "");
		this.eventName = eventName.toLowerCase(BA.cul);
	}

	public PanelWrapper getPanel() {
		return panel;
	}

	public void FadingEdges(boolean b) {
		getObject().setHorizontalFadingEdgeEnabled(b);
		getObject().setVerticalFadingEdgeEnabled(b);
	}
}

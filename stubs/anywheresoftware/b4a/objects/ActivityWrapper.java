// Stand-in for the B4A Activity wrapper (not the maker's code): the activity's BALayout; only the members this
// app calls.
package anywheresoftware.b4a.objects;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ActivityWrapper extends ViewWrapper<BALayout> {
	public ActivityWrapper(BA ba, String eventName) {
		reinitializeForShell(ba, eventName);
	}

	public void reinitializeForShell(BA ba, String eventName) {
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul);
		setObject(ba.layout);
	}

	public void AddView(View view, int left, int top, int width, int height) {
		getObject().addView(view, new BALayout.LayoutParams(left, top, width, height));
	}

	public void RemoveViewAt(int index) {
		getObject().removeViewAt(index);
	}

	public void setTitle(CharSequence title) {
		ba.activity.setTitle(title);
	}

	@Override
	public int getWidth() {
		return getObject().getWidth();
	}

	public void Finish() {
		ba.activity.finish();
	}
}

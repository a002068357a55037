// Stand-in for the B4A HorizontalScrollView wrapper (not the maker's code): a HorizontalScrollView holding one
// panel of the given inner width; only the members this app calls.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import anywheresoftware.b4a.BA;

public class HorizontalScrollViewWrapper extends ViewWrapper<HorizontalScrollView> {
	private PanelWrapper panel;

	public void Initialize(BA ba, int innerWidth, String eventName) {
		HorizontalScrollView sv = new HorizontalScrollView(ba.context) {
			@Override
			protected void measureChildWithMargins(View child, int wSpec, int wUsed, int hSpec, int hUsed) {
				// the panel keeps its own width instead of the scroll view's
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, lp.width), MeasureSpec.EXACTLY),
						getChildMeasureSpec(hSpec, 0, lp.height));
			}
		};
		panel = new PanelWrapper();
		panel.Initialize(ba, "");
		sv.addView(panel.getObject(), new FrameLayout.LayoutParams(innerWidth, ViewGroup.LayoutParams.MATCH_PARENT));
		init(ba, sv, "");
	}

	public PanelWrapper getPanel() {
		return panel;
	}
}

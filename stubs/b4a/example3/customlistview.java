// Stand-in for the CustomListView class module (not the maker's code): a vertical list of text items inside the
// ScrollView the layout gives it; a tap raises <name>_ItemClick(index, value) on the BA that loaded the layout.
// Only the members this app calls, plus _designercreateview for PanelWrapper.LoadLayout.
package b4a.example3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class customlistview {
	private BA ba;
	private String eventName;
	private LinearLayout items;
	private final ArrayList<Object> values = new ArrayList<Object>();

	/** base: the layout's ViewGroup (a ScrollView in clv.xml); the items go into a vertical LinearLayout in it. */
	public void _designercreateview(Object base, BA ba, String eventName) {
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul);
		items = new LinearLayout(ba.context);
		items.setOrientation(LinearLayout.VERTICAL);
		((ViewGroup) base).addView(items, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		values.clear();
	}

	public void _addtextitem(Object text, Object value) {
		TextView t = new TextView(ba.context);
		t.setText(BA.ObjectToCharSequence(text));
		int p = Common.DipToCurrent(8);
		t.setPadding(p, p, p, p);
		t.setMinHeight(Common.DipToCurrent(48));
		t.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int index = items.indexOfChild(v);
				ba.raiseEvent(v, eventName + "_itemclick", index, values.get(index));
			}
		});
		items.addView(t, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		values.add(value);
	}

	public void _clear() {
		items.removeAllViews();
		values.clear();
	}
}

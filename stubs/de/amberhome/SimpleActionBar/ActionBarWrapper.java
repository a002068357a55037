// Stand-in for the SimpleActionBar library (not the maker's code): a horizontal bar with a home action, a title
// and subtitle, and actions (one ImageView each); a tap raises <name>_ItemClicked(id). Only the members this app
// calls.
package de.amberhome.SimpleActionBar;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class ActionBarWrapper extends ViewWrapper<ViewGroup> {
	private TextView title, subTitle;
	private int actionWidth;
	private final HashMap<Integer, ImageView> actions = new HashMap<Integer, ImageView>();

	public void Initialize(BA ba, String eventName) {
		LinearLayout bar = new LinearLayout(ba.context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout texts = new LinearLayout(ba.context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_VERTICAL);
		title = text(ba, 18, Typeface.DEFAULT_BOLD);
		subTitle = text(ba, 12, Typeface.DEFAULT);
		subTitle.setVisibility(View.GONE);
		texts.addView(title);
		texts.addView(subTitle);
		bar.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		actions.clear();
		actionWidth = anywheresoftware.b4a.keywords.Common.DipToCurrent(48);
		init(ba, bar, "");
		this.eventName = eventName.toLowerCase(BA.cul);
	}

	private static TextView text(BA ba, float size, Typeface tf) {
		TextView t = new TextView(ba.context);
		t.setTextSize(size);
		t.setTypeface(tf);
		t.setTextColor(Color.WHITE);
		t.setSingleLine(true);
		t.setEllipsize(TextUtils.TruncateAt.END);
		return t;
	}

	private void add(final int id, Drawable icon, int index) {
		ImageView iv = new ImageView(ba.context);
		iv.setImageDrawable(icon);
		iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				raise(v, "_itemclicked", id);
			}
		});
		actions.put(id, iv);
		getObject().addView(iv, index, new LinearLayout.LayoutParams(actionWidth, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void AddHomeAction(int id, Drawable icon) {
		add(id, icon, 0);
	}

	public void AddAction(int id, Drawable icon) {
		add(id, icon, getObject().getChildCount());
	}

	public View GetActionView(int id) {
		return actions.get(id);
	}

	public void setActionWidth(int w) {
		actionWidth = w;
	}

	public void setTitle(CharSequence t) {
		title.setText(t);
	}

	public void setSubTitle(CharSequence t) {
		subTitle.setText(t);
		subTitle.setVisibility(t == null || t.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void setBackground(Drawable d) {
		getObject().setBackground(d);
	}
}

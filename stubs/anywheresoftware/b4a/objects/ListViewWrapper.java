// Stand-in for the B4A ListView wrapper (not the maker's code): a real ListView with an adapter; the Label /
// SecondLabel of each item layout are templates whose settings apply to every item of that layout. Raises
// ItemClick(position, value). Only the members this app calls.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class ListViewWrapper extends ViewWrapper<ListView> {
	/** Item layout, built from sizes in dip; Label and SecondLabel are the templates. */
	public static class ItemLayout {
		public LabelWrapper Label, SecondLabel;
		int itemHeight, textLeft;

		ItemLayout(Context c, int itemHeight, int textLeft, boolean twoLines) {
			this.itemHeight = Common.DipToCurrent(itemHeight);
			this.textLeft = Common.DipToCurrent(textLeft);
			Label = template(c, twoLines ? 2 : 0, twoLines ? 35 : itemHeight, 16, Color.WHITE);
			if (twoLines)
				SecondLabel = template(c, 35, 23, 12, Color.GRAY);
		}

		private LabelWrapper template(Context c, int top, int height, int size, int color) {
			LabelWrapper l = new LabelWrapper();
			l.setObject(new TextView(c));
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Common.DipToCurrent(height));
			lp.topMargin = Common.DipToCurrent(top);
			lp.leftMargin = textLeft;
			l.getObject().setLayoutParams(lp);
			l.setTextSize(size);
			l.setTextColor(color);
			l.setGravity(Gravity.CENTER_VERTICAL);
			return l;
		}

		public int getItemHeight() {
			return itemHeight;
		}
	}

	public static class SingleLineLayout extends ItemLayout {
		SingleLineLayout(Context c) {
			super(c, 50, 5, false);
		}
	}

	public static class TwoLinesLayout extends ItemLayout {
		TwoLinesLayout(Context c) {
			super(c, 60, 5, true);
		}
	}

	public static class TwoLinesAndBitmapLayout extends ItemLayout {
		TwoLinesAndBitmapLayout(Context c) {
			super(c, 60, 60, true);
		}
	}

	private static class Item {
		ItemLayout layout;
		CharSequence first, second;
		Bitmap bitmap;
		Object value;
	}

	private final ArrayList<Item> items = new ArrayList<Item>();
	private SingleLineLayout single;
	private TwoLinesLayout two;
	private TwoLinesAndBitmapLayout twoBitmap;
	private BaseAdapter adapter;

	public void Initialize(BA ba, String eventName) {
		final Context c = ba.context;
		single = new SingleLineLayout(c);
		two = new TwoLinesLayout(c);
		twoBitmap = new TwoLinesAndBitmapLayout(c);
		items.clear();
		adapter = new BaseAdapter() {
			public int getCount() {
				return items.size();
			}

			public Object getItem(int position) {
				return items.get(position).value;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				return itemView(c, items.get(position));
			}
		};
		ListView lv = new ListView(c);
		lv.setAdapter(adapter);
		init(ba, lv, eventName);
	}

	@Override
	protected void wireEvents(ListView view) {
		view.setOnItemClickListener((parent, v, position, id) -> raise(parent, "_itemclick", position, items.get(position).value));
	}

	private static View itemView(Context c, Item it) {
		FrameLayout f = new FrameLayout(c);
		f.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, it.layout.itemHeight));
		if (it.layout instanceof TwoLinesAndBitmapLayout) {
			ImageView iv = new ImageView(c);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setImageBitmap(it.bitmap);
			int m = Common.DipToCurrent(5), s = it.layout.itemHeight - 2 * m;
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(s, s);
			lp.leftMargin = lp.topMargin = m;
			f.addView(iv, lp);
		}
		f.addView(copy(c, it.layout.Label, it.first));
		if (it.layout.SecondLabel != null)
			f.addView(copy(c, it.layout.SecondLabel, it.second));
		return f;
	}

	private static TextView copy(Context c, LabelWrapper template, CharSequence text) {
		TextView t = template.getObject(), v = new TextView(c);
		v.setText(text);
		v.setTextColor(t.getTextColors());
		v.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.getTextSize());
		v.setGravity(t.getGravity());
		v.setTypeface(t.getTypeface());
		Drawable bg = t.getBackground();
		if (bg != null)
			v.setBackground(bg.getConstantState().newDrawable());
		v.setLayoutParams(new FrameLayout.LayoutParams((FrameLayout.LayoutParams) t.getLayoutParams()));
		return v;
	}

	private void add(ItemLayout layout, CharSequence first, CharSequence second, Bitmap bmp, Object value) {
		Item it = new Item();
		it.layout = layout;
		it.first = first;
		it.second = second;
		it.bitmap = bmp;
		it.value = value;
		items.add(it);
		adapter.notifyDataSetChanged();
	}

	public void AddTwoLines2(CharSequence first, CharSequence second, Object returnValue) {
		add(two, first, second, null, returnValue);
	}

	public void AddTwoLinesAndBitmap2(CharSequence first, CharSequence second, Bitmap bmp, Object returnValue) {
		add(twoBitmap, first, second, bmp, returnValue);
	}

	public void Clear() {
		items.clear();
		adapter.notifyDataSetChanged();
	}

	public int getSize() {
		return items.size();
	}

	public void Invalidate() {
		adapter.notifyDataSetChanged();
		getObject().invalidate();
	}

	public void setScrollingBackgroundColor(int color) {
		getObject().setCacheColorHint(color);
	}

	public SingleLineLayout getSingleLineLayout() {
		return single;
	}

	public TwoLinesLayout getTwoLinesLayout() {
		return two;
	}

	public TwoLinesAndBitmapLayout getTwoLinesAndBitmap() {
		return twoBitmap;
	}
}

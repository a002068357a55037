// Stand-in for the B4A CSBuilder (not the maker's code): a SpannableStringBuilder with colour, size (dip) and
// typeface spans; PopAll closes the open spans. Only the members this app calls.
package anywheresoftware.b4a.objects;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;

import java.util.ArrayList;

public class CSBuilder {
	private SpannableStringBuilder sb;
	private final ArrayList<Object[]> open = new ArrayList<Object[]>();

	public void Initialize() {
		sb = new SpannableStringBuilder();
		open.clear();
	}

	private CSBuilder push(Object span) {
		open.add(new Object[] {span, sb.length()});
		return this;
	}

	public CSBuilder Color(int color) {
		return push(new ForegroundColorSpan(color));
	}

	public CSBuilder Size(int size) {
		return push(new AbsoluteSizeSpan(size, true));
	}

	public CSBuilder Typeface(android.graphics.Typeface tf) {
		return push(new TypefaceSpan(tf));
	}

	public CSBuilder Append(CharSequence text) {
		sb.append(text);
		return this;
	}

	/** Outer spans are set first, so an inner span wins where they overlap. */
	public void PopAll() {
		for (Object[] s : open)
			sb.setSpan(s[0], (Integer) s[1], sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		open.clear();
	}

	public CharSequence getObject() {
		return sb;
	}
}

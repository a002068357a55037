// Stand-in for the B4A text view wrapper (not the maker's code): the text members shared by the label, button,
// edit text and radio button wrappers this app calls.
package anywheresoftware.b4a.objects;

import android.graphics.Typeface;
import android.widget.TextView;

public class TextViewWrapper<T extends TextView> extends ViewWrapper<T> {
	public void setText(CharSequence text) {
		getObject().setText(text);
	}

	public String getText() {
		return getObject().getText().toString();
	}

	public void setTextSize(float size) {
		getObject().setTextSize(size);
	}

	public void setTextColor(int color) {
		getObject().setTextColor(color);
	}

	public void setTypeface(Typeface tf) {
		getObject().setTypeface(tf);
	}

	public void setGravity(int gravity) {
		getObject().setGravity(gravity);
	}
}

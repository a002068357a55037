// Stand-in for the B4A EditText wrapper (not the maker's code): an EditText raising TextChanged(old, new) and
// EnterPressed; only the members this app calls.
package anywheresoftware.b4a.objects;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class EditTextWrapper extends TextViewWrapper<EditText> {
	public void Initialize(BA ba, String eventName) {
		init(ba, new EditText(ba.context), eventName);
	}

	@Override
	protected void wireEvents(final EditText view) {
		super.wireEvents(view);
		view.addTextChangedListener(new TextWatcher() {
			String old = "";

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				old = s.toString();
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				raise(view, "_textchanged", old, s.toString());
			}
		});
		view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL
						&& event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
					raise(v, "_enterpressed");
					return true;
				}
				return false;
			}
		});
	}

	public void setHint(String hint) {
		getObject().setHint(hint);
	}

	public void setInputType(int t) {
		getObject().setInputType(t);
	}

	public void setSingleLine(boolean b) {
		getObject().setSingleLine(b);
	}

	public void setForceDoneButton(boolean b) {
		getObject().setImeOptions(b ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_UNSPECIFIED);
	}
}

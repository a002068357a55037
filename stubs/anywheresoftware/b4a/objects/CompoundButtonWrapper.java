// Stand-in for the B4A compound button wrappers (not the maker's code): only RadioButtonWrapper, with the members
// this app calls. RadioButtons that share a parent act as one group.
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import anywheresoftware.b4a.BA;

public class CompoundButtonWrapper {
	public static class RadioButtonWrapper extends TextViewWrapper<RadioButton> {
		public void Initialize(BA ba, String eventName) {
			RadioButton rb = new RadioButton(ba.context);
			rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton b, boolean checked) {
					if (!checked || !(b.getParent() instanceof ViewGroup))
						return;
					ViewGroup p = (ViewGroup) b.getParent();
					for (int i = 0; i < p.getChildCount(); i++)
						if (p.getChildAt(i) instanceof RadioButton && p.getChildAt(i) != b)
							((RadioButton) p.getChildAt(i)).setChecked(false);
				}
			});
			init(ba, rb, eventName);
		}

		public void setChecked(boolean b) {
			getObject().setChecked(b);
		}
	}
}

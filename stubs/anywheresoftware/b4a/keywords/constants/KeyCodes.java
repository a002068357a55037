// Stand-in for the B4A KeyCodes constants (not the maker's code): Android's own values.
package anywheresoftware.b4a.keywords.constants;

public class KeyCodes {
	public static final int KEYCODE_BACK = android.view.KeyEvent.KEYCODE_BACK;
}

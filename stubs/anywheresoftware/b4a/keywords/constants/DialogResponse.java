// Stand-in for the B4A DialogResponse constants (not the maker's code): Android's dialog button ids.
package anywheresoftware.b4a.keywords.constants;

public class DialogResponse {
	public static final int POSITIVE = android.content.DialogInterface.BUTTON_POSITIVE;
}

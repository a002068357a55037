// Stand-in for the B4A Gravity constants (not the maker's code): Android's own values.
package anywheresoftware.b4a.keywords.constants;

public class Gravity {
	public static final int CENTER_HORIZONTAL = android.view.Gravity.CENTER_HORIZONTAL;
	public static final int CENTER_VERTICAL = android.view.Gravity.CENTER_VERTICAL;
	public static final int TOP = android.view.Gravity.TOP;
}

// Stand-in for the B4A runtime's dialog tracker (not the maker's code): closes the dialogs the app left open.
package anywheresoftware.b4a;

import android.app.Dialog;

import java.util.ArrayList;

public class Msgbox {
	public static boolean isDismissing;
	static final ArrayList<Dialog> open = new ArrayList<Dialog>();

	public static void track(Dialog d) {
		open.add(d);
	}

	public static void dismiss(boolean force) {
		isDismissing = true;
		for (Dialog d : open)
			if (d.isShowing())
				d.dismiss();
		open.clear();
	}
}

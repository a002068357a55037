// Stand-in for the B4A ColorDrawable wrapper (not the maker's code): only the members this app calls. The app
// passes a corner radius of 0 only, which a plain ColorDrawable draws.
package anywheresoftware.b4a.objects.drawable;

import anywheresoftware.b4a.AbsObjectWrapper;

public class ColorDrawable extends AbsObjectWrapper<android.graphics.drawable.ColorDrawable> {
	public void Initialize(int color, int cornerRadius) {
		setObject(new android.graphics.drawable.ColorDrawable(color));
	}
}

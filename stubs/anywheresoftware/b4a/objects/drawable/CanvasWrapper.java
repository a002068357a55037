// Stand-in for the B4A Canvas library (not the maker's code): only BitmapWrapper, which this app and
// Common.LoadBitmap use.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;

public class CanvasWrapper {
	public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
	}
}

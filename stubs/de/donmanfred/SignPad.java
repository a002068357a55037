// Stand-in for the SignPad library (not the maker's code): a View recording finger strokes and drawing them;
// raises <name>_onSigned(bitmap) when a stroke ends. Only the members this app calls.
package de.donmanfred;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ViewWrapper;

public class SignPad extends ViewWrapper<View> {
	private final Path path = new Path();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean capture = true;

	class Pad extends View {
		Pad(Context c) {
			super(c);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawPath(path, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent e) {
			if (!capture)
				return false;
			switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				path.moveTo(e.getX(), e.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				path.lineTo(e.getX(), e.getY());
				break;
			case MotionEvent.ACTION_UP:
				path.lineTo(e.getX(), e.getY());
				raise(this, "_onsigned", getTransparentSignatureBitmap());
				break;
			default:
				return false;
			}
			invalidate();
			return true;
		}
	}

	public void Initialize(BA ba, String eventName) {
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(Common.DipToCurrent(3));
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		init(ba, new Pad(ba.context), "");
		this.eventName = eventName.toLowerCase(BA.cul);
	}

	public void AddToParent(ViewGroup parent, int left, int top, int width, int height) {
		parent.addView(getObject(), new BALayout.LayoutParams(left, top, width, height));
	}

	public void Capture(boolean b) {
		capture = b;
	}

	public void clear() {
		path.reset();
		getObject().invalidate();
	}

	/** The strokes on a transparent bitmap of the pad's size. */
	public Bitmap getTransparentSignatureBitmap() {
		Bitmap b = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
		new Canvas(b).drawPath(path, paint);
		return b;
	}
}

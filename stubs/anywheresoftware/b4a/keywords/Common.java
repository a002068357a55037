// Stand-in for the B4A Common keywords (not the maker's code): the members this app calls, on Android.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	/**
	 * Stays 1 here unless code assigns it, while B4A sets Density from the device's display
	 * density, so DipToCurrent returns dip values unchanged on any screen.
	 */
	public static float Density = 1f;
	public static final Bit Bit = null;
	public static final Colors Colors = null;
	public static final DateTime DateTime = null;
	public static final DateTime DateTime_2 = null;
	public static final File File = null;
	public static final Gravity Gravity = null;
	public static final KeyCodes KeyCodes = null;
	public static final Regex Regex = null;
	public static final TypefaceWrapper Typeface = null;
	private static final Random random = new Random();
	private static ProgressDialog progress;

	public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
	}

	public static int DipToCurrent(int dip) {
		return (int) (dip * Density);
	}

	private static int size(BA ba, boolean width) {
		BA a = ba.getActivityBA();
		if (a.layout != null && (width ? a.layout.getWidth() : a.layout.getHeight()) > 0)
			return width ? a.layout.getWidth() : a.layout.getHeight();
		android.util.DisplayMetrics dm = a.context.getResources().getDisplayMetrics();
		return width ? dm.widthPixels : dm.heightPixels;
	}

	public static int PerXToCurrent(float percent, BA ba) {
		return (int) (percent / 100 * size(ba, true));
	}

	public static int PerYToCurrent(float percent, BA ba) {
		return (int) (percent / 100 * size(ba, false));
	}

	public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
		InputStream in = anywheresoftware.b4a.objects.streams.File.OpenInput(dir, fileName).getObject();
		try {
			CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
			b.setObject(BitmapFactory.decodeStream(in));
			return b;
		} finally {
			in.close();
		}
	}

	public static void LogImpl(String id, String msg, int color) {
		android.util.Log.i("B4A", msg);
	}

	public static char Chr(int code) {
		return (char) code;
	}

	public static boolean IsNumber(String s) {
		try {
			Double.parseDouble(s);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean Not(boolean b) {
		return !b;
	}

	public static int Rnd(int min, int max) {
		return min + random.nextInt(max - min);
	}

	/**
	 * Empty here, while B4A's DoEvents processes the waiting UI messages before it returns.
	 */
	public static void DoEvents() {
	}

	public static List ArrayToList(Object[] array) {
		List l = new List();
		l.Initialize();
		for (Object o : array)
			l.Add(o);
		return l;
	}

	public static String NumberFormat2(double number, int minInt, int maxFrac, int minFrac, boolean grouping) {
		DecimalFormat f = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
		f.setMinimumIntegerDigits(minInt);
		f.setMaximumFractionDigits(maxFrac);
		f.setMinimumFractionDigits(minFrac);
		f.setGroupingUsed(grouping);
		if (grouping)
			f.setGroupingSize(3);
		return f.format(number);
	}

	public static Exception LastException(BA ba) {
		return BA.getLastException();
	}

	public static Object Sender(BA ba) {
		return BA.getSender();
	}

	// ---- dialogs and messages ----

	public static Context dialogContext(BA ba) {
		BA a = ba.getActivityBA();
		return a.activity != null ? a.activity : a.context;
	}

	public static void MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
		AlertDialog d = new AlertDialog.Builder(dialogContext(ba)).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).create();
		Msgbox.track(d);
		d.show();
	}

	/**
	 * The icon argument is ignored here, while B4A shows the icon in the dialog's title.
	 */
	public static void Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel, String negative,
			CanvasWrapper.BitmapWrapper icon, final BA ba, boolean cancelable) {
		DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ba.raiseEvent(null, "msgbox_result", which);
			}
		};
		AlertDialog.Builder b = new AlertDialog.Builder(dialogContext(ba)).setTitle(title).setMessage(message)
				.setCancelable(cancelable);
		if (positive.length() > 0)
			b.setPositiveButton(positive, answer);
		if (cancel.length() > 0)
			b.setNeutralButton(cancel, answer);
		if (negative.length() > 0)
			b.setNegativeButton(negative, answer);
		AlertDialog d = b.create();
		Msgbox.track(d);
		d.show();
	}

	public static void ProgressDialogShow2(BA ba, CharSequence text, boolean cancelable) {
		ProgressDialogHide();
		progress = new ProgressDialog(dialogContext(ba));
		progress.setMessage(text);
		progress.setCancelable(cancelable);
		progress.show();
	}

	public static void ProgressDialogHide() {
		if (progress != null && progress.isShowing())
			progress.dismiss();
		progress = null;
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	// ---- modules ----

	private static Intent intentFor(BA ba, Object component) throws ClassNotFoundException {
		if (component instanceof Intent)
			return (Intent) component;
		Class<?> cls = component instanceof Class ? (Class<?>) component : Class.forName(String.valueOf(component));
		return new Intent(BA.applicationContext, cls);
	}

	public static void StartActivity(BA ba, Object activity) throws ClassNotFoundException {
		Intent i = intentFor(ba, activity);
		Context c = dialogContext(ba);
		if (!(c instanceof android.app.Activity))
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		c.startActivity(i);
	}

	public static void StartService(BA ba, Object service) throws ClassNotFoundException {
		BA.applicationContext.startService(intentFor(ba, service));
	}

	/** The BA whose subs a module (its class) or a class-module instance runs. */
	private static BA moduleBA(Object component) throws Exception {
		if (component instanceof B4AClass.ImplB4AClass)
			return ((B4AClass.ImplB4AClass) component).getBA();
		Class<?> cls = component instanceof Class ? (Class<?>) component : component.getClass();
		return (BA) cls.getField("processBA").get(null);
	}

	public static boolean SubExists(BA ba, Object component, String sub) throws Exception {
		BA target = moduleBA(component);
		return target != null && target.subExists(sub);
	}

	public static void CallSubNew2(BA ba, Object component, String sub, Object arg) throws Exception {
		BA target = moduleBA(component);
		if (target != null)
			target.raiseEvent2(null, true, sub, false, arg);
	}

	// ---- resumable subs ----

	public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object senderFilter) {
		BA.waitFor(event, ba, rs, senderFilter);
	}

	public static void Sleep(final BA ba, final BA.ResumableSub rs, int ms) {
		BA.handler.postDelayed(new Runnable() {
			public void run() {
				BA.resumeSub(rs, ba, new Object[0]);
			}
		}, ms);
	}

	public static void ReturnFromResumableSub(final BA.ResumableSub rs, final Object value) {
		BA.handler.post(new Runnable() {
			public void run() {
				BA.completeSub(rs, value);
			}
		});
	}
}

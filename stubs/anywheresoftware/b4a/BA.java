// Stand-in for the B4A runtime's BA class (not the maker's code): event dispatch by sub name, resumable subs and
// the conversions that this app's generated code calls, written from those callers.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class BA {
	public static Handler handler = new Handler(Looper.getMainLooper());
	public static Context applicationContext;
	public static final Locale cul = Locale.US;
	public static ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
	private static Exception lastException;
	/** Resumable subs parked by WaitFor, in the order they were parked. */
	private static final ArrayList<Waiter> waiters = new ArrayList<Waiter>();

	public Context context;
	public Activity activity;
	public Service service;
	public BALayout layout;
	public Object eventsTarget;
	public BA processBA;
	public BA parent;
	public String className;
	public HashMap<String, Method> htSubs;
	public SharedProcessBA sharedProcessBA;
	private boolean classModule;

	public static class SharedProcessBA {
		public WeakReference<BA> activityBA;
	}

	public abstract static class ResumableSub {
		public int state;
		public int catchState;
		public abstract void resume(BA ba, Object[] result) throws Exception;
	}

	public interface SubDelegator {
		Object SubNotFound = new Object();
		Object callSub(String sub, Object sender, Object[] args) throws Exception;
	}

	private static class Waiter {
		String event; Object key; Object filter; BA ba; ResumableSub rs;
	}

	/** A module's process BA (processBA null) or its activity BA (processBA given). */
	public BA(Context context, BALayout layout, BA processBA, String packageName, String className) {
		this.context = context;
		applicationContext = context.getApplicationContext();
		this.layout = layout;
		this.processBA = processBA;
		this.className = className;
		if (context instanceof Activity && processBA != null) {
			activity = (Activity) context;
			eventsTarget = context;
		}
		if (context instanceof Service)
			service = (Service) context;
		sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
	}

	/** A class module's BA: its subs are instance methods of eventsTarget. */
	public BA(BA ba, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
		this.parent = ba;
		this.context = ba.context;
		this.activity = ba.activity;
		this.layout = ba.layout;
		this.processBA = ba.processBA != null ? ba.processBA : ba;
		this.sharedProcessBA = ba.sharedProcessBA;
		this.eventsTarget = eventsTarget;
		this.htSubs = htSubs;
		this.className = className;
		this.classModule = true;
	}

	public void loadHtSubs(Class<?> cls) {
		htSubs = new HashMap<String, Method>();
		for (Method m : cls.getMethods()) {
			if (m.getName().startsWith("_") && m.getDeclaringClass() == cls)
				htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
		}
	}

	private HashMap<String, Method> subs() {
		if (htSubs != null || classModule || processBA == null)
			return htSubs;
		return processBA.subs();
	}

	/** The BA that shows dialogs and views for this module: its current activity's BA. */
	public BA getActivityBA() {
		if (activity != null)
			return this;
		if (parent != null)
			return parent.getActivityBA();
		if (sharedProcessBA != null && sharedProcessBA.activityBA != null && sharedProcessBA.activityBA.get() != null)
			return sharedProcessBA.activityBA.get();
		return this;
	}

	/** Waiters are found by module: a class module instance, or the module's class name. */
	private Object moduleKey() {
		return classModule ? eventsTarget : className;
	}

	public boolean subExists(String sub) {
		HashMap<String, Method> s = subs();
		return s != null && s.containsKey(sub.toLowerCase(cul));
	}

	public boolean runHook(String hook, Object target, Object[] args) {
		return false;
	}

	public void setActivityPaused(boolean paused) {
	}

	public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
	}

	public void setLastException(Exception e) {
		lastException = e;
	}

	public static Exception getLastException() {
		return lastException;
	}

	public static Object getSender() {
		return senderHolder.get();
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	/**
	 * allowDuringPause is ignored here and setActivityPaused keeps no state, so events reach a
	 * paused activity; the B4A runtime instead drops an event while the activity is paused unless
	 * allowDuringPause is true.
	 */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
		String ev = event.toLowerCase(cul);
		Waiter w = takeWaiter(ev, moduleKey(), sender);
		if (w != null) {
			resumeSub(w.rs, w.ba, params);
			return null;
		}
		HashMap<String, Method> s = subs();
		Method m = s == null ? null : s.get(ev);
		if (m == null) {
			if (throwErrorIfMissingSub)
				throw new RuntimeException("Sub " + ev + " was not found.");
			return null;
		}
		Object[] args = params == null ? new Object[0] : params;
		int n = m.getParameterTypes().length;
		if (args.length > n) {
			Object[] cut = new Object[n];
			System.arraycopy(args, 0, cut, 0, n);
			args = cut;
		}
		Object previous = senderHolder.get();
		senderHolder.set(sender);
		try {
			return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : eventsTarget, args);
		} catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} finally {
			senderHolder.set(previous);
		}
	}

	public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
		handler.post(new Runnable() {
			public void run() {
				raiseEvent(sender, event, params);
			}
		});
	}

	public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
			final boolean throwErrorIfMissingSub, final Object[] params) {
		handler.post(new Runnable() {
			public void run() {
				raiseEvent2(sender, true, event, throwErrorIfMissingSub, params);
			}
		});
	}

	// ---- resumable subs ----

	public static void waitFor(String event, BA ba, ResumableSub rs, Object senderFilter) {
		Waiter w = new Waiter();
		w.event = event.toLowerCase(cul);
		w.key = ba.moduleKey();
		w.filter = senderFilter;
		w.ba = ba;
		w.rs = rs;
		waiters.add(w);
	}

	/** Delivers "complete" with the value to whoever waits for that sub. */
	public static void completeSub(ResumableSub rs, Object value) {
		Waiter w = takeWaiter("complete", null, rs);
		if (w != null)
			resumeSub(w.rs, w.ba, new Object[] {value});
	}

	private static Waiter takeWaiter(String event, Object key, Object sender) {
		for (Iterator<Waiter> it = waiters.iterator(); it.hasNext();) {
			Waiter w = it.next();
			if (w.event.equals(event) && (key == null || key.equals(w.key)) && matches(w.filter, sender)) {
				it.remove();
				return w;
			}
		}
		return null;
	}

	private static boolean matches(Object filter, Object sender) {
		if (filter == null)
			return true;
		return unwrap(filter) == unwrap(sender);
	}

	private static Object unwrap(Object o) {
		return o instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) o).getObject() : o;
	}

	public static void resumeSub(ResumableSub rs, BA ba, Object[] result) {
		try {
			rs.resume(ba, result);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// ---- conversions ----

	public static void LogInfo(String msg) {
		Log.i("B4A", msg);
	}

	public static String NumberToString(double n) {
		if (n == Math.rint(n) && !Double.isInfinite(n) && Math.abs(n) < 1e15)
			return String.valueOf((long) n);
		return String.valueOf(n);
	}

	public static String NumberToString(int n) {
		return String.valueOf(n);
	}

	public static String NumberToString(long n) {
		return String.valueOf(n);
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
	}

	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}

	public static double ObjectToNumber(Object o) {
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		return Double.parseDouble(String.valueOf(o).trim());
	}

	public static int switchObjectToInt(Object test, Object... values) {
		for (int i = 0; i < values.length; i++) {
			Object v = values[i];
			if (test instanceof Number && v instanceof Number) {
				if (((Number) test).doubleValue() == ((Number) v).doubleValue())
					return i;
			} else if (test == null ? v == null : test.equals(v)) {
				return i;
			}
		}
		return -1;
	}

	public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) {
		return Enum.valueOf(cls, name);
	}

	public static boolean fastSubCompare(String s1, String s2) {
		return s1.equalsIgnoreCase(s2);
	}

	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}
}

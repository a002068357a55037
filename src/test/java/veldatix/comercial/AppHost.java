package veldatix.comercial;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part of the app under Robolectric: a new process for every test, services created when the app
 * starts them, activities launched as Android would, and the message loop run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
	protected Application app;
	protected final HashMap<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();

	@Before
	public void newProcess() throws Exception {
		app = RuntimeEnvironment.getApplication();
		for (String module : new String[] {"main", "starter", "menuclientes", "digitacaopedidolistagem", "utilscomunicacao",
				"utilsconfiguracao", "notificationservice", "httputils2service"}) {
			Class<?> c = Class.forName("veldatix.comercial." + module);
			for (Field f : c.getDeclaredFields()) {
				if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()) || java.lang.reflect.Modifier.isFinal(f.getModifiers()))
					continue;
				f.setAccessible(true);
				String n = f.getName();
				if (n.equals("processBA") || n.equals("mostCurrent") || n.equals("previousOne"))
					f.set(null, null);
				else if (n.equals("isFirst"))
					f.set(null, true);
				else if (n.equals("afterFirstLayout") || n.equals("processGlobalsRun"))
					f.set(null, false);
			}
		}
		reset("anywheresoftware.b4a.objects.ServiceHelper$StarterHelper", "starterReady", false);
		clear("anywheresoftware.b4a.objects.ServiceHelper$StarterHelper", "waiting");
		clear("anywheresoftware.b4a.BA", "waiters");
		clear("anywheresoftware.b4a.Msgbox", "open");
		reset("anywheresoftware.b4a.keywords.DateTime", "dateFormat", "MM/dd/yyyy");
		reset("anywheresoftware.b4a.keywords.DateTime", "timeFormat", "HH:mm:ss");
	}

	private static void reset(String cls, String field, Object value) throws Exception {
		Field f = Class.forName(cls).getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	private static void clear(String cls, String field) throws Exception {
		Field f = Class.forName(cls).getDeclaredField(field);
		f.setAccessible(true);
		((java.util.Collection<?>) f.get(null)).clear();
	}

	/** Creates and starts each service the app asked for, as Android would. */
	@SuppressWarnings("unchecked")
	protected boolean runServices() throws Exception {
		boolean any = false;
		Intent i;
		while ((i = shadowOf(app).getNextStartedService()) != null) {
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
			ServiceController<? extends Service> sc = services.get(cls);
			if (sc == null) {
				sc = Robolectric.buildService(cls, i).create();
				services.put(cls, sc);
			}
			sc.withIntent(i).startCommand(0, 1);
			any = true;
		}
		return any;
	}

	/** Runs the message loop and the started services until nothing is left to do now. */
	protected void idle() throws Exception {
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (runServices());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the clock run on (timers, Sleep) and idles. */
	protected void advance(long ms) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
		idle();
	}

	/** Waits for work done on other threads (the network) to reach the message loop. */
	protected void until(BooleanSupplier condition, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(20);
		}
	}

	protected <T extends Activity> T launch(Class<T> cls) throws Exception {
		return launch(cls, new Intent(app, cls));
	}

	protected <T extends Activity> T launch(Class<T> cls, Intent intent) throws Exception {
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return a;
	}

	/** The activity the app started last, or null. */
	protected Class<?> nextStartedActivity() throws Exception {
		Intent i = shadowOf(app).getNextStartedActivity();
		return i == null || i.getComponent() == null ? null : Class.forName(i.getComponent().getClassName());
	}

	/** Runs app SQL on the starter's database, values as parameters. */
	protected static void sql(String s, Object... args) {
		starter._vsql.ExecNonQuery2(s, anywheresoftware.b4a.keywords.Common.ArrayToList(args));
	}

	static String um(String q) {
		return starter._vsql.ExecQuerySingleResult(q);
	}

	static String hoje(String formato) {
		return new SimpleDateFormat(formato).format(new Date());
	}

	/** Every view of that class below v (v included), in view order, added to out. */
	protected static <T extends View> List<T> find(View v, Class<T> cls, List<T> out) {
		if (cls.isInstance(v))
			out.add(cls.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				find(((ViewGroup) v).getChildAt(i), cls, out);
		return out;
	}

	/** The message of the alert dialog on screen, or null. */
	protected static String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null || !d.isShowing() ? null : shadowOf(d).getMessage().toString();
	}

	/** Every visible text on the screen of the activity, in view order. */
	protected static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}
}

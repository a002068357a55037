// Stand-in for the B4A service helper (not the maker's code). The module named "starter" runs first: activities
// and other services wait until its create and start have run, then go on.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
	public ServiceHelper(Service service) {
	}

	public static void init() {
	}

	public static class StarterHelper {
		private static boolean starterReady;
		private static final ArrayList<Runnable> waiting = new ArrayList<Runnable>();

		private static boolean isStarter(BA processBA) {
			return processBA.className.endsWith(".starter");
		}

		private static void startStarter(Context context) {
			try {
				Class<?> starter = Class.forName(BA.applicationContext.getPackageName() + ".starter");
				context.startService(new Intent(context, starter));
			} catch (ClassNotFoundException e) {
				starterReady = true;
			}
		}

		/** True when the activity can go on at once; otherwise its layout wait runs once the starter is ready. */
		public static boolean startFromActivity(Activity activity, BA processBA, Runnable waitForLayout, boolean b) {
			if (starterReady)
				return true;
			waiting.add(waitForLayout);
			startStarter(activity);
			return false;
		}

		public static boolean startFromServiceCreate(BA processBA, boolean b) {
			if (starterReady || isStarter(processBA))
				return true;
			startStarter(BA.applicationContext);
			return false;
		}

		public static boolean onStartCommand(BA processBA, Runnable handleStart) {
			if (isStarter(processBA)) {
				handleStart.run();
				if (!starterReady) {
					starterReady = true;
					for (Runnable r : waiting)
						BA.handler.post(r);
					waiting.clear();
				}
				return true;
			}
			if (starterReady) {
				handleStart.run();
				return true;
			}
			return false;
		}

		public static void addWaitForLayout(Runnable r) {
			waiting.add(r);
		}

		public static void removeWaitForLayout() {
		}

		public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA processBA) {
			IntentWrapper iw = new IntentWrapper();
			if (intent != null && intent.hasExtra("b4a_internal_intent"))
				intent = intent.getParcelableExtra("b4a_internal_intent");
			iw.setObject(intent);
			return iw;
		}

		public static void startServiceFromReceiver(Context context, Intent intent, boolean b, Class<?> baClass) {
			context.startService(intent);
		}
	}
}

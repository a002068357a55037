// Stand-in for the B4A Notification object (not the maker's code): a real Android notification.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class NotificationWrapper {
	private static final String CHANNEL = "default";
	private Notification.Builder builder;

	public void Initialize() {
		Context c = BA.applicationContext;
		NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
		if (android.os.Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Notificações", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(c, CHANNEL);
		} else {
			builder = new Notification.Builder(c);
		}
	}

	public void setIcon(String icon) {
		Context c = BA.applicationContext;
		builder.setSmallIcon(c.getResources().getIdentifier(icon, "drawable", c.getPackageName()));
	}

	/**
	 * setLight(false) changes nothing in this stub, unlike B4A, where it clears the lights flag
	 * from the notification defaults.
	 */
	public void setLight(boolean b) {
		if (b)
			builder.setDefaults(Notification.DEFAULT_LIGHTS);
	}

	public void setAutoCancel(boolean b) {
		builder.setAutoCancel(b);
	}

	public void SetInfo2New(BA ba, CharSequence title, CharSequence body, CharSequence tag, Object activity) {
		Intent i = new Intent(BA.applicationContext, (Class<?>) activity);
		i.putExtra("Notification_Tag", String.valueOf(tag));
		builder.setContentTitle(title).setContentText(body).setContentIntent(PendingIntent.getActivity(BA.applicationContext,
				tag.hashCode(), i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
	}

	public void Notify(int id) {
		NotificationManager nm = (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(id, builder.build());
	}
}

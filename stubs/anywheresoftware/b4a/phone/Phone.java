// Stand-in for the B4A Phone library's Phone object (not the maker's code): only the members this app calls.
package anywheresoftware.b4a.phone;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import anywheresoftware.b4a.BA;

public class Phone {
    /** "CONNECTED" when the active network is connected, else "DISCONNECTED". */
    public static String GetDataState() {
        ConnectivityManager cm = (ConnectivityManager) BA.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected() ? "CONNECTED" : "DISCONNECTED";
    }

    /** The named setting from Settings.Secure, Global or System, or "" when none has it. */
    public static String GetSettings(String setting) {
        ContentResolver cr = BA.applicationContext.getContentResolver();
        String v = Settings.Secure.getString(cr, setting);
        if (v == null) v = Settings.Global.getString(cr, setting);
        if (v == null) v = Settings.System.getString(cr, setting);
        return v == null ? "" : v;
    }
}

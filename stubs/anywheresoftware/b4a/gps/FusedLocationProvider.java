// Plain stand-in for the B4A FusedLocationProvider (Google Play fused location client), not the maker's code:
// only the members this app calls, on android.location.LocationManager (no Google Play services).
// Connect() raises <name>_connectionsuccess, then <name>_locationchanged(LocationWrapper) for the last known
// location and for each update of the enabled providers.
package anywheresoftware.b4a.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import anywheresoftware.b4a.BA;
import java.util.Locale;

public class FusedLocationProvider {
    private BA ba;
    private String eventName;
    private boolean connected;
    private final LocationListener listener = new LocationListener() {
        public void onLocationChanged(Location location) {
            raiseLocation(location);
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }
    };

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(Locale.ROOT);
    }

    public boolean IsInitialized() {
        return ba != null;
    }

    public boolean IsConnected() {
        return connected;
    }

    public void Connect() {
        connected = true;
        ba.raiseEventFromUI(this, eventName + "_connectionsuccess");
        LocationManager lm = (LocationManager) BA.applicationContext.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            for (String p : lm.getProviders(true)) {
                if (p.equals(LocationManager.PASSIVE_PROVIDER)) continue;
                Location l = lm.getLastKnownLocation(p);
                if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
                // Updates are requested here on Connect for every enabled provider, each second
                // with no distance filter, whereas the library sends LocationChanged only after
                // RequestLocationUpdates is called with a LocationRequest.
                lm.requestLocationUpdates(p, 1000, 0, listener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            BA.LogInfo("FusedLocationProvider: " + e.getMessage());
        }
        if (last != null) raiseLocation(last);
    }

    private void raiseLocation(Location location) {
        LocationWrapper lw = new LocationWrapper();
        lw.setObject(location);
        ba.raiseEventFromUI(this, eventName + "_locationchanged", lw);
    }
}

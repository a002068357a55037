// Stand-in for the B4A GPS library's GPS object (not the maker's code): only the members this app calls.
package anywheresoftware.b4a.gps;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import anywheresoftware.b4a.BA;

public class GPS {
    public void Initialize(String eventName) {
    }

    public boolean getGPSEnabled() {
        LocationManager lm = (LocationManager) BA.applicationContext.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** Intent that opens the system location settings. */
    public Intent getLocationSettingsIntent() {
        return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }
}

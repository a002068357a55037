// Stand-in for the B4A GPS library's Location object (not the maker's code): only the members this app calls.
package anywheresoftware.b4a.gps;

import android.location.Location;

import anywheresoftware.b4a.AbsObjectWrapper;

public class LocationWrapper extends AbsObjectWrapper<Location> {
    public void Initialize2(String latitude, String longitude) {
        Location location = new Location("");
        location.setLatitude(Double.parseDouble(latitude));
        location.setLongitude(Double.parseDouble(longitude));
        setObject(location);
    }

    /** Distance in metres. */
    public float DistanceTo(Location target) {
        return getObject().distanceTo(target);
    }

    public double getLatitude() {
        return getObject().getLatitude();
    }

    public double getLongitude() {
        return getObject().getLongitude();
    }
}

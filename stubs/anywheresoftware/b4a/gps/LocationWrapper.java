// Stand-in for the B4A GPS library's Location object (not the maker's code): only the members this app calls.
package anywheresoftware.b4a.gps;

import android.location.Location;

public class LocationWrapper {
    private Location location;

    public void Initialize2(String latitude, String longitude) {
        location = new Location("");
        location.setLatitude(Double.parseDouble(latitude));
        location.setLongitude(Double.parseDouble(longitude));
    }

    /** Distance in metres. */
    public float DistanceTo(Location target) {
        return location.distanceTo(target);
    }

    public Location getObject() {
        return location;
    }

    public void setObject(Location location) {
        this.location = location;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }
}

// Stand-in for the B4A RuntimePermissions object (not the maker's code): only the member this app calls.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import java.io.File;

public class RuntimePermissions {
    /** The app's external files folder (or its sub-folder subFolder), created when missing. */
    public String GetSafeDirDefaultExternal(String subFolder) {
        File dir = BA.applicationContext.getExternalFilesDir(null);
        if (subFolder != null && subFolder.length() > 0) dir = new File(dir, subFolder);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}

package veldatix.comercial;

/** Activity module that other modules only start; its screen is not part of this project. */
public class notify extends android.app.Activity {
    public static Class<?> getObject() {
        return notify.class;
    }
}

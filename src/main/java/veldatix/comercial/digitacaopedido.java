package veldatix.comercial;

/** Activity module that other modules only start; its screen is not part of this project. */
public class digitacaopedido extends android.app.Activity {
    public static Class<?> getObject() {
        return digitacaopedido.class;
    }
}

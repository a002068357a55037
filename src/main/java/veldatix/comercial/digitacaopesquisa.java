package veldatix.comercial;

/** Activity module that other modules only start; its screen is not part of this project. */
public class digitacaopesquisa extends android.app.Activity {
    public static Class<?> getObject() {
        return digitacaopesquisa.class;
    }
}

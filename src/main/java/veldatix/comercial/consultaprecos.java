package veldatix.comercial;

/** Module that the other modules only name as a field type. */
public class consultaprecos {
}

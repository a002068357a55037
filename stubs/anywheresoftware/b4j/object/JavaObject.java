// Stand-in for the B4A JavaObject library (not the maker's code): only the members this app calls, on reflection.
package anywheresoftware.b4j.object;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Method;

public class JavaObject {
    private Class<?> cls;
    private Object object;

    /** Wraps a class (for static fields and methods). Nested classes may be written with dots. */
    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        cls = findClass(className);
        object = null;
        return this;
    }

    public JavaObject InitializeNewInstance(String className, Object[] args) throws Exception {
        cls = findClass(className);
        Object[] a = args == null ? new Object[0] : args;
        for (Constructor<?> c : cls.getConstructors()) {
            if (fits(c, a)) {
                object = c.newInstance(a);
                return this;
            }
        }
        throw new NoSuchMethodException(className + " constructor with " + a.length + " argument(s)");
    }

    public Object GetField(String field) throws Exception {
        return cls.getField(field).get(object);
    }

    public Object getObject() {
        return object;
    }

    public Object RunMethod(String method, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(method) && fits(m, a)) return m.invoke(object, a);
        }
        throw new NoSuchMethodException(cls.getName() + "." + method + " with " + a.length + " argument(s)");
    }

    public JavaObject RunMethodJO(String method, Object[] args) throws Exception {
        JavaObject jo = new JavaObject();
        jo.object = RunMethod(method, args);
        jo.cls = jo.object == null ? Object.class : jo.object.getClass();
        return jo;
    }

    // "a.b.C.D" is tried as given, then as a.b.C$D, a.b$C$D, ...
    private static Class<?> findClass(String name) throws ClassNotFoundException {
        String n = name;
        while (true) {
            try {
                return Class.forName(n);
            } catch (ClassNotFoundException e) {
                int dot = n.lastIndexOf('.');
                if (dot < 0) throw new ClassNotFoundException(name);
                n = n.substring(0, dot) + '$' + n.substring(dot + 1);
            }
        }
    }

    private static boolean fits(Executable e, Object[] args) {
        Class<?>[] types = e.getParameterTypes();
        if (types.length != args.length) return false;
        for (int i = 0; i < types.length; i++) {
            if (args[i] == null) {
                if (types[i].isPrimitive()) return false;
            } else if (!box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> t) {
        if (!t.isPrimitive()) return t;
        if (t == int.class) return Integer.class;
        if (t == long.class) return Long.class;
        if (t == boolean.class) return Boolean.class;
        if (t == double.class) return Double.class;
        if (t == float.class) return Float.class;
        if (t == short.class) return Short.class;
        if (t == byte.class) return Byte.class;
        return Character.class;
    }
}

package app.util;

/**
 * Two nulls count as equal; null never equals a non-null value.
 */
public final class Util {
    public static boolean nullSafeEquals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}

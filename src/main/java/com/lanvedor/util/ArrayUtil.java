/*
 * Offers a membership test over object arrays that tolerates null and checks the elements in
 * order.
 */
package com.lanvedor.util;

/** Helpers for plain arrays. */
public final class ArrayUtil {

    private ArrayUtil() {
    }

    /** Whether the array holds an element equal to the object (null matches null). */
    public static boolean containsObject(Object[] array, Object object) {
        // A null array holds nothing, so the result is false for any object.
        if (array == null) {
            return false;
        }
        for (Object element : array) {
            // The element's equals is called, never the object's, so a null object matches only a
            // null element.
            if (element == null ? object == null : element.equals(object)) {
                return true;
            }
        }
        return false;
    }
}

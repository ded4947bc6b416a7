/*
 * Returns a list's size, counting a null list as empty with size 0.
 */
package tndn.app.nyam.utils;

import java.util.List;

/**
 * Null-safe list helpers.
 */
public class ListUtils {

    private ListUtils() {
    }

    public static <V> int getSize(List<V> sourceList) {
        return sourceList == null ? 0 : sourceList.size();
    }
}

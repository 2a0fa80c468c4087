/*
 * Null-safe emptiness test: a null collection and an empty collection both count as empty.
 */
package cn.sinata.xldutils.utils;

import java.util.Collection;

public class Check {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}

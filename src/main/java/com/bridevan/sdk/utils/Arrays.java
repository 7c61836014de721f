/*
 * Linear search. A null value never matches, but every array element must be non-null because
 * equals is called on each element.
 */
package com.bridevan.sdk.utils;

public class Arrays {

    public static boolean contain(String[] array, String value) {
        for (String s : array) {
            if (s.equals(value)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Holds one static, process-wide mutable flag, starting false.
 */
package com.cyneno.puzzlespack.common;

public class Constants {
    public static boolean isAdShowen = false;
}

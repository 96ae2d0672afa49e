/*
 * Stand-in for the Appodeal ad service, which is not rebuilt here: it never has an ad loaded and
 * shows nothing.
 */
package com.appodeal.ads;

import android.app.Activity;

public class Appodeal {
    public static boolean isLoaded(int adTypes) {
        return false;
    }

    public static void show(Activity activity, int adTypes) {
    }
}

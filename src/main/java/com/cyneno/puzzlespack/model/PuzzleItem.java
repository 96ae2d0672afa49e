package com.cyneno.puzzlespack.model;

import android.graphics.Bitmap;

/**
 * One piece of a puzzle. Two items are equal when they hold the same bitmap, so a list of items
 * equals the original list exactly when every bitmap is back in its place.
 */
public class PuzzleItem {
    private Bitmap image;

    public PuzzleItem(Bitmap image) {
        this.image = image;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PuzzleItem && ((PuzzleItem) other).image == image;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(image);
    }
}

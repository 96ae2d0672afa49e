/*
 * Static helpers for the puzzle screens. createBitmaps cuts an image into equal rectangles wrapped
 * as PuzzleItems in row-major order. Other helpers pick a random background track or a random
 * puzzle index. Two static MediaPlayers are shared across calls. Background music must be created
 * with initBackgroundMusic before startMusic, which does not check for null. The shuffle sound is
 * created on the first play and reused afterwards.
 */
package com.cyneno.puzzlespack.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;

import com.cyneno.puzzlespack.R;
import com.cyneno.puzzlespack.model.PuzzleItem;

import java.util.ArrayList;

public class Utils {
    private static MediaPlayer backgroundMusic;
    private static MediaPlayer shuffleSound;

    /**
     * Converts a image to bitmaps.
     *
     * @param image   original item image
     * @param columns number of rows or columns
     * @return puzzle item list of bitmaps
     */
    public static ArrayList<PuzzleItem> createBitmaps(Bitmap image, int columns) {
        ArrayList<PuzzleItem> puzzleItems = new ArrayList<>();
        int width, height;
        width = image.getWidth();
        height = image.getHeight();

        // The inner loop always takes 4 pieces per row, while the piece size and offsets divide by
        // columns.
        int rows = 4;

        for (int yPos = 0; yPos < columns; yPos++) {
            for (int xPos = 0; xPos < rows; xPos++) {
                // Each piece is width/columns by height/columns. For a 400x400 image and columns
                // 4, the piece at yPos 1, xPos 2 starts at (200, 100) and is 100x100.
                Bitmap temp = Bitmap.createBitmap(image, width * xPos / columns, height * yPos / columns, width / columns, height / columns);
                puzzleItems.add(new PuzzleItem(temp));
            }
        }


        return puzzleItems;
    }

    public static final int getBackgroundMusic() {
        // The value falls in [0, 3), so the cast picks 0, 1 or 2 with about equal chance.
        double value = Math.random() * 3;

        switch ((int) value) {
            case 0:
                return R.raw.background_music;
            case 1:
                return R.raw.background_music2;
            default:
                return R.raw.background_music3;
        }
    }

    public static final int getRandomPuzzleId() {
        int value = 132;
        double number = Math.random() * value;
        // Math.random() * 132 falls in [0, 132). Values of 130 or more are set to 129, so the
        // result is 0 to 129, for example 131.4 becomes 129.
        if (number >= value - 2) {
            number = value - 3;
        }

        return (int) number;
    }

    public static final void initBackgroundMusic(Context context) {
        backgroundMusic = MediaPlayer.create(context, Utils.getBackgroundMusic());
        // Looping keeps the track playing until pauseMusic or stopMusic is called.
        backgroundMusic.setLooping(true);
    }

    public static final void startMusic() {
        backgroundMusic.start();
    }

    public static final void pauseMusic() {
        // Does nothing before initBackgroundMusic has run or while the music is not playing.
        if (backgroundMusic != null && backgroundMusic.isPlaying()) {
            backgroundMusic.pause();
        }
    }

    public static final void stopMusic() {
        if (backgroundMusic != null && backgroundMusic.isPlaying()) {
            backgroundMusic.stop();
        }
    }

    public static final void playPuzzlesShuffleSound(Context context) {
        // The context is used only on the first call; later calls reuse the same player.
        if (shuffleSound == null) {
            shuffleSound = MediaPlayer.create(context, R.raw.shuffle_puzzles);
        }
        shuffleSound.start();
    }
}

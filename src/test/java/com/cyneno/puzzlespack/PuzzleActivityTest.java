/*
 * Opens PuzzleActivity the way a user would, by tapping the first thumbnail in a real MainActivity
 * and building the puzzle screen from the intent that tap started. It then checks the board
 * through the bitmaps that the grid's image views show. The private originalList is read by
 * reflection into the solved order of bitmaps, and every comparison is against those very bitmap
 * objects. The cases cover the shuffled 16-piece board, a two-tap swap counted as one step,
 * solving and the board staying fixed afterwards, the borders switch and reshuffling.
 */
package com.cyneno.puzzlespack;

import static com.cyneno.puzzlespack.MainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyneno.puzzlespack.model.PuzzleItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PuzzleActivityTest {
    private PuzzleActivity activity;
    private GridView grid;
    /**
     * Solved order of bitmaps: index i holds the piece that belongs in slot i.
     */
    private List<Bitmap> original = new ArrayList<>();

    @Before
    @SuppressWarnings("unchecked")
    public void openPuzzleFromLauncher() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(launcher.findViewById(R.id.puzzles_grid), 0);
        // The started intent carries current_image 0 into the puzzle screen.
        activity = Robolectric.buildActivity(PuzzleActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        grid = activity.findViewById(R.id.puzzle_grid);
        Field field = PuzzleActivity.class.getDeclaredField("originalList");
        field.setAccessible(true);
        for (PuzzleItem item : (List<PuzzleItem>) field.get(activity)) {
            original.add(item.getImage());
        }
    }

    private List<Bitmap> shown() {
        List<Bitmap> bitmaps = new ArrayList<>();
        // Reads attached children only, so the tests rely on all 16 pieces being laid out at once.
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView image = grid.getChildAt(i).findViewById(R.id.grid_item_image);
            // Returns the bitmap itself, so the lists compare the very objects held in
            // originalList.
            bitmaps.add(((BitmapDrawable) image.getDrawable()).getBitmap());
        }
        return bitmaps;
    }

    private String steps() {
        return ((TextView) activity.findViewById(R.id.steps_text)).getText().toString();
    }

    @Test
    public void boardShowsTheCutPictureShuffled() {
        List<Bitmap> shown = shown();
        assertEquals(16, shown.size());
        assertTrue(shown.containsAll(original));
        // Expects at least one piece out of place, which the shuffle gives in all but 1 of 16!
        // orders.
        assertNotEquals(original, shown);
        assertEquals(100, shown.get(0).getWidth());
        assertEquals(100, shown.get(0).getHeight());
        assertEquals("Steps: 0", steps());
    }

    @Test
    public void twoTapsSwapTwoPiecesInOneStep() {
        List<Bitmap> before = shown();
        // The first tap only selects a piece, so nothing moves yet.
        tap(grid, 0);
        assertEquals(before, shown());
        tap(grid, 5);
        List<Bitmap> after = shown();
        // Only slots 0 and 5 trade bitmaps; the other 14 stay put.
        assertSame(before.get(5), after.get(0));
        assertSame(before.get(0), after.get(5));
        assertEquals("Steps: 1", steps());
    }

    @Test
    public void puttingEveryPieceBackFinishesThePuzzle() {
        // For each slot i, find where its bitmap sits and swap it in. Slots below i are already
        // right, so j is never below i, and slot 15 is right once the first 15 are, so at most 15
        // swaps happen.
        for (int i = 0; i < 16; i++) {
            int j = shown().indexOf(original.get(i));
            if (j != i) {
                tap(grid, i);
                tap(grid, j);
            }
        }
        assertEquals(original, shown());
        String solved = steps();
        assertTrue(solved, solved.startsWith("Solved in"));

        // Once solved, further taps change neither the board nor the text.
        tap(grid, 0);
        tap(grid, 1);
        assertEquals(original, shown());
        assertEquals(solved, steps());
    }

    @Test
    public void bordersOffJoinsThePieces() {
        // With borders on, each item has 1 pixel of left padding; the click unchecks the box, so
        // changeBorders(false) should take it to 0.
        assertEquals(1, grid.getChildAt(0).getPaddingLeft());
        activity.findViewById(R.id.borders_check).performClick();
        // Idling lets the grid rebuild its children before their padding is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, grid.getChildAt(0).getPaddingLeft());
    }

    @Test
    public void shuffleHandsANewOrderToTheGrid() {
        List<Bitmap> before = shown();
        activity.findViewById(R.id.shuffle_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Bitmap> after = shown();
        // A new shuffle can repeat the old order, about 1 time in 16!.
        assertNotEquals(before, after);
        assertTrue(after.containsAll(original));
    }
}

/*
 * Runs MainActivity under Robolectric and checks the launcher end to end. A tap on a thumbnail
 * must start PuzzleActivity with that position as "current_image", and a drag that begins on a
 * thumbnail must start nothing. The random button must give a number from 0 to 129, and the music
 * must play after setup and stop on pause. The static tap helper sends real down and up events
 * through the grid and drains the main looper, and PuzzleActivityTest reuses it. The music state
 * is read from Utils's private static backgroundMusic field by reflection.
 */
package com.cyneno.puzzlespack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.cyneno.puzzlespack.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void registerMedia() {
        // Robolectric has no media decoder: without this, MediaPlayer.create returns null.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** A finger's tap on the grid item at position: down and up, through the GridView. */
    static void tap(GridView grid, int position) {
        // getChildAt counts only attached views, so the position is offset by the first visible
        // one; an off-screen position gives null here.
        View item = grid.getChildAt(position - grid.getFirstVisiblePosition());
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        // Both events hit the item's centre in grid coordinates, and the 10 ms between down and up
        // keeps this a tap rather than a long press.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // GridView posts its item click after ACTION_UP, so idling the looper runs it before tap
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MediaPlayer backgroundMusic() throws Exception {
        // Reflection ties this test to the exact private field name in Utils.
        Field field = Utils.class.getDeclaredField("backgroundMusic");
        field.setAccessible(true);
        return (MediaPlayer) field.get(null);
    }

    @Test
    public void launcherShowsPuzzlesOpensThemAndPlaysMusic() throws Exception {
        // setup() drives create, start and resume, so onResume has already started the music.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        GridView grid = activity.findViewById(R.id.puzzles_grid);
        assertEquals(130, grid.getAdapter().getCount());
        assertTrue(backgroundMusic().isPlaying());

        tap(grid, 4);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PuzzleActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(4, started.getIntExtra("current_image", -1));
        // The single tap must have started exactly one activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A scroll that begins on a thumbnail opens nothing.
        View item = grid.getChildAt(4);
        float x = item.getLeft() + item.getWidth() / 2f;
        // Starts one pixel above the item's bottom edge and drags 150 pixels up, well past the
        // touch slop, so the grid treats it as a scroll and drops the click.
        float y = item.getBottom() - 1;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y - 150, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y - 150, 0));
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.random_button).performClick();
        int random = shadowOf(activity).getNextStartedActivity().getIntExtra("current_image", -1);
        // Matches the 130 entries, numbered 0 to 129.
        assertTrue(random >= 0 && random < 130);

        // Pausing reaches Utils.pauseMusic through onPause.
        controller.pause();
        assertFalse(backgroundMusic().isPlaying());
    }
}

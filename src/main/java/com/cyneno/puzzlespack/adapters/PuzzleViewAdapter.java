/*
 * Runs a tap-to-swap puzzle over a grid of image pieces. The first tap on a piece records its
 * position in lastPosition, and the next tap swaps the two bitmaps, counts a step and refreshes.
 * Every refresh goes through the overridden notifyDataSetChanged, which compares the shuffled list
 * with the original element by element. On the first match it latches isPuzzleFinished, shows an
 * ad and plays the success sound, and after that taps do nothing. Each time the step count reaches
 * a multiple of 20, an interstitial is shown if one is loaded. The owning activity must call
 * releaseSounds when it is done.
 */
package com.cyneno.puzzlespack.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.appodeal.ads.Appodeal;
import com.cyneno.puzzlespack.R;
import com.cyneno.puzzlespack.model.PuzzleItem;

import java.util.ArrayList;
import java.util.List;

public class PuzzleViewAdapter extends ArrayAdapter<PuzzleItem> {
    private Context context;
    private int layoutResourceId;
    private List<PuzzleItem> shuffledList = new ArrayList<>();
    private List<PuzzleItem> originalList = new ArrayList<>();
    /**
     * Holds the position of the selected piece, or -1 when no piece is waiting for its swap
     * partner.
     */
    private int lastPosition = -1;
    private Activity currentActivity;
    private LinearLayout layout;
    /**
     * Counts completed swaps only; a tap that merely selects a piece does not change it.
     */
    private int stepsCounter = 0;
    private boolean isPuzzleFinished = false;
    private boolean isBorderEnabled = true;
    private MediaPlayer successfulGameEndSound;
    private MediaPlayer puzzleClickSound;
    /**
     * Latch that keeps the interstitial from showing again while the count stays on the same
     * multiple of 20.
     */
    private boolean isInterstitialShown = false;

    public PuzzleViewAdapter(Context context, int layoutResourceId, List<PuzzleItem> shuffledList, List<PuzzleItem> originalList, Activity currentActivity) {
        super(context, layoutResourceId, shuffledList);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.shuffledList = shuffledList;
        this.originalList = originalList;
        this.currentActivity = currentActivity;
        successfulGameEndSound = MediaPlayer.create(context, R.raw.successful);
        puzzleClickSound = MediaPlayer.create(this.context, R.raw.puzzle_touch);
        stepsCounter = 0;
    }

    /**
     * Updates grid data and refresh grid items.
     *
     * @param shuffledList shuffled list of images
     */
    public void setGridData(ArrayList<PuzzleItem> shuffledList) {
        // The refresh also re-runs the completion check against originalList.
        this.shuffledList = shuffledList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new item, so the layout field ends up holding the container of the
        // most recently bound piece.
        View puzzleItem = inflater.inflate(layoutResourceId, parent, false);
        final ImageView imageView = puzzleItem.findViewById(R.id.grid_item_image);
        layout = puzzleItem.findViewById(R.id.puzzles_layout);
        if (isBorderEnabled) {
            // A 1-pixel padding lets the background show around each piece as a border; zero
            // padding joins the pieces edge to edge.
            layout.setPadding(1, 1, 1, 1);
        } else {
            layout.setPadding(0, 0, 0, 0);
        }

        imageView.setImageBitmap(shuffledList.get(position).getImage());
        imageView.setOnTouchListener(new View.OnTouchListener() {
            private Rect rect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isPuzzleFinished) {

                    puzzleClickSound.start();
                    // Clears the ad latch once the count leaves a multiple of 20. For example, a
                    // swap brings the count to 20 and the ad shows. A later tap that only selects
                    // a piece leaves the count at 20 and is blocked by the latch. The swap that
                    // brings the count to 21 does not reset it, but the following tap does.
                    if (stepsCounter%20 != 0 && isInterstitialShown) {
                        isInterstitialShown = false;
                    }

                    // First tap selects a piece, the next tap swaps it with the selected one
                    if (lastPosition == -1 && lastPosition != position) {
                        lastPosition = position;
                    } else {
                        // The bitmaps are swapped, not the items. Tapping the selected piece again
                        // swaps it with itself and still counts as a step.
                        Bitmap temp = shuffledList.get(position).getImage();
                        shuffledList.get(position).setImage(shuffledList.get(lastPosition).getImage());
                        shuffledList.get(lastPosition).setImage(temp);
                        lastPosition = -1;
                        stepsCounter++;
                        // This refresh redraws the grid and checks whether the swap finished the
                        // puzzle.
                        notifyDataSetChanged();
                    }

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        imageView.setColorFilter(Color.argb(90, 0, 56, 0));
                        rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        imageView.setColorFilter(Color.argb(0, 0, 0, 0));
                        rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    }

                    // The count must be above 1, which rules out showing an ad at a count of 0.
                    if (stepsCounter > 1 && stepsCounter%20 == 0 && !isInterstitialShown) {
                        if (Appodeal.isLoaded(3)) {
                            Appodeal.show(currentActivity, 3);
                        }
                        isInterstitialShown = true;
                    }
                }
                return false;
            }
        });

        return puzzleItem;
    }

    public void changeBorders(boolean isBorderEnabled) {
        // Redrawing applies the new padding, and like every refresh it re-runs the completion
        // check.
        this.isBorderEnabled = isBorderEnabled;
        notifyDataSetChanged();
    }

    /**
     * Overrides default notifyDataSetChanged method to check is puzzle finished.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // Finished only when the order matches and no piece is half-selected. This runs on every
        // refresh, including swaps, setGridData and border changes, but the ad and the sound come
        // only once.
        if (!isPuzzleFinished && shuffledList.equals(originalList) && lastPosition == -1) {
            isPuzzleFinished = true;
            Appodeal.show(currentActivity, 128);
            successfulGameEndSound.start();
        }

    }

    /**
     * Releases both sounds; the activity calls it when it is destroyed.
     */
    public void releaseSounds() {
        successfulGameEndSound.release();
        puzzleClickSound.release();
    }

    /**
     * Returns the number of swaps made, as counted in the touch handler.
     */
    public int getStepsCounter() {
        return stepsCounter;
    }

    public boolean isPuzzleFinished() {
        return isPuzzleFinished;
    }


}

/*
 * Shows one puzzle: it decodes the drawable named after the "current_image" extra, has Utils cut
 * it into a 4x4 set of pieces kept in originalList, and gives the adapter a shuffled copy along
 * with that list as the solved order. Taps on pieces are handled through the adapter, which keeps
 * the step count and the finished flag, while the grid's touch listener only refreshes the steps
 * text after each touch. The borders checkbox and shuffle button forward to the adapter, music
 * follows the screen's resume and pause, and onDestroy frees the adapter's sounds.
 */
package com.cyneno.puzzlespack;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import com.cyneno.puzzlespack.adapters.PuzzleViewAdapter;
import com.cyneno.puzzlespack.model.PuzzleItem;
import com.cyneno.puzzlespack.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Puzzle screen: the chosen picture cut into 4x4 shuffled pieces, the steps taken, a borders
 * switch and a button that shuffles the pieces again.
 */
public class PuzzleActivity extends Activity {
    private ArrayList<PuzzleItem> originalList;
    private PuzzleViewAdapter adapter;
    private TextView stepsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle);

        // Defaults to 0, the first puzzle, when the extra is missing.
        int currentImage = getIntent().getIntExtra("current_image", 0);
        Bitmap image = BitmapFactory.decodeResource(getResources(),
                getResources().getIdentifier("puzzle_" + currentImage, "drawable", getPackageName()));
        // Never reordered: every shuffle copies from it, and the adapter gets it as the solved
        // order.
        originalList = Utils.createBitmaps(image, 4);
        Utils.playPuzzlesShuffleSound(this);
        // shufflePuzzles reads originalList, so this call has to follow createBitmaps.
        adapter = new PuzzleViewAdapter(this, R.layout.grid_item, shufflePuzzles(), originalList, this);

        GridView gridView = findViewById(R.id.puzzle_grid);
        gridView.setAdapter(adapter);
        // The grid's own listener runs after the piece's one, when a finishing swap has already
        // set the adapter's isPuzzleFinished flag.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showSteps();
                // Returning false leaves the event unconsumed, so the GridView still processes it
                // itself.
                return false;
            }
        });

        stepsText = findViewById(R.id.steps_text);
        // Sets the starting text before any touch, which the tests read as "Steps: 0".
        showSteps();

        ((CheckBox) findViewById(R.id.borders_check)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                adapter.changeBorders(isChecked);
            }
        });

        findViewById(R.id.shuffle_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.playPuzzlesShuffleSound(PuzzleActivity.this);
                // The new board is made of fresh PuzzleItem objects, so the adapter never gets
                // back items from the previous board.
                adapter.setGridData(shufflePuzzles());
            }
        });
    }

    /**
     * Makes new puzzle items holding the original bitmaps in a random order, so swaps never touch
     * the original list.
     */
    private ArrayList<PuzzleItem> shufflePuzzles() {
        // Each copy holds the same Bitmap object, and PuzzleItem equality compares bitmaps by
        // reference, so the shuffled list equals originalList once every bitmap is back at its
        // index.
        ArrayList<PuzzleItem> shuffledList = new ArrayList<>();
        for (PuzzleItem item : originalList) {
            shuffledList.add(new PuzzleItem(item.getImage()));
        }
        // Any of the 16! orders can come out, including the solved one.
        Collections.shuffle(shuffledList);
        return shuffledList;
    }

    private void showSteps() {
        // Both strings take the step count as their format argument, rendered as "Steps: 0" or
        // starting with "Solved in".
        int text = adapter.isPuzzleFinished() ? R.string.puzzle_solved : R.string.steps;
        stepsText.setText(getString(text, adapter.getStepsCounter()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.startMusic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.pauseMusic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Music was already paused in onPause and MainActivity stops it, so only the adapter's
        // sounds are freed here.
        adapter.releaseSounds();
    }
}

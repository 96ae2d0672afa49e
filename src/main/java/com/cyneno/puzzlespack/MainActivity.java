/*
 * Builds the launcher: it looks up 130 numbered puzzle and thumbnail drawables by name, hands both
 * id lists to a grid adapter, and wires a button that opens PuzzleActivity with a random puzzle
 * number in the "current_image" extra. The background music is set up once in onCreate, then
 * started on resume, paused on pause and stopped on destroy, all through static Utils calls, which
 * PuzzleActivity also uses.
 */
package com.cyneno.puzzlespack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.cyneno.puzzlespack.adapters.ImageViewAdapter;
import com.cyneno.puzzlespack.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher screen: the grid of all puzzles, a button for a random one, and the background music.
 */
public class MainActivity extends Activity {
    /**
     * Must match the number of puzzle_N and thumbnail_N drawables, because getIdentifier returns 0
     * for a missing name instead of failing.
     */
    private static final int PUZZLES_COUNT = 130;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        List<Integer> puzzleImagesList = new ArrayList<>();
        List<Integer> thumbnailsList = new ArrayList<>();
        // Names run from puzzle_0 to puzzle_129, so index i in both lists pairs a full picture
        // with its thumbnail.
        for (int i = 0; i < PUZZLES_COUNT; i++) {
            puzzleImagesList.add(getResources().getIdentifier("puzzle_" + i, "drawable", getPackageName()));
            thumbnailsList.add(getResources().getIdentifier("thumbnail_" + i, "drawable", getPackageName()));
        }
        GridView gridView = findViewById(R.id.puzzles_grid);
        gridView.setAdapter(new ImageViewAdapter(this, R.layout.grid_item, puzzleImagesList, thumbnailsList));

        findViewById(R.id.random_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, PuzzleActivity.class);
                // PuzzleActivity reads this extra back as the N in the drawable name puzzle_N.
                intent.putExtra("current_image", Utils.getRandomPuzzleId());
                startActivity(intent);
            }
        });

        // onResume runs after onCreate, so the player set up here is already there when startMusic
        // is called.
        Utils.initBackgroundMusic(this);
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
        Utils.stopMusic();
    }
}

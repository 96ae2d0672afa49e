/*
 * Shows a grid of thumbnails and opens PuzzleActivity for the one the user touches. getView binds
 * thumbnailsList at each position and attaches a touch listener. Pressing an item tints it and
 * plays the click sound. Releasing it clears the tint and starts the activity, passing the item's
 * position as the "current_image" extra. The adapter shares one click sound, one Intent and one
 * inflater across every item, and recycled views keep their ImageView in a ViewHolder tag.
 */
package com.cyneno.puzzlespack.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.cyneno.puzzlespack.PuzzleActivity;
import com.cyneno.puzzlespack.R;
import com.cyneno.puzzlespack.common.Constants;

import java.util.ArrayList;
import java.util.List;

public class ImageViewAdapter extends ArrayAdapter<Integer> {
    private List<Integer> puzzleImagesList = new ArrayList<>();
    private List<Integer> thumbnailsList = new ArrayList<>();
    private Context context;
    private int layoutResourceId;
    private MediaPlayer imageClickSound;
    private Intent intent;
    private LayoutInflater inflater;

    public ImageViewAdapter(Context context, int layoutResourceId, List<Integer> puzzleImagesList, List<Integer> thumbnailsList) {
        // The superclass takes its item count from puzzleImagesList, but getView reads
        // thumbnailsList at the same position, so the thumbnail list must be at least as long.
        super(context, layoutResourceId, puzzleImagesList);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.puzzleImagesList = puzzleImagesList;
        this.thumbnailsList = thumbnailsList;
        // One Intent is reused for every item; each release overwrites its "current_image" extra
        // before the activity starts.
        intent = new Intent(context, PuzzleActivity.class);
        imageClickSound = MediaPlayer.create(this.context, R.raw.puzzle_touch);
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled view already carries its ViewHolder as a tag, so findViewById runs only when
        // a new view is inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(layoutResourceId, parent, false);
            holder.imageView = convertView.findViewById(R.id.grid_item_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.imageView.setImageResource(thumbnailsList.get(position));

        // A new listener is set on every bind, replacing the one from the view's previous position
        // so the captured position and holder match what is shown.
        holder.imageView.setOnTouchListener(new View.OnTouchListener() {
            private Rect rect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Constants.isAdShowen = false;
                imageClickSound.start();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The press tints the image translucent green; the release below removes it
                    // with a fully transparent filter.
                    holder.imageView.setColorFilter(Color.argb(90, 0, 56, 0));
                    rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    holder.imageView.setColorFilter(Color.argb(0, 0, 0, 0));
                    rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    intent.putExtra("current_image", position);
                    context.startActivity(intent);
                }

                // Taking the gesture lets the release arrive here; a scroll cancels it instead.
                return true;
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        public ImageView imageView;
    }
}

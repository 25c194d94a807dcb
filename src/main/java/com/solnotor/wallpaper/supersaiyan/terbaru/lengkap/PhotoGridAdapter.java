/*
 * Feeds a RecyclerView from a cursor of feed items. Each cell is a RatioFrameLayout holding the
 * photo_grid_item layout, sized from its width by the aspect ratio, and its photo is bound through
 * the owning activity's ItemBindingUtils. Taps on a cell or on its share view go to the two
 * listeners, with the cursor moved to the tapped row. swapCursor() replaces the data and redraws
 * every cell.
 */
package com.solnotor.wallpaper.supersaiyan.terbaru.lengkap;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Shows a feed's items as photo cells of one aspect ratio, each with a share button.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(Cursor item, int position);
    }

    public interface OnItemShareListener {
        void onItemShare(Cursor item, int position);
    }

    private final AndromoRecyclerActivity activity;
    private final OnItemClickListener clickListener;
    private final OnItemShareListener shareListener;
    /**
     * Height over width, from a "width:height" ratio such as "16:9".
     */
    private final float heightRatio;
    private Cursor cursor;

    public PhotoGridAdapter(AndromoRecyclerActivity activity, OnItemClickListener clickListener,
            OnItemShareListener shareListener, String aspectRatio) {
        this.activity = activity;
        this.clickListener = clickListener;
        this.shareListener = shareListener;

        final String[] sides = aspectRatio.split(":");
        // "16:9" becomes 9/16 = 0.5625. The ratio must have two numeric parts, or the split or the
        // parse throws here.
        heightRatio = Float.parseFloat(sides[1]) / Float.parseFloat(sides[0]);
    }

    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RatioFrameLayout cell = new RatioFrameLayout(parent.getContext(), heightRatio);
        // The cell takes the full span width with a wrap height, since RatioFrameLayout sets its
        // real height itself.
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_grid_item, cell, true);

        final ViewHolder holder = new ViewHolder(cell);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens, because the holder is reused for
                // other rows; NO_POSITION during a pending data change makes the tap do nothing.
                final int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && cursor.moveToPosition(position)) {
                    clickListener.onItemClick(cursor, position);
                }
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && cursor.moveToPosition(position)) {
                    shareListener.onItemShare(cursor, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        cursor.moveToPosition(position);

        // Grid cells prefer the small thumb and fall back to media_link, the reverse of the detail
        // screen's order.
        String url = cursor.getString(cursor.getColumnIndexOrThrow("thumb"));
        if (url == null || url.equals("")) {
            url = cursor.getString(cursor.getColumnIndexOrThrow("media_link"));
        }

        activity.getItemBindingUtils().bindImage(holder.photo, url);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final View share;

        ViewHolder(View cell) {
            super(cell);
            photo = cell.findViewById(R.id.photo);
            share = cell.findViewById(R.id.share);
        }
    }

    /**
     * A cell whose height follows its width.
     */
    private static class RatioFrameLayout extends FrameLayout {
        private final float heightRatio;

        RatioFrameLayout(Context context, float heightRatio) {
            super(context);
            this.heightRatio = heightRatio;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The parent's height spec is ignored and an exact height is forced: a 540 px wide
            // cell with ratio 0.5625 is 303.75, rounded to 304 px.
            final int height = Math.round(MeasureSpec.getSize(widthMeasureSpec) * heightRatio);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}

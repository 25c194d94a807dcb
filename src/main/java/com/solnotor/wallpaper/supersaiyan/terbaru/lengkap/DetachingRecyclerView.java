package com.solnotor.wallpaper.supersaiyan.terbaru.lengkap;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The adaptation to a RecyclerView doesn't currently release the adapter
 * at destruction. This will create a wrapper view to do that.
 */
public class DetachingRecyclerView extends RecyclerView {
    /**
     * Construct a new {@link RecyclerView}.
     *
     * @param context
     *            The view context.
     */
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    /**
     * Construct a new {@link RecyclerView}.
     *
     * @param context
     *            The view context.
     * @param attrs
     *            Any layout attributes.
     */
    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Construct a new {@link RecyclerView}.
     *
     * @param context
     *            The view context.
     * @param attrs
     *            Any layout attributes.
     * @param defStyle
     *            The style to pass down to the parent.
     */
    public DetachingRecyclerView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Passing null with removeAndRecycleExistingViews true drops the adapter and recycles the
        // current item views, so the adapter no longer holds this view after it leaves the window.
        // Done after super so the base detach runs first.
        swapAdapter(null, true);
    }
}

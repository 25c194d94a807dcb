/*
 * Builds a list or grid screen on top of AndromoActivity. After the base onCreate has set the
 * layout, it takes the adapter from createAdapter() and picks a LinearLayoutManager or a
 * GridLayoutManager, whose column count getSpanCount() derives from the screen width and the
 * layout getters. It can also add an even gap round each cell. swapCursor() later feeds query
 * results to that adapter.
 */
package com.solnotor.wallpaper.supersaiyan.terbaru.lengkap;

import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * A screen whose content is the layout's DetachingRecyclerView, laid out from the getters.
 */
public abstract class AndromoRecyclerActivity extends AndromoActivity {
    private RecyclerView.Adapter adapter;

    protected abstract RecyclerView.Adapter createAdapter();

    protected abstract float getDecorationSize();

    /**
     * 1: an equal gap of getDecorationSize() dp round each cell; any other value: none.
     */
    protected abstract int getDecorationType();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract int getLayoutColumns();

    protected abstract boolean getLayoutMatchNaturalSpanSize();

    protected abstract float getLayoutMaxSpanSize();

    protected abstract int getLayoutMaxSpansLandscape();

    protected abstract int getLayoutMaxSpansPortrait();

    protected abstract float getLayoutMinSpanSize();

    protected abstract int getLayoutMinSpans();

    /**
     * 1: a grid; any other value: a vertical list.
     */
    protected abstract int getLayoutStyle();

    public abstract ItemBindingUtils getItemBindingUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs first so that the content view exists before recycler_view is
        // looked up.
        super.onCreate(savedInstanceState);

        final DetachingRecyclerView recyclerView = findViewById(R.id.recycler_view);
        adapter = createAdapter();

        if (getLayoutStyle() == 1) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, getSpanCount()));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }

        if (getDecorationType() == 1) {
            // The size is in dp and converted to pixels: 4 dp at density 2.625 is 10.5, rounded to
            // 11 px. Each cell gets the gap on all four sides, so neighbouring cells end up 22 px
            // apart.
            final int gap = Math.round(getDecorationSize() * getResources().getDisplayMetrics().density);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.set(gap, gap, gap, gap);
                }
            });
        }

        recyclerView.setAdapter(adapter);
    }

    /**
     * The grid's column count: getLayoutColumns(), or more when more cells of the natural size fit
     * across the screen.
     */
    int getSpanCount() {
        int spans = getLayoutColumns();

        if (getLayoutMatchNaturalSpanSize()) {
            final DisplayMetrics metrics = getResources().getDisplayMetrics();
            final float widthDp = metrics.widthPixels / metrics.density;

            // A 1080 px wide screen at density 2.625 is about 411 dp; with a minimum span size of
            // 120 dp, 411/120 truncates to 3. A maximum span size of 200 dp needs at least
            // ceil(411/200) = 3, so natural stays 3.
            int natural = (int) (widthDp / getLayoutMinSpanSize());
            if (getLayoutMaxSpanSize() > 0) {
                natural = Math.max(natural, (int) Math.ceil(widthDp / getLayoutMaxSpanSize()));
            }

            final boolean landscape = getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE;
            // The natural count can only raise the configured columns; the minimum is then
            // enforced and the orientation's maximum caps the result. Columns 2, minimum 2 and
            // portrait maximum 4 give 3 for the example above.
            spans = Math.max(spans, natural);
            spans = Math.max(spans, getLayoutMinSpans());
            spans = Math.min(spans, landscape ? getLayoutMaxSpansLandscape() : getLayoutMaxSpansPortrait());
        }

        return spans;
    }

    /**
     * Casts the adapter, so createAdapter() must have returned a PhotoGridAdapter for this call to
     * work.
     */
    protected void swapCursor(Cursor cursor) {
        ((PhotoGridAdapter) adapter).swapCursor(cursor);
    }
}

/*
 * Defines one photo-feed screen through RSSActivityBase hooks that return fixed values. String
 * resources supply the feed address and titles, a PhotoGridAdapter with a 16:9 ratio string and
 * constant span and decoration numbers draws the grid, and RSSPhotoContentActivity is the detail
 * screen. onCreate gives a SwipeRefreshLayout a listener calling refreshFeed(true), and
 * onFeedStarting and onFeedStopped turn its spinner on and off. prepareLaunch adds three boolean
 * feature flags to the intent passed in. Both static fields, the binding helper and the parent
 * checker, are shared across every instance of the class.
 */
package com.solnotor.wallpaper.supersaiyan.terbaru.lengkap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Flickr5481 extends RSSActivityBase {
    /**
     * prepareLaunch copies this flag and the next two into each intent it fills, so changing them
     * changes what the detail screen is told.
     */
    private final boolean wallpaperEnabled = true;

    private final boolean downloadEnabled = true;

    private final boolean textEnabled = true;

    private boolean loadingEnabled = true;

    private boolean cacheEnabled = true;

    /**
     * Created lazily by the first getItemBindingUtils call; because it is static, that same object
     * is then returned to every later instance of this class.
     */
    private static DefaultItemBindingUtils cachedItemBindingUtils = null;

    private static AndromoActivity.ParentReachabilityChecker parentChecker =
            new AndromoActivity.ParentReachabilityChecker();

    @Override
    protected final String getFeedUrl() {
        return getString(R.string.Flickr5481_rss_feed_url);
    }

    @Override
    protected final String getAnalyticsTitle() {
        return getString(R.string.Flickr5481_activity_title);
    }

    @Override
    protected final Class<?> getDetailClass() {
        return RSSPhotoContentActivity.class;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final Intent getUpIntent() {
        return ActivityIntents.createIntent(this, Flickr5481.class);
    }

    @Override
    protected final int getThemeResourceId() {
        return R.style.ActivityTheme_Flickr5481;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Flickr5481_activity_title);

        // findViewById only finds views after a content view is set, which is why this call
        // follows super.onCreate; when it yields null, pull-to-refresh stays unwired.
        swipeRefreshLayout = findViewById(R.id.swipe_container);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    refreshFeed(true);
                }
            });
        }
    }

    /**
     * The null check handles a layout without swipe_container, where the field stays null after
     * onCreate and the spinner call is skipped.
     */
    @Override
    protected final void onFeedStopped() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected final void onFeedStarting() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * This override and the following two merely defer to the superclass and hold no state of
     * their own.
     */
    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected final String getAnalyticsType() {
        return "RSS Photo Feed";
    }

    /**
     * Filled in onCreate; it is null before that point and whenever swipe_container is absent.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Gives the adapter this activity three times and the ratio string "16:9", so every grid the
     * screen builds shares that ratio.
     */
    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new PhotoGridAdapter(this, this, this, "16:9");
    }

    @Override
    public ItemBindingUtils getItemBindingUtils() {
        if (cachedItemBindingUtils == null) {
            cachedItemBindingUtils = new DefaultItemBindingUtils();
        }
        return cachedItemBindingUtils;
    }

    /**
     * Each layout getter from here returns a constant, so the grid shape is fixed; for instance,
     * getLayoutColumns is 3 and getLayoutMinSpans is 4.
     */
    @Override
    protected int getLayoutStyle() {
        return 1;
    }

    @Override
    protected int getLayoutColumns() {
        return 3;
    }

    @Override
    protected int getLayoutMaxSpansLandscape() {
        return 5;
    }

    @Override
    protected int getLayoutMaxSpansPortrait() {
        return 4;
    }

    @Override
    protected float getLayoutMaxSpanSize() {
        return 0;
    }

    @Override
    protected float getLayoutMinSpanSize() {
        return 180;
    }

    @Override
    protected int getLayoutMinSpans() {
        return 4;
    }

    @Override
    protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
    }

    @Override
    protected int getDecorationType() {
        return 1;
    }

    @Override
    protected float getDecorationSize() {
        return 4;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_feed_main);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.rss_list_options_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each key string has to match what the receiving detail activity reads; all values come from
     * the final true flags declared above.
     */
    @Override
    protected final void prepareLaunch(Intent intent) {
        intent.putExtra("PHOTO_WALLPAPER", wallpaperEnabled);

        intent.putExtra("PHOTO_DOWNLOAD", downloadEnabled);

        intent.putExtra("PHOTO_TEXT", textEnabled);
    }

    @Override
    protected final int getLinkAction() {
        return LinkAction.OPEN_DETAIL;
    }
}

/*
 * Sets up a photo grid screen fed by an RSS feed by supplying RSSActivityBase with its feed URL,
 * titles, theme, grid numbers and a PhotoGridAdapter. Link taps use OPEN_DETAIL with
 * RSSPhotoContentActivity as the detail class, and prepareLaunch puts three photo flags on the
 * launching intent. A SwipeRefreshLayout found in onCreate turns pull gestures into refreshFeed
 * calls. onFeedStarting and onFeedStopped keep that spinner in step with the feed load.
 */
package com.solnotor.wallpaper.supersaiyan.terbaru.lengkap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Flickr5477 extends RSSActivityBase {
    /**
     * Static, so one instance is shared by every Flickr5477 object; it is created on the first
     * getItemBindingUtils call.
     */
    private static DefaultItemBindingUtils itemBindingUtils;

    /**
     * Defines behavior toward parent (in order to gain access).
     */
    private static AndromoActivity.ParentReachabilityChecker parentChecker =
            new AndromoActivity.ParentReachabilityChecker();

    private final boolean wallpaperEnabled = true;
    private final boolean downloadEnabled = true;

    private final boolean textEnabled = true;

    private boolean loadingEnabled = true;
    private boolean cacheEnabled = true;

    /**
     * Stays null until onCreate looks it up, and stays null for good if the layout has no
     * swipe_container.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected final int getLinkAction() {
        return RSSActivityBase.LinkAction.OPEN_DETAIL;
    }

    @Override
    protected final void prepareLaunch(Intent startIntent) {
        // These keys are plain strings, so the activity that receives the intent must read exactly
        // the same names.
        startIntent.putExtra("PHOTO_WALLPAPER", wallpaperEnabled);
        startIntent.putExtra("PHOTO_DOWNLOAD", downloadEnabled);
        startIntent.putExtra("PHOTO_TEXT", textEnabled);
    }
    
    @Override
    protected final String getFeedUrl() {
        return getString(R.string.Flickr5477_rss_feed_url);
    }

    @Override
    protected final String getAnalyticsType() {
        return "RSS Photo Feed";
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The activity is passed for all three leading constructor parameters, and the aspect is
        // given as the text "16:9".
        return new PhotoGridAdapter(this, this, this, "16:9");
    }

    @Override
    protected final String getAnalyticsTitle() {
        return getString(R.string.Flickr5477_activity_title);
    }

    @Override
    protected final void onFeedStopped() {
        // The check lets feed callbacks run safely before onCreate has found the view, or when the
        // layout lacks it.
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

    @Override
    protected final Class<?> getDetailClass() {
        return RSSPhotoContentActivity.class;
    }

    @Override
    protected float getDecorationSize() {
        return 4f;
    }

    @Override
    protected int getDecorationType() {
        return 1;
    }

    @Override
    public ItemBindingUtils getItemBindingUtils() {
        // The object is built once and then reused, including by later instances of this activity,
        // because the field is static.
        if (itemBindingUtils == null) {
            itemBindingUtils = new DefaultItemBindingUtils();
        }

        return itemBindingUtils;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected int getLayoutColumns() {
        return 3;
    }
    @Override
    protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
    }
    @Override
    protected float getLayoutMaxSpanSize() {
        return 0f;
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
    protected float getLayoutMinSpanSize() {
        return 180f;
    }

    @Override
    protected int getLayoutMinSpans() {
        return 4;
    }

    @Override
    protected int getLayoutStyle() {
        return 1;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    @Override
    protected final Intent getUpIntent() {
        // Up navigation builds an intent that targets this same class.
        return ActivityIntents.createIntent(this, Flickr5477.class);
    }

    @Override
    protected final int getThemeResourceId() {
        return R.style.ActivityTheme_Flickr5477;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this,
                "material");
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs after super.onCreate, so the view lookup below happens only after the base
        // setup.
        setToolbarTitle(R.string.Flickr5477_activity_title);
        swipeRefreshLayout = findViewById(R.id.swipe_container);
        // If the view is missing, no listener is set and pull-to-refresh is simply unavailable.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    // Each pull gesture asks the base class to reload the feed, and onFeedStarting
                    // and onFeedStopped then drive the spinner.
                    refreshFeed(true);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu theMenu) {
        // The menu is inflated before delegating, so the base class sees these items and its
        // return value decides whether the menu is shown.
        getMenuInflater().inflate(R.menu.rss_list_options_menu, theMenu);
        return super.onCreateOptionsMenu(theMenu);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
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
    protected void setContentView() {
        // This layout is the one onCreate searches for swipe_container.
        setContentView(R.layout.photo_feed_main);
    }
}

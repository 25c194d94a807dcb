package com.solnotor.wallpaper.supersaiyan.terbaru.lengkap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

/**
 * This activity shows an RSS photo feed.
 */
public class Flickr5978 extends RSSActivityBase {

    /**
     * Static, so one checker is shared by every instance of this activity and outlives activity
     * recreation.
     */
    private static AndromoActivity.ParentReachabilityChecker reachabilityChecker = new AndromoActivity.ParentReachabilityChecker();

    /**
     * Static and created lazily in getItemBindingUtils, so every instance of this activity shares
     * one binding object.
     */
    private static DefaultItemBindingUtils itemBindingUtils;
    private SwipeRefreshLayout swipeRefreshLayout;

    private final boolean wallpaperEnabled = true;
    private final boolean downloadEnabled = true;
    private final boolean textEnabled = true;
    private boolean loadingEnabled = true;
    private boolean cacheEnabled = true;

    @Override
    protected final int getLinkAction() {
        return RSSActivityBase.LinkAction.OPEN_DETAIL;
    }

    @Override
    protected final void prepareLaunch(final Intent intent) {
        // These extras go on the intent that opens an item; the keys are plain strings and must
        // match the names the launched activity reads.
        intent.putExtra("PHOTO_WALLPAPER", wallpaperEnabled);
        intent.putExtra("PHOTO_DOWNLOAD", downloadEnabled);
        intent.putExtra("PHOTO_TEXT", textEnabled);
    }

    /**
     * Returns the URL for the RSS feed configured for this activity.
     */
    @Override
    protected final String getFeedUrl() {
        return getString(R.string.Flickr5978_rss_feed_url);
    }

    /**
     * Returns the analytics type for this activity.
     */
    @Override
    protected final String getAnalyticsType() {
        return "RSS Photo Feed";
    }

    /**
     * Creates the adapter for handling the data.
     */
    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The same activity is passed in three roles; the "16:9" string sets the shape of the grid
        // cells.
        return new PhotoGridAdapter(this, this, this, "16:9");
    }

    /**
     * Returns the title for analytics for this activity.
     */
    @Override
    protected final String getAnalyticsTitle() {
        return getString(R.string.Flickr5978_activity_title);
    }

    /**
     * Hides the swipe-refresh indicator.
     */
    @Override
    protected final void onFeedStopped() {
        // The layout may lack a swipe_container view, in which case this stays null and the feed
        // runs with no indicator.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Shows the swipe-refresh indicator.
     */
    @Override
    protected final void onFeedStarting() {
        // Same null guard as onFeedStopped, for layouts without a swipe_container view.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * Returns the activity class that shows a feed item.
     */
    @Override
    protected final Class<?> getDetailClass() {
        return RSSPhotoContentActivity.class;
    }

    /**
     * This method returns the size of the decoration around each cell for the
     * layout manager.
     */
    @Override
    protected float getDecorationSize() {
        return 4;
    }

    /**
     * This method returns the type of item decoration that is used to handle padding
     * between the cells.
     */
    @Override
    protected int getDecorationType() {
        return 1;
    }

    /**
     * This method returns whether this activity handles the custom window color itself.
     */
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Returns the shared ItemBindingUtils instance used to link the data to the view.
     */
    @Override
    public ItemBindingUtils getItemBindingUtils() {

        // Create the default binding utils on first use
        if (itemBindingUtils == null) {
            // The check and assignment are not synchronized, so this relies on being called from
            // the UI thread.
            itemBindingUtils = new DefaultItemBindingUtils();
        }

        // Return the instance
        return itemBindingUtils;
    }

    /**
     * This method returns the number of columns in the layout.
     */
    @Override
    protected int getLayoutColumns() {
        return 2;
    }

    /**
     * Returns whether to match the card's natural span sizes.
     */
    @Override
    protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
    }

    /**
     * This method returns the maximum span size to be used for this activity.
     */
    @Override
    protected float getLayoutMaxSpanSize() {
        // Returned alongside a minimum span size of 180, so how 0 is treated is up to the layout
        // manager.
        return 0;
    }

    /**
     * This method returns the maximum number of landscape spans.
     */
    @Override
    protected int getLayoutMaxSpansLandscape() {
        return 5;
    }

    /**
     * This method returns the maximum number of portrait spans.
     */
    @Override
    protected int getLayoutMaxSpansPortrait() {
        return 4;
    }

    /**
     * This method returns the minimum span size allowed for this layout manager.
     */
    @Override
    protected float getLayoutMinSpanSize() {
        return 180;
    }

    /**
     * This method returns the minimum number of spans supported for this activity.
     */
    @Override
    protected int getLayoutMinSpans() {
        return 4;
    }

    /**
     * This method returns the style of layout for the activity.
     */
    @Override
    protected int getLayoutStyle() {
        return 1;
    }

    /**
     * This method returns the array of parent class names from the resources.
     */
    @Override
    public String[] getParentClassNamesArray() {
        // The same array resource is used by the other photo feed activities, so editing it
        // changes their parent lookup too.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Returns the intent used to navigate up.
     */
    @Override
    protected final Intent getUpIntent() {
        // The up intent targets this same class.
        return ActivityIntents.createIntent(this, Flickr5978.class);
    }

    @Override
    protected final int getThemeResourceId() {
        return R.style.ActivityTheme_Flickr5978;
    }

    /**
     * This method returns whether the parent activity is reachable.
     */
    @Override
    protected boolean isParentReachable() {
        // The "material" argument is passed as it stands to the shared checker.
        return reachabilityChecker.isReachable(this, "material");
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The base class must run first so the content view exists before findViewById below.
        super.onCreate(savedInstanceState);

        // Set the toolbar title
        setToolbarTitle(R.string.Flickr5978_activity_title);

        // Get the swipe refresh layout if it exists
        swipeRefreshLayout = findViewById(R.id.swipe_container);
        // findViewById returns null when the layout has no swipe_container, so the listener is
        // only attached when the view exists.
        if (swipeRefreshLayout != null) {

            // Set the refresh listener
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    // Force an update of the feed
                    refreshFeed(true);
                }
            });
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu
        getMenuInflater().inflate(R.menu.rss_list_options_menu, menu);

        // The menu is inflated before the base call, so the base class sees these items.
        return super.onCreateOptionsMenu(menu);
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
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void setContentView() {
        // Add the view we created in our XML to be the main content view
        setContentView(R.layout.photo_feed_main);
    }
}

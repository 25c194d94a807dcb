/*
 * Supplies the shared start-up and navigation of the screens. onCreate applies an optional theme
 * from the intent, calls the subclass's setContentView() and installs the layout's toolbar as the
 * action bar, with an Up arrow when isParentReachable() is true. On a screen that is not a detail
 * screen, the Home button opens a dialog of its parent screens. Their titles come from matching
 * getParentClassNamesArray() against R.array.activity_000_classes, and choosing one starts it
 * through ActivityIntents and IntentLauncher.
 */
package com.solnotor.wallpaper.supersaiyan.terbaru.lengkap;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toolbar;

import java.util.Arrays;
import java.util.List;

/**
 * Base of every screen: applies the theme passed in the intent, sets the content view, makes the
 * layout's toolbar the action bar and reports each screen start.
 */
public abstract class AndromoActivity extends FragmentActivity {
    private static final String TAG = "AndromoActivity";

    /**
     * A screen can reach parent screens when it lists any.
     */
    public static class ParentReachabilityChecker {
        public boolean isReachable(AndromoActivity activity, String navigationStyle) {
            final String[] parents = activity.getParentClassNamesArray();
            return parents != null && parents.length > 0;
        }
    }

    protected abstract void setContentView();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isParentReachable();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    /**
     * Called by the ad network when an ad may be loaded late. Nothing to do here.
     */
    public void onDelayedAdLoad() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Bundle extras = getIntent().getExtras();
        // The theme is set before super.onCreate and before any view is inflated, so the layout is
        // built with it.
        if (extras != null && extras.containsKey("ThemeResourceId")) {
            setTheme(extras.getInt("ThemeResourceId"));
        }

        super.onCreate(savedInstanceState);
        setContentView();

        // super.onCreate and setContentView() have already run, so the toolbar can be looked up in
        // the layout the subclass just set.
        if (isToolbarEnabled()) {
            final Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                setActionBar(toolbar);
                getActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The analytics service's plain stand-in: the screen view goes to the log.
        Log.i(TAG, "Screen view: " + getActivityTypeForAnalytics() + " - "
                + getActivityTitleForAnalytics());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Detail screens leave Home to the superclass chain; other screens consume it and show the
        // parent dialog.
        if (item.getItemId() == android.R.id.home && !isDetailActivity()) {
            showParentScreens();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Lists the parent screens by title; choosing one opens it.
     */
    private void showParentScreens() {
        final String[] parents = getParentClassNamesArray();
        final List<String> classes = Arrays.asList(getResources().getStringArray(R.array.activity_000_classes));
        final String[] titles = new String[parents.length];

        for (int i = 0; i < parents.length; ++i) {
            // A parent missing from the classes array gives index -1, which
            // ActivityIntents.getActivityTitle turns into an empty title instead of an index
            // error.
            titles[i] = ActivityIntents.getActivityTitle(this, classes.indexOf(parents[i]));
        }

        new AlertDialog.Builder(this)
                .setTitle(R.string.choose_screen)
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Parent names are relative to the package: the name is appended to
                            // the package name after a dot. A name with no matching class is only
                            // logged and nothing opens.
                            final Class<?> screen = Class.forName(getPackageName() + "." + parents[which]);
                            IntentLauncher.launch(AndromoActivity.this,
                                    ActivityIntents.createIntent(AndromoActivity.this, screen));
                        } catch (ClassNotFoundException e) {
                            Log.w(TAG, "No screen " + parents[which], e);
                        }
                    }
                })
                .show();
    }

    protected void setToolbarTitle(int titleId) {
        setToolbarTitle(getString(titleId));
    }

    /**
     * Without an action bar, for instance when the toolbar is disabled or absent from the layout,
     * the title goes to the window instead.
     */
    protected void setToolbarTitle(String title) {
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        } else {
            setTitle(title);
        }
    }
}

/*
 * Opens the Flickr5478 feed screen with three photos in its feed, checks the toolbar title, runs
 * the refresh service the screen started and waits for three grid cells.
 */
package com.solnotor.wallpaper.supersaiyan.terbaru.lengkap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FeedGridTest extends FeedTestBase {
    @Test
    public void feedScreenShowsItsFeedsPhotosAsAGrid() throws Exception {
        addPhotos("Flickr5478", "beach", "forest", "mountain");

        final Flickr5478 screen = Robolectric.buildActivity(Flickr5478.class).setup().get();
        final Toolbar toolbar = screen.findViewById(R.id.toolbar);
        assertEquals("Wallpapers 2", toolbar.getTitle().toString());

        assertTrue(runStartedService());
        final RecyclerView grid = screen.findViewById(R.id.recycler_view);
        waitForGrid(grid, 3);

        final View cell = grid.getChildAt(0);
        // Integer division gives a 16:9 cell, such as 320 × 180, within a 1 px tolerance.
        assertEquals(cell.getWidth() * 9 / 16, cell.getHeight(), 1);
    }
}

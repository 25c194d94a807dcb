/*
 * Covers the photo detail screen reached from the Flickr5477 grid. Each test serves four photos,
 * taps the third, and opens the detail activity with the intent that tap produced. The tests then
 * check paging, title, theme and up navigation, and the wallpaper, download and share actions on
 * the shown photo. Two tests also check that extras set to false hide actions and the caption.
 * Nothing is started by the tap itself: tapThirdPhoto only returns the intent, so a test can
 * change its extras before open launches it.
 */
package com.solnotor.wallpaper.supersaiyan.terbaru.lengkap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

public class PhotoDetailTest extends FeedTestBase {
    /**
     * This is the image base that the served feed gives: the request's host and port, then the
     * folder name.
     */
    private static final String FEED = "http://localhost:8777/Flickr5477/";

    /**
     * Taps the third photo of Flickr5477's grid and returns the intent that the tap starts.
     */
    private Intent tapThirdPhoto() throws Exception {
        // The feed lists images in name order, so p1..p4 land at positions 0..3 and the third cell
        // holds p3.
        addPhotos("Flickr5477", "p1", "p2", "p3", "p4");
        final Flickr5477 screen = Robolectric.buildActivity(Flickr5477.class).setup().get();
        final RecyclerView grid = screen.findViewById(R.id.recycler_view);
        runStartedService();
        waitForGrid(grid, 4);

        grid.getChildAt(2).performClick();
        // The intent is returned, not launched, so callers can add extras before open starts the
        // activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * This launches the detail screen and waits until its pager holds all four feed items, which
     * the screen loads in the background.
     */
    private static RSSPhotoContentActivity open(Intent intent) throws Exception {
        final RSSPhotoContentActivity detail = Robolectric.buildActivity(RSSPhotoContentActivity.class, intent)
                .setup().get();
        final ViewPager pager = detail.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter().getCount() == 4);
        return detail;
    }

    private static View shownPage(RSSPhotoContentActivity detail) {
        final ViewPager pager = detail.findViewById(R.id.pager);
        // instantiateItem gives back the fragment for the current page, whose view holds the
        // caption. The cast assumes the pager's pages are support fragments.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    private static Menu menu(RSSPhotoContentActivity detail) {
        // This is the framework Toolbar, not the support one, and its menu is where the detail
        // screen's actions are.
        return ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void tappingAPhotoOpensItInTheFeedsTitleAndThemeThenPagesAndGoesUp() throws Exception {
        final Intent intent = tapThirdPhoto();
        assertEquals(RSSPhotoContentActivity.class.getName(), intent.getComponent().getClassName());
        final RSSPhotoContentActivity detail = open(intent);
        final ViewPager pager = detail.findViewById(R.id.pager);

        // The pager opens at the tapped position, 2, not at the first photo.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("p3", ((TextView) shownPage(detail).findViewById(R.id.caption)).getText().toString());
        assertEquals("Wallpapers 1", ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle().toString());
        final TypedValue primary = new TypedValue();
        detail.getTheme().resolveAttribute(android.R.attr.colorPrimary, primary, true);
        // resolveAttribute is called with resolveRefs true, so data holds the final colour the
        // detail screen takes from the feed's theme.
        assertEquals(0xFF1565C0, primary.data);

        // One arrow step to the right moves from 2 to 3, the last photo, p4.
        pager.arrowScroll(View.FOCUS_RIGHT);
        assertEquals(3, pager.getCurrentItem());
        assertEquals("p4", ((TextView) shownPage(detail).findViewById(R.id.caption)).getText().toString());

        // Up has to start the feed screen that the photo came from, Flickr5477.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        final Intent up = shadowOf(detail).getNextStartedActivity();
        assertEquals(Flickr5477.class.getName(), up.getComponent().getClassName());
    }

    @Test
    public void wallpaperAndDownloadTakeTheShownPhoto() throws Exception {
        final RSSPhotoContentActivity detail = open(tapThirdPhoto());

        menu(detail).performIdentifierAction(R.id.wallpaper, 0);
        final WallpaperManager wallpapers = WallpaperManager.getInstance(detail);
        // The wallpaper is set off the main thread, so the test polls until a system bitmap
        // appears.
        waitFor(() -> shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        // addPhotos filled every pixel with the low 24 bits of the name's hashCode. getPixel
        // returns ARGB, and the pixels are opaque, so the expected value is that colour ORed with
        // 0xFF000000.
        assertEquals(0xFF000000 | ("p3".hashCode() & 0xFFFFFF),
                shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));

        menu(detail).performIdentifierAction(R.id.download, 0);
        final ShadowDownloadManager downloads = shadowOf(
                (DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE));
        // A single action has to enqueue exactly one download request.
        assertEquals(1, downloads.getRequestCount());
        final ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(FEED + "p3.png", request.getUri().toString());
        // The file is saved under the public Pictures folder with the photo's own file name,
        // p3.png.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "p3.png"),
                new File(request.getDestination().getPath()));
    }

    @Test
    public void actionsAndCaptionAreAbsentWhenTheirExtrasAreFalse() throws Exception {
        final Intent intent = tapThirdPhoto();
        intent.putExtra("PHOTO_WALLPAPER", false);
        intent.putExtra("PHOTO_DOWNLOAD", false);
        // All three extras are set to false, and share still has to stay in the menu.
        intent.putExtra("PHOTO_TEXT", false);
        final RSSPhotoContentActivity detail = open(intent);

        assertNull(menu(detail).findItem(R.id.wallpaper));
        assertNull(menu(detail).findItem(R.id.download));
        assertNotNull(menu(detail).findItem(R.id.share));
        // The caption is hidden with GONE, so it takes no space on the page.
        assertEquals(View.GONE, shownPage(detail).findViewById(R.id.caption).getVisibility());
    }

    @Test
    public void shareSendsTitleAndLinkOfTheShownPhoto() throws Exception {
        final RSSPhotoContentActivity detail = open(tapThirdPhoto());

        menu(detail).performIdentifierAction(R.id.share, 0);
        final Intent send = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("p3: " + FEED + "p3.png", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}

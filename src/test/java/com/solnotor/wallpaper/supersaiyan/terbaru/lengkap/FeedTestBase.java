package com.solnotor.wallpaper.supersaiyan.terbaru.lengkap;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import feedserver.FeedServer;

/**
 * Serves feeds of photos that a test makes through the stub feed server, and runs the services
 * that screens start as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FeedTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected File photos;
    private FeedServer server;

    @Before
    public void startFeedServer() throws IOException {
        photos = folder.newFolder("photos");
        server = new FeedServer(photos, FeedServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void stopFeedServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Writes 16 x 9 PNG photos, each of one colour, into the feed's folder.
     */
    protected void addPhotos(String feed, String... names) throws IOException {
        final File dir = new File(photos, feed);
        dir.mkdirs();
        for (String name : names) {
            final BufferedImage image = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 9; y++) {
                    image.setRGB(x, y, name.hashCode() & 0xffffff);
                }
            }
            ImageIO.write(image, "png", new File(dir, name + ".png"));
        }
    }

    /**
     * Runs the next service a screen started, if any; returns whether one ran.
     */
    protected static boolean runStartedService() {
        final Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (intent == null) {
            return false;
        }
        Robolectric.buildIntentService(RssService.class, intent).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /**
     * Idles the main looper until the condition holds, for background loads to land.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.call());
    }

    /**
     * Waits until the grid shows this many cells, each with its photo loaded.
     */
    protected static void waitForGrid(final RecyclerView grid, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (grid.getAdapter().getItemCount() != count || grid.getChildCount() != count) {
                    return false;
                }
                for (int i = 0; i < count; i++) {
                    if (((ImageView) grid.getChildAt(i).findViewById(R.id.photo)).getDrawable() == null) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
}

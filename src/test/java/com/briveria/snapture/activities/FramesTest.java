/*
 * Robolectric tests of FramesActivity, opened from the preview screen's frames button. They cover
 * listing the frames a local backend serves, and a tap that puts one frame on
 * PreviewScreen.mFrameIv and caches it under snapture/frames on external storage. They also cover
 * a reply with no frame list and working with no network.
 */
package com.briveria.snapture.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import com.briveria.snapture.Backend;
import com.briveria.snapture.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FramesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private BackendServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Starts FramesActivity with the exact intent that the preview's frames button sends, so it
     * gets whatever extras PreviewScreen adds. Each call makes a fresh activity that sends its own
     * request.
     */
    private FramesActivity openFrames() {
        PreviewScreen preview = Robolectric.setupActivity(PreviewScreen.class);
        preview.findViewById(R.id.btn_frames).performClick();
        Intent intent = shadowOf(preview).getNextStartedActivity();
        return Robolectric.buildActivity(FramesActivity.class, intent).setup().get();
    }

    /**
     * getChildAt only sees cells already laid out, so callers first wait for the grid's child
     * count.
     */
    private ImageView icon(GridView grid, int position) {
        return (ImageView) grid.getChildAt(position).findViewById(R.id.grid_list_imageview_item);
    }

    @Test
    public void listsTheServersFramesAndATapPutsOneOnThePreview() throws Exception {
        // The two frames differ in size (50x50 and 60x80), so assertFrame can tell which one
        // reached the preview.
        Backend.png(new File(folder.getRoot(), "frame_a.png"), 50, 50, 0xff0000);
        Backend.png(new File(folder.getRoot(), "frame_b.png"), 60, 80, 0x0000ff);
        server = Backend.start(folder.getRoot(), "1.0.2");
        FramesActivity frames = openFrames();
        GridView grid = (GridView) frames.findViewById(R.id.gridViewFrames);
        // Cell icons load asynchronously, so the test waits for both cells and both drawables
        // before asserting.
        Backend.await(() -> grid.getChildCount() == 2 && icon(grid, 0).getDrawable() != null && icon(grid, 1).getDrawable() != null);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("2 frames", ShadowToast.getTextOfLatestToast());

        // Tapping the second cell shows the progress dialog while the frame downloads, and the
        // activity stays open until the download is done.
        grid.getChildAt(1).performClick();
        assertTrue(frames.pd.isShowing());
        assertFalse(frames.isFinishing());
        Backend.await(() -> PreviewScreen.mFrameIv.getDrawable() != null);
        // A 60x80 bitmap proves frame_b was applied. The cached copy, the closed dialog and the
        // finishing activity follow from that same tap.
        assertFrame(60, 80);
        File cached = new File(Environment.getExternalStorageDirectory(), "snapture/frames/frame_b.png");
        assertTrue(cached.isFile());
        assertFalse(frames.pd.isShowing());
        assertTrue(frames.isFinishing());

        // the frame cannot be cached: it still goes on the preview
        cached.delete();
        // Replaces the frames folder with a plain file of that name, so writing a cached copy must
        // fail. The assert makes sure the swap really happened.
        assertTrue(cached.getParentFile().delete() && cached.getParentFile().createNewFile());
        FramesActivity again = openFrames();
        GridView grid2 = (GridView) again.findViewById(R.id.gridViewFrames);
        Backend.await(() -> grid2.getChildCount() == 2);
        // frame_a (50x50) must still reach the preview and close the activity, even though caching
        // fails.
        grid2.getChildAt(0).performClick();
        Backend.await(again::isFinishing);
        assertFrame(50, 50);
        assertFalse(again.pd.isShowing());
    }

    /**
     * Only the size is compared, which is enough because the two served frames differ in size.
     */
    private void assertFrame(int width, int height) {
        Bitmap frame = ((BitmapDrawable) PreviewScreen.mFrameIv.getDrawable()).getBitmap();
        assertEquals(width, frame.getWidth());
        assertEquals(height, frame.getHeight());
    }

    @Test
    public void aReplyWithoutItsFramesClosesTheProgress() throws Exception {
        // This reply has resp_code 200 but no frame list. The progress dialog shown at start must
        // still close.
        HttpServer answering = Backend.reply("{\"resp_code\":\"200\",\"resp_msg\":\"ok\"}");
        try {
            FramesActivity frames = openFrames();
            assertTrue(frames.pd.isShowing());
            Backend.await(() -> !frames.pd.isShowing());
        } finally {
            // Passing 0 frees the port at once, so the next test can bind the same baseurl port.
            answering.stop(0);
        }
    }

    /**
     * The three cases run in order and share state: the null network set here stays in force for
     * the cached-frame case.
     */
    @Test
    public void offlineShowsCachedFramesOrTheToastAndAnUnreachableServerIsSurvived() throws Exception {
        // the server unreachable
        FramesActivity frames = openFrames();
        // No server is started, so the request fails. The dialog must close and the grid must get
        // no adapter.
        Backend.await(() -> !frames.pd.isShowing());
        assertEquals(null, ((GridView) frames.findViewById(R.id.gridViewFrames)).getAdapter());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline, and the app's toast must appear without any
        // wait.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        openFrames();
        assertEquals("No internate connection..", ShadowToast.getTextOfLatestToast());

        // While offline, a frame already in the cache folder is the only one listed, so the
        // adapter holds exactly 1.
        Backend.png(new File(Environment.getExternalStorageDirectory(), "snapture/frames/frame_b.png"), 60, 80, 0x0000ff);
        GridView grid = (GridView) openFrames().findViewById(R.id.gridViewFrames);
        assertEquals(1, grid.getAdapter().getCount());
        Backend.await(() -> grid.getChildCount() == 1 && icon(grid, 0).getDrawable() != null);
    }
}

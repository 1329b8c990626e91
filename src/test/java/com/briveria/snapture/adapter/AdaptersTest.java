/*
 * Robolectric tests of the RecyclerView adapters. BackgroundAdapter and CustomAdapter must show
 * the lock icon only for an Image built with true, show the served picture, or fall back to the
 * edit_white placeholder when loading fails or the url is empty. Each adapter must report taps
 * through OnClickLIstner. BrushAdapter must show each brush's previewId as its row's bitmap.
 */
package com.briveria.snapture.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.briveria.snapture.Backend;
import com.briveria.snapture.R;
import com.briveria.snapture.activities.SelectImageActivity;
import com.briveria.snapture.drawing.Brush;
import com.briveria.snapture.interfaces.OnClickLIstner;
import com.briveria.snapture.utils.Image;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * JUnit makes a new test instance per test, so each test gets its own host activity.
     */
    private final Activity activity = Robolectric.setupActivity(SelectImageActivity.class);
    /**
     * Holds the item and the position from the latest tap reported by a listener.
     */
    private final Object[] tapped = new Object[2];

    /**
     * The list becomes the activity's content view so it lays out rows; the vertical
     * LinearLayoutManager is needed for rows to appear at all.
     */
    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        return list;
    }

    /**
     * Clicks the second row; the listener must get the very same item object and position 1.
     */
    private void assertTapReports(RecyclerView list, Object item) {
        list.getChildAt(1).performClick();
        assertSame(item, tapped[0]);
        assertEquals(1, tapped[1]);
    }

    private void assertImageRows(RecyclerView list, int imageId, List<Image> items) {
        // A hidden loading bar marks the end of a load, whether it succeeded or failed. Both rows
        // must reach that state before anything is checked.
        Backend.await(() -> list.getChildCount() == 2
                && list.getChildAt(0).findViewById(R.id.avi_loadingbar).getVisibility() == View.GONE
                && list.getChildAt(1).findViewById(R.id.avi_loadingbar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_lock).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.iv_lock).getVisibility());
        ImageView served = (ImageView) list.getChildAt(0).findViewById(imageId);
        // Width 20 matches the 20x20 bg.png, so this proves the picture came from the server and
        // not from a placeholder.
        assertEquals(20, ((BitmapDrawable) served.getDrawable()).getBitmap().getWidth());
        ImageView missing = (ImageView) list.getChildAt(1).findViewById(imageId);
        // missing.png is not in the folder, so its load fails and the row shows the edit_white
        // placeholder.
        assertEquals(R.mipmap.edit_white, shadowOf(missing.getDrawable()).getCreatedFromResId());
        assertTapReports(list, items.get(1));
    }

    @Test
    public void imageAdaptersShowLockPictureOrPlaceholderAndReportTaps() throws Exception {
        // The 20x20 size is what row 0's width check relies on.
        Backend.png(new File(folder.getRoot(), "bg.png"), 20, 20, 0xff00ff);
        BackendServer server = Backend.start(folder.getRoot(), "1.0.2");
        try {
            // The server serves the folder's bg.png at /frames/bg.png, as row 0's 20-pixel bitmap
            // shows.
            String base = System.getProperty("snapture.baseurl");
            ArrayList<Image> items = new ArrayList<>(Arrays.asList(new Image(base + "/frames/bg.png", "bg", true, "60"),
                    new Image(base + "/frames/missing.png", "missing", false, "0")));
            // One listener is shared by both adapters; each adapter's tap overwrites tapped.
            OnClickLIstner listener = (view, image, position) -> {
                tapped[0] = image;
                tapped[1] = position;
            };
            BackgroundAdapter background = new BackgroundAdapter(activity, items);
            background.setOnClickLIstner(listener);
            assertImageRows(show(background), R.id.iv_image, items);
            CustomAdapter custom = new CustomAdapter(activity, items);
            custom.setOnClickLIstner(listener);
            assertImageRows(show(custom), R.id.iv_image_sticker, items);
            // An Image with no url must hide the loading bar and show the placeholder without any
            // request.
            RecyclerView empty = show(new CustomAdapter(activity, new ArrayList<>(Arrays.asList(new Image("", "no url", false, "0")))));
            Backend.await(() -> empty.getChildCount() == 1);
            assertEquals(View.GONE, empty.getChildAt(0).findViewById(R.id.avi_loadingbar).getVisibility());
            ImageView placeholder = (ImageView) empty.getChildAt(0).findViewById(R.id.iv_image_sticker);
            assertEquals(R.mipmap.edit_white, shadowOf(placeholder.getDrawable()).getCreatedFromResId());
        } finally {
            server.stop();
        }
    }

    @Test
    public void brushAdapterShowsPreviewsAndReportsTaps() {
        // The two mipmaps stand for brush previews; in this list each row is itself an ImageView.
        List<Brush> brushes = Arrays.asList(new Brush(R.mipmap.camera), new Brush(R.mipmap.gallery));
        BrushAdapter adapter = new BrushAdapter(activity, brushes);
        adapter.setOnClickLIstner((view, brush, position) -> {
            tapped[0] = brush;
            tapped[1] = position;
        });
        RecyclerView list = show(adapter);
        Backend.await(() -> list.getChildCount() == 2
                && ((ImageView) list.getChildAt(0)).getDrawable() != null && ((ImageView) list.getChildAt(1)).getDrawable() != null);
        for (int i = 0; i < 2; i++) {
            BitmapDrawable preview = (BitmapDrawable) ((ImageView) list.getChildAt(i)).getDrawable();
            // getCreatedFromResId proves each row's bitmap was decoded from its own brush's
            // previewId, in list order.
            assertEquals(brushes.get(i).previewId, shadowOf(preview.getBitmap()).getCreatedFromResId());
        }
        assertTapReports(list, brushes.get(1));
    }
}

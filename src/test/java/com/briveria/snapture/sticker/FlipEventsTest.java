/*
 * Checks the three flip events. Down and move must leave the current sticker unchanged, and up
 * must mirror it about its centre in the event's direction. The matrix is read by recording what
 * the view applies when it draws.
 */
package com.briveria.snapture.sticker;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Looper;

import com.briveria.snapture.activities.SelectImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlipEventsTest {

    /** Where the view draws the sticker's centre, and which way the text's right and down point. */
    private static float[] drawn(StickerView view, TextSticker sticker) {
        // The fake canvas records only concat and drawText. The matrix built from concat calls is
        // applied to three points when the text is drawn: the sticker's centre, (0,0) and (1,1).
        // After a horizontal flip of a width-w sticker, (0,0) maps to x=w and (1,1) to x=w-1, so
        // the x sign is -1.
        Matrix matrix = new Matrix();
        float[] points = {sticker.getWidth() / 2f, sticker.getHeight() / 2f, 0, 0, 1, 1};
        view.draw(new Canvas() {
            @Override
            public void concat(Matrix m) {
                matrix.preConcat(m);
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                matrix.mapPoints(points);
            }
        });
        return new float[]{points[0], points[1], Math.signum(points[4] - points[2]), Math.signum(points[5] - points[3])};
    }

    @Test
    public void touchUpMirrorsTheCurrentStickerAboutItsCentre() {
        Activity activity = Robolectric.setupActivity(SelectImageActivity.class);
        StickerIconEvent[] events = {new FlipHorizontallyEvent(), new FlipVerticallyEvent(), new FlipBothDirectionsEvent()};
        // Expected signs of right and down after each event: horizontal (-1,1), vertical (1,-1),
        // both (-1,-1).
        float[][] directions = {{-1, 1}, {1, -1}, {-1, -1}};
        for (int i = 0; i < events.length; i++) {
            StickerView view = new StickerView(activity);
            activity.setContentView(view);
            // Idling lets the view lay out, so addSticker centres the sticker with a real width
            // and height.
            shadowOf(Looper.getMainLooper()).idle();
            TextSticker sticker = new TextSticker("Snap");
            view.addSticker(sticker);
            float[] centre = {view.getWidth() / 2f, view.getHeight() / 2f};
            // The flip events never read the MotionEvent, so null is enough here.
            events[i].onActionDown(view, null);
            events[i].onActionMove(view, null);
            assertArrayEquals(new float[]{centre[0], centre[1], 1, 1}, drawn(view, sticker), 0.01f);
            events[i].onActionUp(view, null);
            // The centre stays put because the flip scales about the sticker's own centre.
            assertArrayEquals(new float[]{centre[0], centre[1], directions[i][0], directions[i][1]}, drawn(view, sticker), 0.01f);
        }
    }
}

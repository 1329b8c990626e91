/*
 * Draws one line of black text at size 48 through its own matrix, and gives its size from the
 * paint's metrics; StickerView uses that size to centre and flip it.
 */
package com.briveria.snapture.sticker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * A sticker that draws a line of text, placed by its matrix.
 */
public class TextSticker {
  private final String text;
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Matrix matrix = new Matrix();

  public TextSticker(String text) {
    this.text = text;
    paint.setColor(Color.BLACK);
    paint.setTextSize(48);
  }

  public Matrix getMatrix() {
    return matrix;
  }

  public int getWidth() {
    return (int) Math.ceil(paint.measureText(text));
  }

  public int getHeight() {
    Paint.FontMetrics metrics = paint.getFontMetrics();
    return (int) Math.ceil(metrics.descent - metrics.ascent);
  }

  public void draw(Canvas canvas) {
    canvas.save();
    canvas.concat(matrix);
    // A y of minus the ascent puts the text's top at the matrix origin, so the drawn text fills
    // the box 0..getWidth by 0..getHeight; an ascent of -45 puts the baseline at 45.
    canvas.drawText(text, 0, -paint.getFontMetrics().ascent, paint);
    canvas.restore();
  }
}

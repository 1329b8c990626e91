package com.briveria.snapture.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds and draws stickers; the last one added is the current one.
 */
public class StickerView extends View {
  public static final int FLIP_HORIZONTALLY = 1;
  public static final int FLIP_VERTICALLY = 2;

  private final List<TextSticker> stickers = new ArrayList<>();
  private TextSticker currentSticker;

  public StickerView(Context context) {
    super(context);
  }

  /**
   * Adds the sticker at the centre of the view and makes it the current one.
   */
  public StickerView addSticker(TextSticker sticker) {
    sticker.getMatrix().setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
    stickers.add(sticker);
    currentSticker = sticker;
    invalidate();
    return this;
  }

  /**
   * Mirrors the current sticker about its centre: bit 1 left to right, bit 2 top to bottom.
   */
  public void flipCurrentSticker(int direction) {
    if (currentSticker == null) {
      return;
    }
    float scaleX = (direction & FLIP_HORIZONTALLY) != 0 ? -1 : 1;
    float scaleY = (direction & FLIP_VERTICALLY) != 0 ? -1 : 1;
    currentSticker.getMatrix().preScale(scaleX, scaleY, currentSticker.getWidth() / 2f, currentSticker.getHeight() / 2f);
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    for (TextSticker sticker : stickers) {
      sticker.draw(canvas);
    }
  }
}

package com.briveria.snapture.sticker;

import android.view.MotionEvent;

/**
 * Flips the current sticker when the touch ends, in the direction that the subclass gives.
 */
public abstract class AbstractFlipEvent implements StickerIconEvent {

  @Override
  public void onActionDown(StickerView stickerView, MotionEvent motionEvent) {
  }

  @Override
  public void onActionMove(StickerView stickerView, MotionEvent motionEvent) {
  }

  @Override
  public void onActionUp(StickerView stickerView, MotionEvent motionEvent) {
    stickerView.flipCurrentSticker(getFlipDirection());
  }

  /**
   * 1 flips horizontally, 2 vertically, 3 both.
   */
  protected abstract int getFlipDirection();
}

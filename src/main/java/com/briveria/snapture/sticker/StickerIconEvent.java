/*
 * Callbacks for touch down, move and up on a sticker icon, each given the StickerView and the raw
 * MotionEvent.
 */
package com.briveria.snapture.sticker;

import android.view.MotionEvent;

public interface StickerIconEvent {
  void onActionDown(StickerView stickerView, final MotionEvent motionEvent);

  void onActionMove(StickerView stickerView, final MotionEvent motionEvent);

  void onActionUp(StickerView stickerView, final MotionEvent motionEvent);
}

/*
 * Supplies the vertical-only StickerView flag as this event's flip direction.
 */
package com.briveria.snapture.sticker;

public class FlipVerticallyEvent extends AbstractFlipEvent {

  @Override
  protected int getFlipDirection() {
    return StickerView.FLIP_VERTICALLY;
  }
}

/*
 * Supplies the horizontal-only StickerView flag as this event's flip direction.
 */
package com.briveria.snapture.sticker;

public class FlipHorizontallyEvent extends AbstractFlipEvent {

  @Override
  protected int getFlipDirection() {
    return StickerView.FLIP_HORIZONTALLY;
  }

}

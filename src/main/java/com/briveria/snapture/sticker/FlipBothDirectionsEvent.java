/*
 * Flips a sticker both ways by OR-ing the horizontal and vertical StickerView flags.
 */
package com.briveria.snapture.sticker;

public class FlipBothDirectionsEvent extends AbstractFlipEvent {

  @Override
  protected int getFlipDirection() {
    return StickerView.FLIP_HORIZONTALLY | StickerView.FLIP_VERTICALLY;
  }
}

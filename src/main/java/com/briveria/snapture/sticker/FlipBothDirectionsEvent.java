package com.briveria.snapture.sticker;

public class FlipBothDirectionsEvent extends AbstractFlipEvent {

  /**
   * The value is 1 | 2, so it relies on the horizontal and vertical events keeping those values.
   */
  @Override
  protected int getFlipDirection() {
    // horizontal (1) and vertical (2) together
    return 3;
  }
}

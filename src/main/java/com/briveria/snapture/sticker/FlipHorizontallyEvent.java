package com.briveria.snapture.sticker;

public class FlipHorizontallyEvent extends AbstractFlipEvent {

  @Override
  protected int getFlipDirection() {
    // Bit value 1; the both-directions event returns 3 on this assumption.
    return 1;
  }

}

package com.briveria.snapture.sticker;

public class FlipVerticallyEvent extends AbstractFlipEvent {

  @Override
  protected int getFlipDirection() {
    // Bit value 2; the both-directions event returns 3 on this assumption.
    return 2;
  }
}

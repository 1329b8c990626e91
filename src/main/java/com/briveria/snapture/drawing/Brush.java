package com.briveria.snapture.drawing;

/**
 * A brush, shown in lists by its preview drawable.
 */
public class Brush {
    public int previewId;

    public Brush(int previewId) {
        this.previewId = previewId;
    }
}

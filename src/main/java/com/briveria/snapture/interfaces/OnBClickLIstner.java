/*
 * Callback for a click on a Brush item at a list position.
 */
package com.briveria.snapture.interfaces;

import android.view.View;

import com.briveria.snapture.drawing.Brush;

public interface OnBClickLIstner {

    void onClick(View view, Brush image, int position);
}

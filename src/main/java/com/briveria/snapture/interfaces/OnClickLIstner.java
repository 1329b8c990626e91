/*
 * Callback for a click on an Image item at a list position.
 */
package com.briveria.snapture.interfaces;

import android.view.View;

import com.briveria.snapture.utils.Image;

public interface OnClickLIstner {

    void onClick(View view, Image image, int position);
}

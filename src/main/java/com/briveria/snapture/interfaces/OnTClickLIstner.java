/*
 * Callback for a click on a string item at a position.
 */
package com.briveria.snapture.interfaces;

import android.view.View;

public interface OnTClickLIstner {

    void onClick(View view, String string, int position);
}

/*
 * Delivers the position of a clicked item to a single listener method.
 */
package com.garbenor.laidian.callback;

public interface ContactClickListener {
    void onItemClick(int position);
}

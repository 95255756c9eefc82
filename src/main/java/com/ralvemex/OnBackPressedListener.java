/*
 * Callback with a single doBack method for a back press.
 */
package com.ralvemex;

public interface OnBackPressedListener {
    void doBack();
}

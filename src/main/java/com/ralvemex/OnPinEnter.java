/*
 * Callback that receives the PIN string once it is entered.
 */
package com.ralvemex;

public interface OnPinEnter {
    void onPinEnter(String pin);
}

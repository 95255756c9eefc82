/*
 * Callback for when a token has been obtained.
 */
package com.ralvemex.release2.ui.interfaces;

public interface TokenListener {
	public void onGetToken();
}

/*
 * Callbacks that let a WebView client drive its host screen.
 */
package com.ralvemex.release2.ui.interfaces;

public interface WebListener {

	public void showProgressBar();

	public void hideProgressBar();

	public void close();

	public void error();
	
	public void mailTo(String mail);

}

/*
 * A WebViewActivity subclass that declares no members of its own.
 */
package com.ralvemex.release2.ui;

public class InfoActivity extends WebViewActivity{
}

/*
 * Declares one method, configureHeaderBar, for setting up a screen's toolbar.
 */
package com.ralvemex.fragments;

public interface iHeaderBar {
    public abstract void configureHeaderBar();
}

/*
 * Empty class whose instances carry no data.
 */
package com.ralvemex;

public class EventOnGetToken {
}

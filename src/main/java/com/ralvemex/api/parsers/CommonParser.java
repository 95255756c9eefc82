/*
 * Contract for turning one JSON reply text into a typed response object.
 */
package com.ralvemex.api.parsers;

public interface CommonParser<T> {
	T onParse(String json);
}

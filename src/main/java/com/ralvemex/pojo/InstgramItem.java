/*
 * A ChildItem subtype that adds no fields or behaviour.
 */
package com.ralvemex.pojo;

public class InstgramItem extends ChildItem{
}

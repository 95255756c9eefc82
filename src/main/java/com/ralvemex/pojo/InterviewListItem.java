/*
 * An empty class with no fields or methods.
 */
package com.ralvemex.pojo;

public class InterviewListItem {

}

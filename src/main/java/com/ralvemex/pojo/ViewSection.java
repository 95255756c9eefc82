/*
 * A closed set of five section kinds with no fields or methods.
 */
package com.ralvemex.pojo;

public enum ViewSection {
    TASK, SPECIAL, ACCOUNT, NEWS, INTERVIEW
}

/*
 * A closed set of five action kinds with no fields or methods.
 */
package com.ralvemex.pojo;

public enum TypeAction {
    QR_CODE, INFO, SOC_NET, PROMO_CODE,WEB_VIEW
}

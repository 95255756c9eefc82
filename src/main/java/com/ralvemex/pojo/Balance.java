/*
 * Plain holder for three string values (a label, an available amount and a total), with no parsing
 * or checks; any of them stays null until set.
 */
package com.ralvemex.pojo;

public class Balance {

    private String label;
    private String availaible;
    private String total;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getAvailaible() {
        return availaible;
    }

    public void setAvailaible(String availaible) {
        this.availaible = availaible;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}

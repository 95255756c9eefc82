package com.ralvemex.pojo;

import java.util.List;

/**
 * Goods, balance and activities of a session update; session holds the raw answer.
 */
public class UpdateSessionResponse {

    /**
     * The raw answer, kept beside the parsed parts; every field here has only a setter.
     */
    private String session;
    private List<Active> listActive;
    private Balance balance;
    private List<Good> goodList;

    public void setSession(String session) {
        this.session = session;
    }

    public void setListActive(List<Active> listActive) {
        this.listActive = listActive;
    }

    public void setBalance(Balance balance) {
        this.balance = balance;
    }

    public void setGoodList(List<Good> goodList) {
        this.goodList = goodList;
    }
}

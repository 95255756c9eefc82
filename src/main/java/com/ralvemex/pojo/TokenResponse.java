package com.ralvemex.pojo;

/**
 * The token that the server hands out for all later requests.
 */
public class TokenResponse {

    /**
     * Kept exactly as the server sent it; nothing here checks it.
     */
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

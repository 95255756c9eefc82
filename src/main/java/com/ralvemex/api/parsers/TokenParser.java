/*
 * Parses a server reply into a TokenResponse holding the value of its "token" key. The result is
 * null when the text is not valid JSON or has no such key, so callers must check for null.
 */
package com.ralvemex.api.parsers;

import com.ralvemex.pojo.TokenResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenParser implements CommonParser<TokenResponse> {

    private final String TOKEN = "token";


    @Override
    public TokenResponse onParse(String result) {
        TokenResponse tokenResponse = null;
        try {
            JSONObject json = new JSONObject(result);
            if (json.has(TOKEN)) {
                tokenResponse = new TokenResponse();
                tokenResponse.setToken(json.getString(TOKEN));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tokenResponse;
    }
}

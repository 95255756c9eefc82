package com.ralvemex.pojo;

/**
 * Parsed answer that carries the client id on success, or an error and its code.
 */
public class AuthResponse {

    private String clientId;
    /**
     * Error has no getter; callers see only the error code.
     */
    private String error;
    private String errorCode;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}

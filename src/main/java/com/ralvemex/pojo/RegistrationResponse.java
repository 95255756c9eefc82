package com.ralvemex.pojo;

/**
 * Parsed answer that carries a message on success, or an error and its code.
 */
public class RegistrationResponse {

    private String message;
    /**
     * Message and error have no getters; callers see only the error code.
     */
    private String error;
    private String errorCode;

    public void setMessage(String message) {
        this.message = message;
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

package com.ralvemex.pojo;

/**
 * Parsed answer to a PIN: as a login's, the client id on success, or an error and its code.
 */
public class PinResponse extends AuthResponse {
}

package com.ralvemex.pojo;

/**
 * Parsed answer to a password change: as a registration's, a message on success, or an error
 * and its code.
 */
public class ChangePassResponse extends RegistrationResponse {
}

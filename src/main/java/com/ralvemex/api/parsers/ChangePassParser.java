/*
 * Reads a password-change reply into a ChangePassResponse with message, error and errorCode taken
 * from body. A missing body or malformed text yields null, so callers must check for null before
 * reading fields.
 */
package com.ralvemex.api.parsers;

import com.ralvemex.pojo.ChangePassResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassParser implements CommonParser<ChangePassResponse> {

	private final String MESSAGE = "message", ERROR = "error", BODY = "body",
			ERROR_CODE = "errorCode";

	@Override
	public ChangePassResponse onParse(String json) {

		ChangePassResponse response = null;
		try {
			JSONObject jsonObj = new JSONObject(json);
			if (jsonObj.has(BODY)) {
				// Created only here, so a null result means body was absent or the text failed to
				// parse before this point.
				response = new ChangePassResponse();
				JSONObject body = jsonObj.getJSONObject(BODY);
				if (body.has(MESSAGE)) {
					String message = body.getString(MESSAGE);
					response.setMessage(message);
				}

				if (body.has(ERROR)) {
					String error = body.getString(ERROR);
					response.setError(error);
				}

				if (body.has(ERROR_CODE)) {
					String errorCode = body.getString(ERROR_CODE);
					response.setErrorCode(errorCode);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return response;
	}
}

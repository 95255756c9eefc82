/*
 * Reads a registration reply into a RegistrationResponse with message, error and errorCode from
 * body. A missing body or text that fails to parse returns null, so callers must check for null
 * first.
 */
package com.ralvemex.api.parsers;

import com.ralvemex.pojo.RegistrationResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationParser implements CommonParser<RegistrationResponse> {

	private final String MESSAGE = "message", ERROR = "error", BODY = "body",
			ERROR_CODE = "errorCode";
	
	@Override
	public RegistrationResponse onParse(String json) {
		RegistrationResponse  response = null;
		
		try {
			JSONObject jsonObj = new JSONObject(json);
			if (jsonObj.has(BODY)) {
				response = new RegistrationResponse();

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

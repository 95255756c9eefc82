/*
 * Reads an authentication reply into an AuthResponse with clientId, error and errorCode taken from
 * body. The response is created only once body is found, so a reply without body, or one that
 * fails to parse, returns null.
 */
package com.ralvemex.api.parsers;

import com.ralvemex.pojo.AuthResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthParser implements CommonParser<AuthResponse> {

	private final String CLIENT_ID = "clientId", ERROR = "error",
			BODY = "body", ERROR_CODE = "errorCode";

	@Override
	public AuthResponse onParse(String json) {
		AuthResponse response = null;

		try {
			JSONObject jsonObj = new JSONObject(json);
	
			if (jsonObj.has(BODY)) {

				response = new AuthResponse();
				JSONObject body = jsonObj.getJSONObject(BODY);

				if (body.has(CLIENT_ID)) {
					String clientId = body.getString(CLIENT_ID);
					response.setClientId(clientId);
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
			// If body exists but a later read throws, the half-filled response is returned rather
			// than null.
			e.printStackTrace();
		}
	
		return response;
	}
}

/*
 * Reads a PIN reply into a PinResponse with clientId, error and errorCode taken from body. The
 * response exists only when body is present, so missing body or malformed text returns null.
 */
package com.ralvemex.api.parsers;

import com.ralvemex.pojo.PinResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class PinParser implements CommonParser<PinResponse> {
	private final String CLIENT_ID = "clientId", ERROR = "error",
			BODY = "body",
			ERROR_CODE = "errorCode";

	@Override
	public PinResponse onParse(String json) {
		PinResponse response = null;
		
		try {
		JSONObject jsonObj = new JSONObject(json);
		
		
			if (jsonObj.has(BODY)) {
				response = new PinResponse();

				JSONObject jsonBody = jsonObj.getJSONObject(BODY);

				if (jsonBody.has(CLIENT_ID)) {
					response.setClientId(jsonBody.getString(CLIENT_ID));
				}

				if (jsonBody.has(ERROR)) {
					String error = jsonBody.getString(ERROR);
					response.setError(error);
				}

				if (jsonBody.has(ERROR_CODE)) {
					String errorCode = jsonBody.getString(ERROR_CODE);
					response.setErrorCode(errorCode);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

}

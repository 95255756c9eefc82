/*
 * Parses an exec reply into an ActiveExecResponse holding the raw JSON, the balance label from
 * body.BALANCE.Label and body.Result. Failures are logged and the partly filled response is still
 * returned.
 */
package com.ralvemex.api.parsers;

import com.ralvemex.pojo.ActiveExecResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveExecParser implements CommonParser<ActiveExecResponse> {

	private final String LABEL = "Label";

	@Override
	public ActiveExecResponse onParse(String json) {
		ActiveExecResponse response = new ActiveExecResponse();
		response.setJson(json);
		try {

			JSONObject jsonObj = new JSONObject(json);
			if (jsonObj.has("body")) {
				JSONObject body = jsonObj.getJSONObject("body");
				if (body.has("BALANCE")) {
					JSONObject jBalance = body.getJSONObject("BALANCE");
					if (jBalance.has(LABEL)) {
						response.setBalanceLabel(jBalance.getString(LABEL));
					}
				}
				if (body.has("Result")) {
					String result = body.getString("Result");
					response.setResult(result);
				}

                // optString gives a default instead of throwing, so a message is set whenever body
                // exists, even without a Message key.
                String message = body.optString("Message");
                response.setMessage(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

}

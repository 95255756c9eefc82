/*
 * Turns an exec reply into an ActiveExecResponse that always carries the raw JSON text. When
 * present, it also carries the balance label from body.BALANCE.Label and the Result string from
 * body.
 */
package com.ralvemex.api.parsers;

import com.ralvemex.pojo.ActiveExecResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveExecItemParser implements CommonParser<ActiveExecResponse> {

	public ActiveExecItemParser() {
	}

	@Override
	public ActiveExecResponse onParse(String json) {
		ActiveExecResponse response = new ActiveExecResponse();
		// The raw text is stored before parsing, so it is kept even when the JSON is malformed and
		// the rest stays unset.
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
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

	private final String LABEL = "Label";
}

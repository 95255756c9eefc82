/*
 * Parses a balance-history reply into a ClientHistoryResponse, which is returned with the raw JSON
 * attached even after a parse error. body.BALANCE_HISTORY becomes a list of date/change items,
 * unless it holds one entry with an empty Date, whose Change text becomes a message instead. The
 * balance label from the first BALANCE element is read only when BALANCE_HISTORY exists.
 */
package com.ralvemex.api.parsers;

import com.ralvemex.pojo.ClientHistoryResponse;
import com.ralvemex.pojo.HistoryItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientHistoryParser implements CommonParser<ClientHistoryResponse> {

	private final String BALANCE_HISTORY = "BALANCE_HISTORY", DATE = "Date",
			CHANGE = "Change", LABEL = "Label";

	@Override
	public ClientHistoryResponse onParse(String json) {
		ClientHistoryResponse response = new ClientHistoryResponse();
		
		boolean dontLook = false;
		try {
			JSONObject jsonObj = new JSONObject(json);
			if (jsonObj.has("body")) {
				JSONObject body = jsonObj.getJSONObject("body");
				if (body.has(BALANCE_HISTORY)) {
					JSONArray arrayHistory = body.getJSONArray(BALANCE_HISTORY);
					if (arrayHistory != null) {

						if (arrayHistory.length() == 1) {

							if (arrayHistory.getJSONObject(0).has(DATE)) {
								String date = arrayHistory.getJSONObject(0)
										.getString(DATE);
								// For example, [{"Date":"","Change":"none yet"}] sets the message
								// "none yet" and builds no item list.
								if (date == null || date.length() == 0) {

									String message = arrayHistory
											.getJSONObject(0).getString("Change");
									response.setMessage(message);
									dontLook = true;
								}
							}

						}

						// Each entry needs both Change and Date; a missing key throws and abandons
						// the rest, including the balance.
						if (arrayHistory != null && arrayHistory.length() > 0
								&& !dontLook) {
							ArrayList<HistoryItem> listHistory = new ArrayList<HistoryItem>();
							for (int i = 0; i < arrayHistory.length(); i++) {
								HistoryItem item = new HistoryItem();
								item.setmChange(arrayHistory.getJSONObject(i)
										.getString(CHANGE));
								item.setmDate(arrayHistory.getJSONObject(i)
										.getString(DATE));
								listHistory.add(item);
							}
							response.setmHistoryItems(listHistory);
						}

						if (body.has("BALANCE")) {
							JSONArray jBalance = body.getJSONArray("BALANCE");
							JSONObject jSubBalance = jBalance.getJSONObject(0);
							if (jSubBalance.has(LABEL)) {
								response.setBalance(jSubBalance
										.getString(LABEL));
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		response.setJson(json);
		return response;
	}
}

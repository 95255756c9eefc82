/*
 * Turns the session-update reply into an UpdateSessionResponse. Everything of interest sits under
 * "body": GOODLIST becomes a list of Good items with image and link, BALANCE becomes a Balance
 * with available and total amounts, and ACTIVITYLIST becomes a list of Active entries. Each
 * section and field is read only when its key is present, and absent ones stay unset. A malformed
 * reply is logged rather than thrown, and the response is returned with the raw reply stored as
 * its session.
 */
package com.ralvemex.api.parsers;

import com.ralvemex.pojo.Active;
import com.ralvemex.pojo.Balance;
import com.ralvemex.pojo.Good;
import com.ralvemex.pojo.UpdateSessionResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateSessionParser implements CommonParser<UpdateSessionResponse> {
    private final String TOKEN = "token";
    private final String GOODLIST = "GOODLIST";
    private final String BALANCE = "BALANCE";
    private final String BALANCE_AVAILABLE = "Balance_available";
    private final String BALANCE_TOTAL = "Balance_total";
    private final String ACTIVITYLIST = "ACTIVITYLIST";
    private final String ACTIVITY_ID = "ActivityID";
    private final String TITLE = "Title";
    private final String ORDER_BY = "Orderby";
    private final String INFO = "Info";
    private final String VIEW_SECTION = "ViewSection";
    private final String TYPE_ACTION = "TypeAction";
    private final String BODY = "body";
    private final String PHOTO = "Photo";
    private final String URL="URL";
    /**
     * Prefix for photo names from GOODLIST; addJpeg appends the name and ".jpg" to it.
     */
    private final String BASE_PHOTO_URL = "https://mobapi.shop.example/app/images/";


    @Override
    public UpdateSessionResponse onParse(String result) {
        // Created before parsing so that a non-null response comes back even when the JSON is
        // invalid.
        UpdateSessionResponse response = new UpdateSessionResponse();
        try {
            JSONObject json = new JSONObject(result);


            if (json.has(BODY)) {
                JSONObject jsonBody = json.getJSONObject(BODY);


                if (jsonBody.has(GOODLIST)) {
                    JSONArray jsonArrayGood = jsonBody.getJSONArray(GOODLIST);

                    if (jsonArrayGood != null) {
                        List<Good> goods = new ArrayList<Good>();
                        // Each array element yields one Good, including one with neither Photo nor
                        // URL, keeping the list in the array's order.
                        for (int i = 0; i < jsonArrayGood.length(); i++) {
                            Good good = new Good();
                            if (jsonArrayGood.getJSONObject(i).has(PHOTO)) {
                                String image = jsonArrayGood.getJSONObject(i).getString(PHOTO);
                                good.setImage(addJpeg(image));
                            }
                            if(jsonArrayGood.getJSONObject(i).has(URL)){
                                String url = jsonArrayGood.getJSONObject(i).getString(URL);
                                good.setUrl(url);
                            }
                            goods.add(good);
                        }
                        // The list is stored only after the whole loop; a JSONException from any
                        // element skips it, along with the balance and activity sections that
                        // follow.
                        response.setGoodList(goods);
                    }
                }

                if (jsonBody.has(BALANCE)) {
                    Balance balance = new Balance();
                    JSONObject jsonBalance = jsonBody.getJSONObject(BALANCE);

                    if (jsonBalance.has(BALANCE_AVAILABLE)) {
                        balance.setAvailaible(jsonBalance.getString(BALANCE_AVAILABLE));
                    }
                    if (jsonBalance.has(BALANCE_TOTAL)) {
                        balance.setTotal(jsonBalance.getString(BALANCE_TOTAL));
                    }
                    // The Balance is attached even if it has neither amount set.
                    response.setBalance(balance);
                }
                if (jsonBody.has(ACTIVITYLIST)) {
                    List<Active> listActive = new ArrayList<>();
                    JSONArray jsonArrayActive = jsonBody.getJSONArray(ACTIVITYLIST);

                    for (int i = 0; i < jsonArrayActive.length(); i++) {
                        Active active = new Active();
                        JSONObject jsonActive = jsonArrayActive.getJSONObject(i);

                        if (jsonActive.has(ACTIVITY_ID)) {
                            active.setId(jsonActive.getString(ACTIVITY_ID));
                        }
                        if (jsonActive.has(TITLE)) {
                            active.setTitle(jsonActive.getString(TITLE));
                        }
                        if (jsonActive.has(ORDER_BY)) {
                            // An Orderby string that is not a whole number, such as "2a", is
                            // logged and stored as 0; a value like "3" is stored as 3.
                            int orderBy = 0;
                            try {
                                orderBy= Integer.parseInt(jsonActive.getString(ORDER_BY));
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                            active.setOrderBy(orderBy);
                        }
                        if (jsonActive.has(INFO)) {
                            active.setInfo(jsonActive.getString(INFO));
                        }
                        if (jsonActive.has(PHOTO)) {
                            active.setPhoto(jsonActive.getString(PHOTO));
                        }
                        listActive.add(active);


                    }
                    response.setListActive(listActive);
                }
            }


        } catch (JSONException e) {
            // A parse failure keeps whatever sections were already set; sections after the failing
            // point stay empty.
            e.printStackTrace();
        }
        // The raw reply is kept whatever happened during parsing, including when it was not JSON
        // at all.
        response.setSession(result);
        return response;
    }

    /**
     * Builds the full photo address; for example the name "p12" becomes the base prefix followed
     * by "p12.jpg".
     */
    private String addJpeg(String image) {
        return BASE_PHOTO_URL + image + ".jpg";
    }
}

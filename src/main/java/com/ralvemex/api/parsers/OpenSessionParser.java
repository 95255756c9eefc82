/*
 * Builds an OpenSessionResponse from the session-opening reply. Goods, balance, activities,
 * interviews, questions, session id, info link and activity groups are each filled only when their
 * key appears in body. A top-level errorCode "2" clears the saved token, client id and session id
 * through Api and returns null. Any JSONException also returns null, clearing only the token when
 * the raw text holds an unquoted errorCode 2. Questions are attached to interviews parsed earlier
 * in the same call, so the INTERVIEWLIST block must run before INTERVIEWQUESTIONLIST.
 */
package com.ralvemex.api.parsers;

import com.ralvemex.ActivityGroup;
import com.ralvemex.api.Api;
import com.ralvemex.pojo.Active;
import com.ralvemex.pojo.Balance;
import com.ralvemex.pojo.Good;
import com.ralvemex.pojo.Interview;
import com.ralvemex.pojo.InterviewQuestion;
import com.ralvemex.pojo.OpenSessionResponse;
import com.ralvemex.pojo.TypeAction;
import com.ralvemex.pojo.ViewSection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenSessionParser implements CommonParser<OpenSessionResponse> {

	/**
	 * Keys are matched case-sensitively, so BODY_INFO ("INFO") and INFO ("Info") are different
	 * keys: the first is an array in body, the second a field inside items.
	 */
	private final String TOKEN = "token", GOODLIST = "GOODLIST",
			BALANCE = "BALANCE", BALANCE_AVAILABLE = "Balance_available",
			LABEL = "Label", BALANCE_TOTAL = "Balance_total",
			ACTIVITYLIST = "ACTIVITYLIST",
			INTERVIEWQUESTIONLIST = "INTERVIEWQUESTIONLIST", BODY_INFO = "INFO",
			ACTIVITY_ID = "ActivityID", VALUE = "Value", TITLE = "Title",
			ORDER_BY = "Orderby", INFO = "Info", VIEW_SECTION = "ViewSection",
			TYPE_ACTION = "TypeAction", BODY = "body", PHOTO = "Photo",
			URL = "URL", BASE_PHOTO_URL = "https://api.example/images/",
			INTERVIEWLIST = "INTERVIEWLIST", SECTION_TASK = "Task",
			SECTION_SPECIAL = "Special", SECTION_NEWS = "News",
			SECTION_ACCOUNT = "Account", SECTION_INTERVIEW = "Interview",
			ACTION_QR = "QRCode", ACTION_SOC_NET = "SocNet",
			ACTION_PROMO_CODE = "PromoCode", ACTION_INFO = "Info",
			ACTION_WEB_VIEW = "WebView", SESSION_ID = "sessionId",
			INTERVIEW_ID = "InterviewID", BUTTON_CAPTION = "ButtonCaption",
			QUESTION_TYPE = "QuestionType", ANS_VAR = "AnsVariant",
			QUESTION_ID = "QuestionID",
            ACTIVITYGROUPS = "ACTIVITYGROUPS", ORDER = "ACTIVITYGROUPS";

	@Override
	public OpenSessionResponse onParse(String json) {
		OpenSessionResponse response = new OpenSessionResponse();
		
		try {
			JSONObject jsonObj = new JSONObject(json);

            // если в ответе пришел errorCode 2, сбрасываем сохраненные данные сессии
            if (jsonObj.has("errorCode")) {
                String errorCode = jsonObj.getString("errorCode");
                if(errorCode.equals("2")){
                    Api.saveToken(null);
					Api.saveClientId(null);
					Api.saveSessionId(null);
                    // Returning null here skips body entirely, so callers must handle a null
                    // result, not just an empty response.
                    return null;
                }
            }

			if (jsonObj.has(BODY)) {
				JSONObject body = jsonObj.getJSONObject(BODY);

				if (body.has(GOODLIST)) {
					JSONArray goodList = body.getJSONArray(GOODLIST);
	
					if (goodList != null) {
	
						List<Good> list = new ArrayList<Good>();
						for (int i = 0; i < goodList.length(); i++) {
							Good good = new Good();
							if (goodList.getJSONObject(i).has(PHOTO)) {
								String url = goodList.getJSONObject(i)
										.getString(PHOTO);
								// Goods use the plain .jpg form: Photo "abc" becomes
								// BASE_PHOTO_URL + "abc.jpg". A good lacking Photo or URL is still
								// added with those fields unset.
								good.setImage(addJpeg(url));
							}
							if (goodList.getJSONObject(i).has(URL)) {
								good.setUrl(goodList.getJSONObject(i).getString(
										URL));
							}
							list.add(good);
						}
						response.setGoodList(list);
					}
				}
	
				if (body.has(BALANCE)) {

					Balance balance = new Balance();

					JSONObject jsBalance = body.getJSONObject(BALANCE);
					if (jsBalance.has(BALANCE_AVAILABLE)) {
						balance.setAvailaible(jsBalance
								.getString(BALANCE_AVAILABLE));
					}
					if (jsBalance.has(BALANCE_TOTAL)) {
						balance.setTotal(jsBalance.getString(BALANCE_TOTAL));
					}
					if (jsBalance.has(LABEL)) {
						balance.setLabel(jsBalance.getString(LABEL));
					}

					response.setBalance(balance);
				}
	
				if (body.has(ACTIVITYLIST)) {
	
					List<Active> listActive = new ArrayList<Active>();

					JSONArray array = body.getJSONArray(ACTIVITYLIST);
					for (int i = 0; i < array.length(); i++) {
						Active active = new Active();
						JSONObject jActive  = array.getJSONObject(i);
						if (jActive.has(ACTIVITY_ID)) {
							active.setId(jActive.getString(ACTIVITY_ID));
						}
						if (jActive.has(TITLE)) {
							active.setTitle(jActive.getString(TITLE));
						}
						if (jActive.has(ORDER_BY)) {

							// A non-numeric Orderby such as "3a" falls back to 0 instead of
							// failing the whole parse, because the inner catch takes any
							// Exception.
							int orderBy = 0;
							try {
								String s = jActive.getString(ORDER_BY);
								orderBy = Integer.parseInt(s);
							} catch (Exception e) {
								e.printStackTrace();
							}
							active.setOrderBy(orderBy);
						}
						if (jActive.has(INFO)) {
							active.setInfo(jActive.getString(INFO));
						}
						if (jActive.has(PHOTO)) {
							// Each Photo name yields two links: "abc" gives BASE_PHOTO_URL +
							// "abc_1.png" and BASE_PHOTO_URL + "abc_2.jpg".
							active.setPhoto(photoUrl(jActive.getString(PHOTO)));
							active.setPhoto2(photo2Url(jActive.getString(PHOTO)));
						}
						if (jActive.has(VIEW_SECTION)) {
							// ViewSection is kept as the raw string, while TypeAction is mapped to
							// the enum and becomes null for an unknown name.
							active.setViewSection(jActive
									.getString(VIEW_SECTION));
						}
						if (jActive.has(TYPE_ACTION)) {
							active.setTypeAction(defineTypeAction(jActive
									.getString(TYPE_ACTION)));
						}
						if (jActive.has(VALUE)) {
							active.setValue(jActive.getString(VALUE));
						}
						if (jActive.has(BUTTON_CAPTION)) {
							active.setButtonCaption(jActive
									.getString(BUTTON_CAPTION));
						}

						listActive.add(active);
					}
					response.setListActive(listActive);
				}
	
				if (body.has(INTERVIEWLIST)) {
					List<Interview> listInterview = new ArrayList<Interview>();
	
					JSONArray array = body.getJSONArray(INTERVIEWLIST);
					for (int i = 0; i < array.length(); i++) {
						Interview interview = new Interview();
						JSONObject jInterview  = array.getJSONObject(i);
						if (jInterview.has(ACTIVITY_ID)) {
							// An interview's id comes from ActivityID, the key questions are later
							// matched on; InterviewID is stored separately.
							interview.setId(jInterview.getString(ACTIVITY_ID));
						}
						if (jInterview.has(TITLE)) {
							interview.setTitle(jInterview.getString(TITLE));
						}
						if (jInterview.has(INTERVIEW_ID)) {
							interview.setInterviewId(jInterview
									.getString(INTERVIEW_ID));
						}
						if (jInterview.has(PHOTO)) {
							interview.setPhoto(photoUrl(jInterview.getString(PHOTO)));
							interview.setPhoto2(photo2Url(jInterview.getString(PHOTO)));
						}
						if (jInterview.has(INFO)) {
							interview.setInfo(jInterview.getString(INFO));
						}
						if (jInterview.has(VIEW_SECTION)) {
							interview.setViewSection(jInterview
									.getString(VIEW_SECTION));
						}
						if (jInterview.has(BUTTON_CAPTION)) {
							interview.setButtonCaption(jInterview
									.getString(BUTTON_CAPTION));
						}
	
						listInterview.add(interview);
					}
					response.setListInterview(listInterview);
				}

				if (body.has(SESSION_ID)) {
					response.setSession(body.getString(SESSION_ID));
				}

				if (body.has(INTERVIEWQUESTIONLIST)) {
					List<InterviewQuestion> listInterviewQuestion = new ArrayList<InterviewQuestion>();

					JSONArray array = body.getJSONArray(INTERVIEWQUESTIONLIST);
					for (int i = 0; i < array.length(); i++) {
						InterviewQuestion interviewQuestion = new InterviewQuestion();
						JSONObject jQuestion  = array.getJSONObject(i);
						if (jQuestion.has(ACTIVITY_ID)) {
							interviewQuestion.setActivityId(jQuestion
									.getString(ACTIVITY_ID));
						}
						if (jQuestion.has(TITLE)) {
							interviewQuestion.setTitle(jQuestion.getString(TITLE));
						}
						if (jQuestion.has(QUESTION_ID)) {
							interviewQuestion.setQuestionId(jQuestion
									.getString(QUESTION_ID));
						}
						if (jQuestion.has(PHOTO)) {
							interviewQuestion
									.setPhoto(photoUrl(jQuestion.getString(PHOTO)));
							interviewQuestion
									.setPhoto2(photo2Url(jQuestion.getString(PHOTO)));
						}
						if (jQuestion.has(QUESTION_TYPE)) {
							interviewQuestion.setQuestionType(jQuestion
									.getString(QUESTION_TYPE));
						}
						if (jQuestion.has(ANS_VAR)) {
							interviewQuestion.setAnsVariant(jQuestion
									.getString(ANS_VAR));
						}
						listInterviewQuestion.add(interviewQuestion);
						// Each question is added to every interview whose id equals its
						// ActivityID, so one question can land in several interviews or in none.
						// The lookup reads the list set from INTERVIEWLIST above.
						for (int j = 0; j < response.getListInterview().size(); j++) {
							Interview interview = response.getListInterview().get(j);
							if (interviewQuestion.getActivityId().equals(interview.getId())) {
									interview.getListQuestion().add(interviewQuestion);
							}
						}
					}
					// The flat list of all questions is kept as well, whether or not any interview
					// matched.
					response.setListQuestion(listInterviewQuestion);
				}
	
				if (body.has(BODY_INFO)) {
					JSONArray jArray = body.getJSONArray(BODY_INFO);
					// Only the first element's Info is used; an empty INFO array leaves the info
					// link unset.
					if (jArray != null && jArray.length() > 0) {
						JSONObject jObject = jArray.getJSONObject(0);
						if (jObject.has(INFO)) {
							response.setInfoUrl(jObject.getString(INFO));
						}
					}
				}

                if (body.has(ACTIVITYGROUPS)) {
                    JSONArray jArray = body.getJSONArray(ACTIVITYGROUPS);
                    List<ActivityGroup> list = new ArrayList<ActivityGroup>();

                    for(int i = 0; i < jArray.length(); i++){
                        // Groups keep only ViewSection and Title; other fields of each item are
                        // ignored.
                        ActivityGroup activityGroup = new ActivityGroup();
                        JSONObject jObject  = jArray.getJSONObject(i);
                        if (jObject.has(VIEW_SECTION)) {
                            activityGroup.setViewSection(jObject.getString(VIEW_SECTION));
                        }

                        if (jObject.has(TITLE)) {
                            String title = jObject.getString(TITLE);
                            activityGroup.setTitle(title);
                        }

                        list.add(activityGroup);
                    }
                    response.setListActivityGroup(list);
                }
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Any JSONException discards everything parsed so far and returns null. If the raw
			// text contains the exact substring "errorCode":2 with no spaces, the saved token is
			// cleared too, but the client id and session id are kept.
			if (json.contains("\"errorCode\":2")) {
                Api.saveToken(null);
            }
			return null;
		}

		loadPhotos(response);

		return response;
	}

	private void loadPhotos(OpenSessionResponse response) {
	}

	private String addJpeg(String url) {
		return BASE_PHOTO_URL + url + ".jpg";
	}

	/**
	 * Used for the first image of activities, interviews and interview questions.
	 */
	private String photoUrl(String url) {
		return BASE_PHOTO_URL + url + "_1.png";
	}

	/**
	 * Second image for the same items, with an _2 suffix and .jpg extension.
	 */
	private String photo2Url(String url) {
		return BASE_PHOTO_URL + url + "_2.jpg";
	}
	
	/**
	 * Maps a section name to ViewSection by exact, case-sensitive match; any other name returns
	 * null, and a null name makes the String switch throw.
	 */
	private ViewSection defineSection(String remote) {
		ViewSection viewSection = null;
		
		switch (remote) {
		case SECTION_TASK: viewSection = ViewSection.TASK; break;
		case SECTION_SPECIAL: viewSection = ViewSection.SPECIAL; break;
		case SECTION_NEWS: viewSection = ViewSection.NEWS; break;
		case SECTION_ACCOUNT: viewSection = ViewSection.ACCOUNT; break;
		case SECTION_INTERVIEW: viewSection = ViewSection.INTERVIEW; break;
		}
		return viewSection;
	}

	/**
	 * Same exact-match mapping for action names, e.g. "QRCode" gives TypeAction.QR_CODE; unknown
	 * names give null and a null name makes the switch throw.
	 */
	private TypeAction defineTypeAction(String remote) {
		TypeAction typeAction = null;
		
		switch (remote) {
		case ACTION_QR: typeAction = TypeAction.QR_CODE; break;
		case ACTION_SOC_NET: typeAction = TypeAction.SOC_NET; break;
		case ACTION_PROMO_CODE: typeAction = TypeAction.PROMO_CODE; break;
		case ACTION_INFO: typeAction = TypeAction.INFO; break;
		case ACTION_WEB_VIEW: typeAction = TypeAction.WEB_VIEW; break;
		}
		return typeAction;
	}

}

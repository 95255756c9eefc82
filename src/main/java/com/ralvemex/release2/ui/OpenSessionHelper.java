/*
 * Obtains the app's open session and turns it into grouped activities for the hosting screen.
 * openSession reuses the session cached in ApplicationController when there is one; otherwise it
 * requests a new one through Api with the stored client id. refreshSession skips the cache and
 * always asks the server. Both paths end in sessionLoaded, which caches the response, sorts
 * actives and interviews into activity groups by view section, drops empty groups and hands the
 * result to the Context as a SessionListener. A missing or zero session logs the user out to
 * AuthActivity instead.
 */
package com.ralvemex.release2.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;

import butterknife.Bind;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvemex.ActivityGroup;
import com.ralvemex.ApplicationController;
import com.ralvemex.AuthActivity;
import com.ralvemex.R;
import com.ralvemex.api.Api;
import com.ralvemex.pojo.Active;
import com.ralvemex.pojo.Interview;
import com.ralvemex.pojo.OpenSessionResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OpenSessionHelper {


    /* Bound views */
    @Bind(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /* Other fields */
    Context mContext;

    /**
     * Implemented by the Context passed in. It receives the response after grouping and after
     * empty groups are removed.
     */
    public interface SessionListener {
        public void onSessionLoaded(OpenSessionResponse response);
    }

    /**
     * Implemented by the Context passed in. It is called on any Volley error from the session
     * request, and no error details are passed on.
     */
    public interface SessionError {
        public void onSessionError();
    }

    public OpenSessionHelper(Context context) {
        mContext = context;
    }

    public void openSession() {
        // A cached session goes through sessionLoaded again, so its groups are rebuilt from its
        // own lists and the listener is called without any network request.
        if (ApplicationController.getInstance().getOpenSession() != null) {
            sessionLoaded(ApplicationController.getInstance().getOpenSession());
        } else {
            HashMap<String, String> params = new HashMap<>();
            // Without a stored client id nothing is requested, and neither listener is ever
            // called.
            if (Api.getClientId() != null) {
                params.put("openSession[clientId]", Api.getClientId());
                Api.openSession(mContext, params, createOpenSessionListener(), createSessionErrorListener());
            }
        }
    }

    public void refreshSession() {
        HashMap<String, String> params = new HashMap<>();
        // Makes the same request as the network branch of openSession, even when a session is
        // cached; the new response replaces the cache in sessionLoaded.
        if (Api.getClientId() != null) {
            params.put("openSession[clientId]", Api.getClientId());
            Api.openSession(mContext, params, createOpenSessionListener(), createSessionErrorListener());
        }
    }

    /**
     * create listener for getting session
     */
    private Response.Listener<OpenSessionResponse> createOpenSessionListener() {
        return new Response.Listener<OpenSessionResponse>() {
            @Override
            public void onResponse(OpenSessionResponse response) {
                sessionLoaded(response);
            }
        };
    }

    /**
     * create error listener for getting session
     */
    private Response.ErrorListener createSessionErrorListener() {
        // The VolleyError is dropped, and the Context must implement SessionError for the cast to
        // succeed.
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((SessionError) mContext).onSessionError();
            }
        };
    }

    /**
     * when session loaded
     *
     * @param response
     */
    private void sessionLoaded(OpenSessionResponse response) {
        // A null response, a null session or a session equal to "0" all count as invalid and lead
        // to the logout branch below.
        if (response != null && response.getSession() != null && !response.getSession().equals("0")) {
            ApplicationController.getInstance().setOpenSession(response);
            // Every active is added to each group with an equal non-null view section, so one
            // active can land in several groups. A cached session is grouped afresh, not twice.
            for (ActivityGroup group : response.getListActivityGroup()) {
                group.getListActives().clear();
                for (Active active : response.getListActive()) {
                    if (group.getViewSection() != null)
                        if (group.getViewSection().equals(active.getViewSection())) {
                            group.getListActives().add(active);
                        }
                }
            }
            // Interviews are appended after all actives of a group, so in each group the actives
            // come first, each kind in its list order. A null interview list is skipped.
            if (response.getListInterview() != null) {
                for (Interview interview : response.getListInterview()) {
                    for (ActivityGroup group : response.getListActivityGroup()) {
                        if (group.getViewSection() != null)
                            if (group.getViewSection().equals(interview.getViewSection())) {
                                group.getListActives().add(interview);
                            }
                    }
                }
            }

            // Empty groups are collected first and removed afterwards, because removing inside the
            // loop over the same list would throw ConcurrentModificationException. A group with a
            // null view section is always empty here. The removal changes the cached response
            // itself, since that same object was stored above.
            List<ActivityGroup> removedList = new ArrayList<>();
            for (ActivityGroup group : response.getListActivityGroup()) {
                if (group.getListActives().size() == 0)
                    removedList.add(group);
            }
            response.getListActivityGroup().removeAll(removedList);

            ((SessionListener) mContext).onSessionLoaded(response);

        } else {
            ((MainActivity) mContext).finish();
            // Logout: the Context must be a MainActivity, which is finished. The saved session id,
            // client id and token are then cleared, and the auth screen is started from the same
            // Context.
            Api.saveSessionId(null);
            Api.saveClientId(null);
            Api.saveToken(null);
            mContext.startActivity(new Intent(mContext, AuthActivity.class));
        }

    }


}

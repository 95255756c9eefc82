package com.ralvemex;

import android.app.Application;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ralvemex.api.Api;
import com.ralvemex.pojo.OpenSessionResponse;

/**
 * The application: one request queue and one configuration for the whole app, and the session
 * that the auth screen loaded for the main screen.
 */
public class ApplicationController extends Application {

    /**
     * Set in onCreate; null until the application has been created.
     */
    private static ApplicationController sInstance;

    private RequestQueue mRequestQueue;
    private Configuration mConfiguration;
    private OpenSessionResponse mOpenSession;

    public static ApplicationController getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so that code started from here, such as the token request, can already reach
        // the application through getInstance.
        sInstance = this;
        // Sent only when no token is stored yet.
        Api.getToken(this, null);
    }

    /**
     * Made on first use, since its constructor reads the application through getInstance().
     */
    public Configuration getmConfiguration() {
        if (mConfiguration == null) {
            mConfiguration = new Configuration();
        }
        return mConfiguration;
    }

    public <T> void addToRequestQueue(Request<T> request, Context context) {
        // Made on first use and then shared by every request in the app.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        mRequestQueue.add(request);
    }

    public OpenSessionResponse getOpenSession() {
        return mOpenSession;
    }

    public void setOpenSession(OpenSessionResponse openSession) {
        mOpenSession = openSession;
    }
}

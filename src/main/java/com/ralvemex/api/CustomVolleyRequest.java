/*
 * A generic Volley request. Volley gets the headers and form params given at construction. On the
 * network thread, the response body is decoded to a string, and a CommonParser turns it into T.
 * The result goes to the listener; failures go to the error listener held by the base Request.
 */
package com.ralvemex.api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ralvemex.api.parsers.CommonParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Sends the params as form fields and turns the answer's body into T with the parser.
 */
public class CustomVolleyRequest<T> extends Request<T> {

    private final CommonParser<T> mParser;
    private final Map<String, String> mHeaders;
    private final Map<String, String> mParams;
    private final Response.Listener<T> mListener;

    public CustomVolleyRequest(CommonParser<T> parser, String url, Map<String, String> headers,
                               Map<String, String> params, Response.Listener<T> listener,
                               Response.ErrorListener errorListener, int method) {
        super(method, url, errorListener);
        mParser = parser;
        mHeaders = headers;
        mParams = params;
        mListener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null header map falls back to Volley's default headers.
        return mHeaders != null ? mHeaders : super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley encodes these as the form body for methods that carry one, such as POST; a GET
        // sends no body.
        return mParams;
    }

    /**
     * Runs on Volley's network thread; a body without a charset in its headers is read as UTF-8.
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String json;
        try {
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform's default charset when the named one is unsupported.
            json = new String(response.data);
        }
        // The cache entry is built from the response headers, so the queue's cache follows the
        // server's cache directives.
        return Response.success(mParser.onParse(json), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(T response) {
        // Volley delivers on the main thread, so the listener may touch views.
        mListener.onResponse(response);
    }
}

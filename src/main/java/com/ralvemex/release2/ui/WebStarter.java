/*
 * Opens a link either in the app's InfoActivity or in an outside browser. A valid URL containing
 * "internal=1" goes to InfoActivity; any other valid URL goes to a browser after WebHelper adds
 * its parameters. Invalid URLs are ignored. For an Active, its value is used as the URL; without a
 * value, the Active itself goes to InfoActivity when it has info. The context must be a
 * BaseActivity, since each path sets a slide-in transition on it.
 */
package com.ralvemex.release2.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import com.ralvemex.R;
import com.ralvemex.WebHelper;
import com.ralvemex.pojo.Active;

public class WebStarter {
    public static void openWeb(Context context, Active active) {
        if (active != null) {
            // The text "null" counts as no value, the same as a real null.
            if (active.getValue() != null && !active.getValue().equals("null")) {
                String url = active.getValue();
                if (URLUtil.isValidUrl(url)) {
                    if (url.contains("internal=1"))
                        openInternal(context, active);
                    else
                        openExternal(context, url);
                }
            } else {
                if (active.getInfo() != null && !active.getInfo().equals("null"))
                    openInternal(context, active);
            }
        }
    }

    public static void openWeb(Context context, String url) {
        if (URLUtil.isValidUrl(url)) {
            if (url.contains("internal=1"))
                openInternal(context, url);
            else
                openExternal(context, url);
        }
    }

    private static void openExternal(Context context, String url) {
        // Only browser links get the added parameters; internal URLs are passed on unchanged.
        url = WebHelper.addParamsToUrl(url);
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(browserIntent);
        ((BaseActivity) context).overridePendingTransition(R.animator.push_right_in, R.animator.fade_out);
    }

    private static void openInternal(Context context, String url) {
        Intent infoIntent = new Intent(context, InfoActivity.class);
        infoIntent.putExtra("url", url);
        context.startActivity(infoIntent);
        ((BaseActivity) context).overridePendingTransition(R.animator.push_right_in, R.animator.fade_out);
    }

    private static void openInternal(Context context, Active active) {
        Intent infoIntent = new Intent(context, InfoActivity.class);
        // InfoActivity gets the whole Active under "active" instead of a "url" extra.
        infoIntent.putExtra("active", active);
        context.startActivity(infoIntent);
        ((BaseActivity) context).overridePendingTransition(R.animator.push_right_in, R.animator.fade_out);
    }
}

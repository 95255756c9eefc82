/*
 * Builds the fixed list of ways to earn points, where each entry pairs a localized label, a
 * drawable and a short tag, all assembled through the private createEarnObj helper.
 */
package com.ralvemex.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ralvemex.R;
import com.ralvemex.pojo.EarnPoint;
import com.ralvemex.pojo.GroupItem;

import java.util.ArrayList;

public class Builder {

    /**
     * Returns a fresh list of exactly two entries, the one tagged "qr" first and the one tagged
     * "share" second, with labels and images read from the context's resources.
     */
    public static ArrayList<EarnPoint> createEarnPoints(Context context) {

        ArrayList<EarnPoint> earnPoints = new ArrayList<>();
        earnPoints.add(createEarnObj(context.getResources().getString(R.string.earn_points_qr_text), context.getResources().getDrawable(R.drawable.checkin_button), "qr"));
        earnPoints.add(createEarnObj(context.getResources().getString(R.string.earn_points_share_text), context.getResources().getDrawable(R.drawable.invite_sea), "share"));

        return earnPoints;


    }

    private static EarnPoint createEarnObj(String val, Drawable image, String tag) {
        EarnPoint point = new EarnPoint();
        point.setName(val);
        point.setImage(image);
        point.setPointTag(tag);
        return point;

    }

    public static GroupItem createGroupItem(String group, ArrayList<EarnPoint> earnPoints) {
        GroupItem groupItem = new GroupItem();

        return groupItem;

    }
}

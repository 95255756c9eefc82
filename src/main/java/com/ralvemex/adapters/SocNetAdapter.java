/*
 * Binds a list of SocNetItem to rows inflated from the layout resource passed to the constructor,
 * and fills each row with the item's icon and name.
 */
package com.ralvemex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvemex.R;
import com.ralvemex.pojo.SocNetItem;

import java.util.List;

/**
 * Shows the icon and the name of each app that a promo code can be shared through.
 */
public class SocNetAdapter extends ArrayAdapter<SocNetItem> {

    /**
     * Row layout id; it must contain views with ids icon and name, since getView looks them up
     * there.
     */
    private int mResource;

    public SocNetAdapter(Context context, int resource, List<SocNetItem> items) {
        super(context, resource, items);
        mResource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled row is reused and only rebound below, so a row is inflated only when the list
        // has none to reuse.
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
        }
        SocNetItem item = getItem(position);
        ((ImageView) v.findViewById(R.id.icon)).setImageResource(item.getRes());
        ((TextView) v.findViewById(R.id.name)).setText(item.getName());
        return v;
    }
}

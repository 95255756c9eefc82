/*
 * Supplies list rows for a collection of strings by inflating like_item_layout. The inflater is
 * fetched once, from the context's system service, in the constructor.
 */
package com.ralvemex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.ralvemex.R;

import java.util.List;

public class LikeAdapter extends ArrayAdapter<String> {
    private ImageView image;
    private final String TAG = LikeAdapter.class.getSimpleName();
    private Context context;
    private List<String> products;
    private LayoutInflater inflater;

    public LikeAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
        this.context = context;
        products = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call, sized against parent but not attached to it. Position
        // and convertView are not used, so every row looks the same.
        return inflater.inflate(R.layout.like_item_layout, parent, false);
    }
}

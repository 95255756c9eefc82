/*
 * Shows one image per Product in a header list. Each getView inflates start_header_item, logs the
 * product's image URL and has Picasso load that URL into the row's ImageView, resized to the
 * photo_width and photo_height dimension resources. Rows are built fresh on each call, with no
 * view recycling.
 */
package com.ralvemex.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.ralvemex.R;
import com.ralvemex.pojo.Product;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StartHeaderAdapter extends ArrayAdapter<Product> {

    private ImageView image;
    private final String TAG = StartHeaderAdapter.class.getSimpleName();
    private Context context;
    private List<Product> products;
    private LayoutInflater inflater;

    public StartHeaderAdapter(Context context, int resource, List<Product> objects) {
        super(context, resource, objects);
        this.context = context;
        products = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.start_header_item, parent, false);

        Product item = products.get(position);
        Log.d("LOG_TAG", "url for item = " + item.getUrlImage());


        image = (ImageView) view.findViewById(R.id.item_image_header_iv);
        // Picasso fetches and decodes in the background and sets the bitmap later. resizeDimen
        // turns the two dimension resources into pixel sizes for the decoded image.
        Picasso.with(context)
                .load(item.getUrlImage())
                .resizeDimen(R.dimen.photo_width, R.dimen.photo_height)
                .into(image);

        return view;
    }
}

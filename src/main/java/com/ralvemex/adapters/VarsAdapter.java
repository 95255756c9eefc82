/*
 * Lists answer variants as text. Each string in the list is shown in the opros_var TextView with
 * anything between angle brackets removed and outer whitespace trimmed. Rows are recycled through
 * a ViewHolder stored in the view's tag, and the row count comes from the list passed at
 * construction.
 */
package com.ralvemex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvemex.OnPinEnter;
import com.ralvemex.R;

import java.util.List;

public class VarsAdapter extends ArrayAdapter<String> implements OnPinEnter{
    private Context mContext;
    private List<String> mItems;
    private ListView mListView;
    private int mResource;

    public VarsAdapter(Context context, int resource, List<String> vars, ListView listView) {
        super(context, resource, vars);
        mItems = vars;
        mResource = resource;
        mListView = listView;
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder viewHolder;
        if (v == null) {
            viewHolder = new ViewHolder();
            LayoutInflater vi = LayoutInflater.from(getContext());
            v = vi.inflate(mResource, null);

            viewHolder.var = (TextView)v.findViewById(R.id.opros_var);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)v.getTag();
        }

        final String text = mItems.get(position);
        viewHolder.var.setText(deleteTag(text));

        return v;
    }

    // strips markup tags from the item text
    private String deleteTag(String text) {
        // The lazy .*? stops at the first closing bracket, so "<b>Yes</b> " gives "Yes" instead of
        // losing everything between the first < and the last >. Because . does not match newlines,
        // a tag that spans lines is left in place, and so is a lone < with no >.
        return text.replaceAll("\\<.*?\\>", "").trim();
    }

    @Override
    public void onPinEnter(String pin) {
    }

    @Override
    public int getCount() {
        // Counts the list handed to the constructor.
        return mItems.size();
    }

    private class ViewHolder{
        private TextView var;
    }
}

/*
 * Fills a list of balance-history rows, writing each HistoryItem's date and change text into two
 * TextViews of the row layout given at construction. getView reuses recycled rows through a
 * ViewHolder kept in the view's tag, so findViewById runs only when a row is first inflated.
 */
package com.ralvemex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralvemex.R;
import com.ralvemex.pojo.HistoryItem;

import java.util.List;

public class HistoryBalanceAdapter extends ArrayAdapter<HistoryItem> {
    private Context mContext;
    private List<HistoryItem> mListItems;
    private int mRes;

    public HistoryBalanceAdapter(Context context, int resourse, List<HistoryItem> items) {
        super(context, resourse, items);
        mListItems = items;
        mContext = context;
        mRes = resourse;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View v = convertView;
        ViewHolder viewHolder;
        // Only a fresh row is inflated and searched for its views. A recycled row already carries
        // its holder, so the cast in the else branch assumes every recycled row was built here.
        if (v == null) {
            viewHolder = new ViewHolder();
            LayoutInflater vi = LayoutInflater.from(mContext);
            v = vi.inflate(mRes, null);

            viewHolder.date = (TextView)v.findViewById(R.id.date);
            viewHolder.change = (TextView)v.findViewById(R.id.change);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)v.getTag();
        }

        viewHolder.date.setText(mListItems.get(position).getmDate());
        viewHolder.change.setText(mListItems.get(position).getmChange());

        return v;
    }

    private class ViewHolder{
        private TextView date;
        private TextView change;
    }
}

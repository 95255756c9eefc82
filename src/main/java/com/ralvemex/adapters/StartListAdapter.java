/*
 * Feeds an expandable list from a list of ActivityGroup: each group is a header row, and its
 * listActives are the child rows. Counts and items are read straight from the group list on every
 * call, so changes to that list show once the list refreshes. Child photos load asynchronously
 * through the shared ImageLoader.
 */
package com.ralvemex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvemex.ActivityGroup;
import com.ralvemex.R;
import com.ralvemex.pojo.ChildItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The start list: a group row shows the group's title, a child row the item's title and photo.
 */
public class StartListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Kept by reference, not copied, so the caller's list is what gets shown.
     */
    private List<ActivityGroup> mGroups;

    public StartListAdapter(Context context, List<ActivityGroup> groups) {
        mContext = context;
        mGroups = groups;
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mGroups.get(groupPosition).getListActives().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public ChildItem getChild(int groupPosition, int childPosition) {
        return mGroups.get(groupPosition).getListActives().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and a child id repeats across groups; hasStableIds returning
        // false tells the list not to rely on them.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v = convertView;
        // Recycled rows are only rebound, so every field must be set on each call, not only after
        // inflating.
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.group_item, parent, false);
        }
        ((TextView) v.findViewById(R.id.title)).setText(mGroups.get(groupPosition).getTitle());
        return v;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.child_item, parent, false);
        }
        ChildItem item = getChild(groupPosition, childPosition);
        ((TextView) v.findViewById(R.id.title)).setText(item.getTitle());
        // Runs on each bind, so a recycled row gets its new item's photo; ImageLoader must be
        // initialized before the list shows.
        ImageLoader.getInstance().displayImage(item.getPhoto(), (ImageView) v.findViewById(R.id.photo));
        return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be tapped, so the list's child click listener fires for all of them.
        return true;
    }
}

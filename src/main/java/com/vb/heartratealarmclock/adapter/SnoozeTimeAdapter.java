/*
 * Backs a single-choice list of snooze options, one SnoozeTimeGetSet per row. Each row's text and
 * check mark are read from the model every time the row is drawn. The check therefore follows
 * whichever item has selected set, and the list must be redrawn after that changes.
 */
package com.vb.heartratealarmclock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

/**
 * Rows of the snooze dialog, each its text with a check mark on the selected one.
 */
public class SnoozeTimeAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<SnoozeTimeGetSet> mSnoozeTimeGetSets;

    public SnoozeTimeAdapter(Context mContext, ArrayList<SnoozeTimeGetSet> mSnoozeTimeGetSets) {
        this.mContext = mContext;
        this.mSnoozeTimeGetSets = mSnoozeTimeGetSets;
    }

    @Override
    public int getCount() {
        return mSnoozeTimeGetSets.size();
    }

    @Override
    public Object getItem(int position) {
        return mSnoozeTimeGetSets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids because the rows carry no ids of their own.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // The platform's single-choice row is a CheckedTextView, which makes the cast below
            // valid, and a recycled view is reused as it is.
            view = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_single_choice, viewGroup, false);
        }
        CheckedTextView tv_size = (CheckedTextView) view;
        tv_size.setText(mSnoozeTimeGetSets.get(position).getSize());
        tv_size.setChecked(mSnoozeTimeGetSets.get(position).getSelected());
        return view;
    }
}

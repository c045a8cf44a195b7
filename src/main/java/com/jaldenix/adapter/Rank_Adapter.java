/*
 * Binds each rank_item in the list to one row of the rank_item layout, filling in its rank,
 * nickname and point. ArrayAdapter holds the list, and the list view asks getView for each visible
 * row.
 */
package com.jaldenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jaldenix.colormatch.R;

import java.util.ArrayList;

/**
 * One rank_item layout row per entry: rank, nickname and level.
 */
public class Rank_Adapter extends ArrayAdapter<rank_item> {

	public Rank_Adapter(Context context, ArrayList<rank_item> arr) {
		super(context, R.layout.rank_item, arr);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A recycled row is reused as it is; only when none is given is a row inflated, using the
		// parent's layout params without attaching it.
		if (v == null) {
			v = LayoutInflater.from(getContext()).inflate(R.layout.rank_item, parent, false);
		}
		rank_item item = getItem(position);
		((TextView) v.findViewById(R.id.ri_rank_text)).setText(String.valueOf(item.getRank()));
		((TextView) v.findViewById(R.id.ri_nickname_text)).setText(item.getNickname());
		((TextView) v.findViewById(R.id.ri_point_text)).setText(String.valueOf(item.getPoint()));
		return v;
	}
}

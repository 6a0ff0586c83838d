/*
 * Feeds a ListView from a map of position to Rank_Other_bean: getCount is the map's size and each
 * row looks up its position as an Integer key. The keys must therefore run from 0 to size minus 1
 * with no gaps. Each row's four text views show the bean's id, username, company and number.
 */
package com.pelrovio.activity.staffselection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrovio.activity.R;
import com.pelrovio.domain.Rank_Other_bean;

import java.util.Map;

/**
 * 排行列表; row n shows the entry under key n.
 */
public class Rank_Adpter extends BaseAdapter {
	Context context;
	Map<Integer, Rank_Other_bean> map;

	public Rank_Adpter(Context context, Map<Integer, Rank_Other_bean> map) {
		this.context = context;
		this.map = map;
	}

	@Override
	public int getCount() {
		return map.size();
	}

	@Override
	public Object getItem(int position) {
		return map.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows skip inflation and are refilled below, so every text view is set on
			// each call.
			convertView = LayoutInflater.from(context).inflate(R.layout.rank_item, null);
		}
		// With keys 0, 1 and 2, rows 0 to 2 show; a key that is left out yields null here.
		Rank_Other_bean bean = map.get(position);
		((TextView) convertView.findViewById(R.id.rank_item_rank)).setText(bean.getId());
		((TextView) convertView.findViewById(R.id.rank_item_name)).setText(bean.getUsername());
		((TextView) convertView.findViewById(R.id.rank_item_unit)).setText(bean.getCompany());
		((TextView) convertView.findViewById(R.id.rank_item_vote)).setText(bean.getNumber());
		return convertView;
	}
}

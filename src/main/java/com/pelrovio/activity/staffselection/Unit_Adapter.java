/*
 * Lists Category_item_bean names and paints one row as picked: the row whose position equals
 * selectedPosition(). Here that method reads Vote.count_left; the two subclasses override it to
 * read other static fields.
 */
package com.pelrovio.activity.staffselection;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrovio.activity.R;
import com.pelrovio.domain.Category_item_bean;

import java.util.List;

/**
 * 单位列表; the row at Vote.count_left is marked.
 */
public class Unit_Adapter extends BaseAdapter {
	Context context;
	List<Category_item_bean> list;

	public Unit_Adapter(Context context, List<Category_item_bean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * The row shown as picked.
	 */
	int selectedPosition() {
		return Vote.count_left;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.unit_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.unit_item_name);
		name.setText(list.get(position).getName());
		// The index is read on every getView, so a change to the static field shows only once the
		// list redraws, for example after notifyDataSetChanged.
		boolean selected = position == selectedPosition();
		// Both colours are set on each call because rows are recycled: a view that was the picked
		// row must go back to white with black text when it is reused at another position.
		convertView.setBackgroundColor(selected ? Color.parseColor("#6b9e25") : Color.WHITE);
		name.setTextColor(selected ? Color.WHITE : Color.BLACK);
		return convertView;
	}
}

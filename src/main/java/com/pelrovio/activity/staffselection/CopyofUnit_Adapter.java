/*
 * Same rows and colours as Unit_Adapter; only the highlighted row differs, read on each getView
 * from the static Vote.count_right.
 */
package com.pelrovio.activity.staffselection;

import android.content.Context;

import com.pelrovio.domain.Category_item_bean;

import java.util.List;

/**
 * 评选类别列表; the row at Vote.count_right is marked.
 */
public class CopyofUnit_Adapter extends Unit_Adapter {

	public CopyofUnit_Adapter(Context context, List<Category_item_bean> list) {
		super(context, list);
	}

	@Override
	int selectedPosition() {
		return Vote.count_right;
	}
}

/*
 * Reuses Unit_Adapter's rows and colours unchanged, but marks the row whose position equals the
 * static Rank.count_classification instead of Vote.count_left.
 */
package com.pelrovio.activity.staffselection;

import android.content.Context;

import com.pelrovio.domain.Category_item_bean;

import java.util.List;

/**
 * 排行的类别弹出框; the row at Rank.count_classification is marked.
 */
public class CopyofCopyofUnit_Adapter extends Unit_Adapter {

	public CopyofCopyofUnit_Adapter(Context context, List<Category_item_bean> list) {
		super(context, list);
	}

	@Override
	int selectedPosition() {
		return Rank.count_classification;
	}
}

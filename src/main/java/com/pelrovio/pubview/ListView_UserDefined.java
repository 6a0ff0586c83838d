package com.pelrovio.pubview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks for more rows when it is scrolled to its last row.
 */
public class ListView_UserDefined extends ListView implements AbsListView.OnScrollListener {

	public interface onFooterRefreshLinstener {
		void doaction();
	}

	private boolean isFooterLoading;
	private onFooterRefreshLinstener footerRefreshListener;
	/** Whether the last row was in view at the previous scroll, so each arrival asks once. */
	private boolean atEnd;

	public ListView_UserDefined(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setIsFooterLoadling(boolean isFooterLoading) {
		this.isFooterLoading = isFooterLoading;
	}

	public void setFooterRefreshListener(onFooterRefreshLinstener listener) {
		this.footerRefreshListener = listener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		boolean reached = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		if (reached && !atEnd && isFooterLoading && footerRefreshListener != null) {
			footerRefreshListener.doaction();
		}
		atEnd = reached;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}

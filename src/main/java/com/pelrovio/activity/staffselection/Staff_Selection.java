/*
 * Hosts three embedded screens, Vote, Rank and Rule, inside one FrameLayout, and switches between
 * them with a RadioGroup. Each screen is started through the local activity manager under the id
 * "Module" plus its radio button id, and its window's decor view replaces the frame's content.
 * onCreate shows Vote first, and onCheckedChanged swaps in the screen for the checked button.
 */
package com.pelrovio.activity.staffselection;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.pelrovio.activity.R;

/**
 * 活动公司
 * @ClassName: Staff_Selection 
 */
public class Staff_Selection extends ActivityGroup  implements RadioGroup.OnCheckedChangeListener{

	public FrameLayout main_framelayout = null;
	RadioGroup  radioGroup;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.staff_selection);
		main_framelayout = (FrameLayout) findViewById(R.id.staff_selection_layout);
		radioGroup=(RadioGroup) findViewById(R.id.radio_group);
		radioGroup.setOnCheckedChangeListener(this);
		Intent	intent = new Intent(this, Vote.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// The Vote tab is shown first, under the id a switch to its tab uses ("Module" + checkedId),
		// so the local activity manager brings the same embedded activity back.
		Window subActivity = getLocalActivityManager().startActivity("Module" + R.id.radio_vote, intent);
		main_framelayout.removeAllViews();
		main_framelayout.addView(subActivity.getDecorView());
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The background is set again on every tab change.
		main_framelayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.knowadge_answer_background));
		Intent intent = null;
		switch (checkedId) {
		case R.id.radio_rank:
			intent=new Intent(Staff_Selection.this, Rank.class);
			break;
		case R.id.radio_rule:
			intent=new Intent(Staff_Selection.this, Rule.class);
			break;
		case R.id.radio_vote:
			intent=new Intent(Staff_Selection.this, Vote.class);
			break;
			default:
			break;
		}
		// checkedId must be one of the three radio ids. Java assertions are off unless enabled, so
		// any other id leaves intent null and the next line throws NullPointerException.
		assert intent != null;
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// The id is fixed for each button, so going back to a tab reuses the activity started
		// earlier under that id, and Rank keeps its loaded list.
		Window subActivity = getLocalActivityManager().startActivity("Module" + checkedId, intent);
		main_framelayout.removeAllViews();
		main_framelayout.addView(subActivity.getDecorView());
	}
	public Activity getActivity() {
		return this;
	}
	
}

package com.pelrovio.activity.knowadge;

import android.app.Activity;
import android.os.Bundle;

import com.pelrovio.activity.R;

/**
 * 竞赛规则, shown in the knowadge MainActivity's frame.
 */
public class Rule extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.knowadge_rule);
	}
}

/*
 * Hosts the knowledge quiz's three tabs (Answer, Rule, Rank) as child activities run by
 * ActivityGroup's LocalActivityManager. Each child's window decor view is placed in one frame, and
 * a radio-group change swaps which child's view is shown. The title image and frame background
 * also change per tab. Children show or hide the static progressbar set up here. The header
 * buttons finish the group or call the share tool.
 */
package com.pelrovio.activity.knowadge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import com.pelrovio.activity.R;
import com.pelrovio.util.weibo.ShareTool;

/**
 * 节能减排
 */
@TargetApi(16)
public class MainActivity extends ActivityGroup implements RadioGroup.OnCheckedChangeListener {

    private FrameLayout main_frameLayout;
    private ImageView title_image;
    RadioGroup radioGroup;
    /**
     * Static so child activities can reach it; it is assigned in initWidget before any child
     * starts, and Answer and Rank read it in onCreate or onResume.
     */
    public static ProgressBar progressbar;
    private Button returnback, share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knowadge_main);
        initWidget();
    }

    private void initWidget() {
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(this);

        main_frameLayout = (FrameLayout) findViewById(R.id.main_frame_layout_);
        title_image = (ImageView) findViewById(R.id.knodadge_titie_image);
        progressbar = (ProgressBar) findViewById(R.id.public_progressbar);


        returnback = (Button) findViewById(R.id.public_home);
        share = (Button) findViewById(R.id.public_share);

        // Answer is shown at start without a radio event, under the id a switch to its tab uses
        // ("Module" + radioId), as LocalActivityManager reuses a child only under the same id.
        Intent intent = new Intent(this, Answer.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Window subActivity = getLocalActivityManager().startActivity("Module" + R.id.radio_question, intent);
        // The first view is added without clearing the frame, since the frame starts empty.
        main_frameLayout.addView(subActivity.getDecorView());
        returnback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shares from this group activity with type 0, where the green-footprint screen
                // passes 2.
                ShareTool.getInstant().share(getActivity(), 0);
            }
        });
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int radioId) {
        // Applied for every tab first; the rule case then clears it, so that clear must come after
        // this line.
        main_frameLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.knowadge_answer_background));
        Intent intent = null;
        switch (radioId) {
            case R.id.radio_question:
                intent = new Intent(this, Answer.class);
                title_image.setBackgroundResource(R.drawable.knowadge_top_background);
                // Clears any rank header image left from the rank tab.
                title_image.setImageResource(0);
                break;
            case R.id.radio_rule:
                intent = new Intent(this, Rule.class);
                title_image.setBackgroundResource(R.drawable.knowadge_top_background);
                title_image.setImageResource(0);
                main_frameLayout.setBackgroundResource(0);
                break;
            case R.id.radio_rank:
                intent = new Intent(this, Rank.class);
                // setBackground needs API 16, which matches the class's TargetApi annotation.
                title_image.setBackground(null);
                title_image.setImageResource(R.drawable.rank_header);
                break;
        }
        // Only the three radio ids handled above set an intent.
        assert intent != null;
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Window subActivity = getLocalActivityManager().startActivity("Module" + radioId, intent);
        // The old child's view is removed before adding, as a view can have only one parent; the
        // old child itself stays in the manager under its id.
        main_frameLayout.removeAllViews();
        main_frameLayout.addView(subActivity.getDecorView());

    }

    public Activity getActivity() {
        return this;
    }
}

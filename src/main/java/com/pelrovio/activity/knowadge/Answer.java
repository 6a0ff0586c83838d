/*
 * Runs a quiz of randomly drawn questions one at a time and submits the score for a logged-in
 * user. The inner LsvAdapter shows the current Question's answers, keeps the selection in the
 * QuestionAns objects and copies the picked answer's correctness onto the Question. The Next
 * button adds a point to SCORS for each correct pick while advancing QUESTION_INDEX. On the last
 * question it calls submitAnswer, which fetches a token, sends the encrypted score and then resets
 * to a fresh set. QUESTION_INDEX is shared by the button handler, the adapter's title update and
 * the list-height resize.
 */
package com.pelrovio.activity.knowadge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.pelrovio.activity.R;
import com.pelrovio.activity.login.Login;
import com.pelrovio.domain.Question;
import com.pelrovio.domain.QuestionAns;
import com.pelrovio.util.AESCrypt;
import com.pelrovio.util.QuestionUtil;
import com.pelrovio.util.UserPreferenceUtil;
import com.pelrovio.util.Util;
import com.pelrovio.util.http.Http_Url;
import com.pelrovio.util.view.ProgressBar_util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Answer extends Activity
{

    private static final int QUESTION_SCORE = 1;//每题计分为1分

    /**
     * Only the count asked of QuestionUtil; the end of the quiz is found with listDatas.size(), so
     * a shorter list still ends correctly.
     */
    private static final int QUESTION_MAXNUM = 10;//题目数量

    /**
     * Holds points for the questions already passed; the pick on the current, last question is
     * added only when the score is built in submitAnswer.
     */
    private int SCORS = 0;//所得分数

    /**
     * Zero-based position in listDatas; the title shows it plus one, so index 0 reads "1.".
     */
    private int QUESTION_INDEX = 0;//题目索引

    ListView listView;//答题列表

    Button btnNext;

    LsvAdapter adapter;

    TextView txtQtitle;//标题

    List<Question> listDatas;//答题列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.knowadge_anwser);

        // Loaded before initWidget because initWidget reads the first question at once; the list
        // must hold at least one question or get(0) throws.
        listDatas = QuestionUtil.getRandomQuestions(getActivity(), QUESTION_MAXNUM);
        initWidget();
    }

    private void initWidget() {
        listView = (ListView) findViewById(R.id.lsvanswers);
        btnNext = (Button) findViewById(R.id.knowadge_answer_next);
        txtQtitle = (TextView) findViewById(R.id.knowadge_answer_q_title);
        adapter = new LsvAdapter(listDatas.get(QUESTION_INDEX));
        txtQtitle.setText((QUESTION_INDEX + 1) + ".  " + listDatas.get(QUESTION_INDEX).getQuestion());
        // Sizes the list for the first question's answer count before the adapter is attached.
        reSizeListViewHeight();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Marks only the tapped answer and stores its correctness on the Question, so the
                // latest tap decides isRight.
                adapter.setSelected(position);
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Next does nothing until one answer of the current question is picked.
                if (adapter.isSelected()) {
                    // When the current question is the last one, Next submits instead of
                    // advancing; submitAnswer counts that last pick.
                    if (QUESTION_INDEX >= listDatas.size() - 1) {
                        submitAnswer();
                    } else {
                        // Scored before the index moves, since isRight reads the question the
                        // adapter still holds.
                        if (adapter.isRight()) {
                            SCORS += QUESTION_SCORE;
                        }
                        // The index must change before notifiDataSetChange, which builds the title
                        // from QUESTION_INDEX.
                        QUESTION_INDEX += 1;
                        adapter.notifiDataSetChange(listDatas.get(QUESTION_INDEX));
                        // With 10 questions, moving from index 8 to 9 makes this the last one and
                        // the label turns to submit.
                        if (QUESTION_INDEX >= listDatas.size() - 1) {
                            btnNext.setText("提交答案");
                        } else {
                            btnNext.setText("下一题");
                        }
                        reSizeListViewHeight();
                    }
                }
            }
        });
    }

    /**
     * 动态改变listview的高度
     */
    int itemHeight;
    /**
     * Sets the list height to num × itemHeight + 2 × num pixels; for 4 answers with itemHeight
     * 110px this gives 448. itemHeight 0 means not yet converted from 55dp, so the conversion runs
     * once. Any exception, such as a missing question, leaves the height unchanged.
     */
    public void reSizeListViewHeight() {
        try {
            if (itemHeight == 0) {
                itemHeight = Util.UIUtil.dip2px(this, 55);
            }
            int num = listDatas.get(QUESTION_INDEX).getAnswers().size();
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            layoutParams.height = itemHeight * num + 2 * num;
        } catch (Exception e) {
        }
    }

    /**
     * 重置答案
     */
    private void reset() {
        // Clears progress and score and draws a new set; if QuestionUtil returns null the old
        // questions stay, with the index already back at 0.
        QUESTION_INDEX = 0;
        SCORS = 0;
        listDatas = QuestionUtil.getRandomQuestions(getActivity(), QUESTION_MAXNUM);
        if (listDatas != null) {
            adapter.notifiDataSetChange(listDatas.get(QUESTION_INDEX));
            btnNext.setText("下一题");
            reSizeListViewHeight();
        }
    }

    /**
     * Shows one Question at a time; swapping in another Question shows the selection state stored
     * in that Question's own answers.
     */
    class LsvAdapter extends BaseAdapter
    {
        public LsvAdapter(Question question) {
            this.question = question;
        }

        Question question;

        @Override
        public int getCount() {
            return question.getAnswers().size();
        }

        @Override
        public QuestionAns getItem(int postion) {
            return question.getAnswers().get(postion);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listener uses the position, not the id.
            return 0;
        }

        @Override
        public View getView(int postion, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.knowadge_anwser_item, null);
            }
            TextView txtVIndes = (TextView) convertView.findViewById(R.id.answer_index);
            TextView txtVTitle = (TextView) convertView.findViewById(R.id.answer_title);
            ImageView imgRadio = (ImageView) convertView.findViewById(R.id.answer_radio);
            char index = (char) (65 + postion); // A, B, C...
            txtVIndes.setText(index + ". ");
            txtVTitle.setText(getItem(postion).getAnswer());
            if (getItem(postion).isSelected()) {
                imgRadio.setImageResource(R.drawable.public_rediobutton_press);
            } else {
                imgRadio.setImageResource(R.drawable.public_rediobutton);
            }
            return convertView;
        }

        /**
         * Besides replacing the question, sets the activity title from QUESTION_INDEX, so callers
         * update the index first.
         */
        public void notifiDataSetChange(Question question) {
            this.question = question;
            txtQtitle.setText((QUESTION_INDEX + 1) + ".  " + question.getQuestion());
            notifyDataSetChanged();
        }

        /**
         * Clears every answer, then marks the one picked, so at most one answer per question is
         * selected.
         */
        public void setSelected(int postion) {
            for (QuestionAns qa : question.getAnswers()) {
                qa.setIsSelected(false); // 将所有项设置不选中
            }
            question.getAnswers().get(postion).setIsSelected(true); // 只链中当项选中
            question.setIsRight(question.getAnswers().get(postion).isRight());// 设置动选中项到Question对象
            notifyDataSetChanged();
        }

        /**
         * 该题是否回答正确
         */
        public boolean isRight() {
            return question.isRight();
        }

        /**
         * 当前操否选答了一个选项
         */
        public boolean isSelected() {
            // Stops at the first selected answer; a question with no answers returns false.
            boolean isSel = false;
            for (QuestionAns qas : question.getAnswers()) {
                if (qas.isSelected()) {
                    isSel = true;
                    break;
                }
            }
            return isSel;
        }
    }

    /**
     * 提交答案
     */
    private void submitAnswer() {
        // The login check runs before the progress dialog starts; after returning from Login
        // nothing resubmits, and Next has to be pressed again.
        final AQuery aq = new AQuery(getActivity());
        if (TextUtils.isEmpty(UserPreferenceUtil.getInstance().getMobile(getActivity()))
                || UserPreferenceUtil.getInstance().getDefind(getActivity()) == 0) {
            Intent intent = new Intent(getActivity(), Login.class);
            startActivity(intent);
            return;
        }
        ProgressBar_util.startProgressDialog(getActivity(), "正在提交答案!");
        // The last pick is added here, not to SCORS, so a retried submit counts it once.
        final int score = SCORS + (adapter.isRight() ? QUESTION_SCORE : 0);
        // First request: fetch a token that the score submission must carry.
        aq.ajax(Http_Url.GET_TOKEN, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url,
                                 final JSONObject object, AjaxStatus status) {
                JSONObject job = new JSONObject();
                Map<String, String> map = new HashMap<String, String>();
                try {
                    // A null response or one without data.token throws here and lands in the
                    // catch, leaving map empty.
                    job.put("token", object.getJSONObject("data").getString("token"));
                    job.put("mobile", UserPreferenceUtil.getInstance().getMobile(getActivity()));
                    job.put("nums", score);//分数
                    job.put("source", "2");
                    // The whole payload goes as one AES-encrypted encode_info field. If there is
                    // no token or building or encrypting throws, the error is printed and the
                    // second request is not sent.
                    map.put("encode_info", AESCrypt.getInstance().encrypt(job.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (map.isEmpty()) {
                    ProgressBar_util.stopProgressDialog();
                    Toast.makeText(Answer.this.getActivity(), "请求网络失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Second request posts the map, whose only field is encode_info.
                aq.ajax(Http_Url.UNSWER, map, JSONObject.class, new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject object, AjaxStatus status) {
                        ProgressBar_util.stopProgressDialog();
                        // On a network failure the quiz is not reset, so SCORS and the last pick
                        // are kept for another submit.
                        if (status.getCode() != 200 || object == null) {
                            Toast.makeText(Answer.this.getActivity(), "请求网络失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            // A code of 0 means accepted; any other code shows the server's
                            // message, and both paths reset the quiz. A reply without code throws
                            // JSONException and skips the reset.
                            if (object.getInt("code") == 0) {
                                Toast.makeText(Answer.this.getActivity(), " 恭喜您答对" + score + "分，感谢您参与节能减排知识竞赛！", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(Answer.this.getActivity(), object.getString("message") + ",答题卡重置！", Toast.LENGTH_LONG).show();
                            }
                            reset();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Runs after the second request has been queued, so it does not wait for that
                // request to finish.
                super.callback(url, object, status);
            }
        });
    }

    /**
     * Returns this activity, used as the Context by the inner adapter and the callbacks.
     */
    public Activity getActivity() {
        return this;
    }

    /**
     * 当Activity重新执行时，把progressBar设为不可见
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reads the static bar of the hosting group, which assigns it before starting this child;
        // started elsewhere first, this line would throw on null.
        MainActivity.progressbar.setVisibility(View.GONE);
    }
}

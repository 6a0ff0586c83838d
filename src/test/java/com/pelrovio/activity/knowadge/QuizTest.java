/*
 * Robolectric tests for the knowledge quiz screen. Before each test, Host turns Wi-Fi on,
 * MainActivity is built, and its question tab is taken from the local activity manager. The tests
 * pick options and press next, then check what is shown and how a submission goes: signed in, not
 * signed in, refused by the server, or with a dropped token request. One test reads the server
 * ranking before and after a pass, and one switches tabs. Sign-in is only the preference store,
 * which each test sets through signIn or leaves empty.
 */
package com.pelrovio.activity.knowadge;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.pelrovio.activity.Host;
import com.pelrovio.activity.R;
import com.pelrovio.activity.login.Login;
import com.pelrovio.domain.QuestionAns;
import com.pelrovio.util.UserPreferenceUtil;
import com.pelrovio.util.http.Http_Url;
import com.pelrovio.util.http.Http_util;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
	MainActivity main;
	Answer answer;

	@Before
	public void startQuiz() {
		Host.connectWifi();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The tab's child activity is found by the key "Module" plus the tab's radio id; if
		// nothing is registered under that key, the cast gives null and every test fails at its
		// first use of answer.
		answer = (Answer) main.getLocalActivityManager().getActivity("Module" + R.id.radio_question);
	}

	private void signIn(String mobile, String province) {
		// The submit path reads the user from these preferences, so this alone counts as signed
		// in; the login test later reads the trailing 1 back through getDefind.
		UserPreferenceUtil.getInstance().saveUser(RuntimeEnvironment.getApplication(), mobile, province, 1);
	}

	/** Picks the right option for the first `right` questions and a wrong one after. */
	private void answerAll(int right) {
		for (int i = 0; i < answer.listDatas.size(); i++) {
			List<QuestionAns> options = answer.listDatas.get(i).getAnswers();
			int pick = 0;
			// Because < binds tighter than !=, this reads isRight() != (i < right) and steps to
			// the first option whose correctness matches the plan. With right = 6, questions 0 to
			// 5 get a right option and 6 to 9 get a wrong one; a question with no matching option
			// makes get throw IndexOutOfBoundsException.
			while (options.get(pick).isRight() != i < right) {
				pick++;
			}
			answer.listView.performItemClick(null, pick, 0);
			// On the last question this click submits the quiz instead of moving on.
			answer.btnNext.performClick();
		}
	}

	private void awaitToast() throws Exception {
		// Host.until polls the callable until it returns true, because the submit reply arrives on
		// another thread.
		Host.until(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
	}

	/**
	 * Reads only the first 40 ranking rows, so a province ranked lower, or not present, reads as
	 * 0.
	 */
	private static int passCount(String province) throws Exception {
		HashMap<String, String> page = new HashMap<String, String>();
		page.put("offset", "0");
		page.put("per_page", "40");
		// A failed request or a reply that is not JSON throws here and fails the calling test.
		JSONArray rows = new JSONObject(Http_util.getInstance().execute(Http_Url.winnersrank, page))
				.getJSONArray("data");
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).getString("Province").equals(province)) {
				return rows.getJSONObject(i).getInt("PassCount");
			}
		}
		return 0;
	}

	@Test
	public void answeringMarksOnePickAndMovesOnOnlyAfterOne() {
		// The quiz has ten questions; answerAll and the nine-step loop below depend on that count.
		assertEquals(10, answer.listDatas.size());
		// Next with nothing picked must not advance, so question 0 is still the one shown.
		answer.btnNext.performClick();
		assertSame(answer.listDatas.get(0), answer.adapter.question);

		answer.listView.performItemClick(null, 1, 0);
		answer.listView.performItemClick(null, 2, 0);
		List<QuestionAns> options = answer.listDatas.get(0).getAnswers();
		// The second pick replaces the first, so only one option per question is selected.
		assertTrue(options.get(2).isSelected() && !options.get(1).isSelected());
		// getView with a null convertView builds a fresh row, so the pressed image comes from the
		// adapter's data and not from a reused view.
		assertEquals(R.drawable.public_rediobutton_press, shadowOf(
				((android.widget.ImageView) answer.adapter.getView(2, null, answer.listView)
						.findViewById(R.id.answer_radio)).getDrawable()).getCreatedFromResId());

		// Question 0 already has a pick. Each round picks option 0 and moves on, so nine rounds go
		// from question 0 to question 9, where the button's label changes to the submit text.
		for (int i = 0; i < 9; i++) {
			answer.listView.performItemClick(null, 0, 0);
			answer.btnNext.performClick();
		}
		assertSame(answer.listDatas.get(9), answer.adapter.question);
		assertEquals("提交答案", answer.btnNext.getText().toString());
	}

	@Test
	public void aSignedInScoreCountsTheLastPickAndStartsANewQuiz() throws Exception {
		signIn("13800000001", "北京");
		// Kept so the identity check below can tell that a fresh question list was loaded after
		// submitting.
		List<?> firstQuiz = answer.listDatas;
		answerAll(10);
		awaitToast();
		assertEquals(" 恭喜您答对10分，感谢您参与节能减排知识竞赛！", ShadowToast.getTextOfLatestToast());
		assertTrue(firstQuiz != answer.listDatas);
		assertEquals("下一题", answer.btnNext.getText().toString());
		assertTrue(answer.txtQtitle.getText().toString().startsWith("1. "));
	}

	@Test
	public void withoutSignInLoginOpensAndStoresTheTypedMobile() {
		// With no user stored, submitting opens Login and shows no dialog, and the quiz stays on
		// the last question.
		answerAll(10);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(Login.class.getName(), opened.getComponent().getClassName());
		assertNull(ShadowDialog.getLatestDialog());
		assertSame(answer.listDatas.get(9), answer.adapter.question);

		Login login = Robolectric.buildActivity(Login.class, opened).setup().get();
		login.findViewById(R.id.login_btn).performClick();
		// An empty mobile is refused with a toast and Login stays open.
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		assertTrue(!login.isFinishing());
		((EditText) login.findViewById(R.id.login_mobile)).setText("13800000005");
		((EditText) login.findViewById(R.id.login_province)).setText("广东");
		login.findViewById(R.id.login_btn).performClick();
		assertTrue(login.isFinishing());
		assertEquals("13800000005", UserPreferenceUtil.getInstance().getMobile(login));
		assertEquals(1, UserPreferenceUtil.getInstance().getDefind(login));
	}

	@Test
	public void theStandInsRefusalIsShownAndTheQuizStartsAgain() throws Exception {
		// The server refuses this mobile, the quiz resets, and the button returns to its next
		// label.
		signIn("13900000000", "北京");
		answerAll(10);
		awaitToast();
		assertEquals("该手机号未注册,答题卡重置！", ShadowToast.getTextOfLatestToast());
		assertEquals("下一题", answer.btnNext.getText().toString());
	}

	@Test
	public void aLostTokenRequestSaysSoAndKeepsTheAnswers() throws Exception {
		signIn("13800000002", "北京");
		try {
			// Host drops every request named get_token; the finally block passes null to stop
			// dropping, so later tests reach the server.
			Host.dropRequests("get_token");
			answerAll(10);
			awaitToast();
		} finally {
			Host.dropRequests(null);
		}
		assertEquals("请求网络失败", ShadowToast.getTextOfLatestToast());
		// A failed token request leaves the answers in place, still on the last question, and the
		// progress dialog is closed.
		assertSame(answer.listDatas.get(9), answer.adapter.question);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aPassCountsForItsProvinceInTheRanking() throws Exception {
		// Read before submitting so the ranking can be checked for an increase of exactly one.
		int before = passCount("广东");
		signIn("13800000006", "广东");
		// Six right answers out of ten is enough for the pass that this test expects to be
		// counted.
		answerAll(6);
		awaitToast();
		assertEquals(" 恭喜您答对6分，感谢您参与节能减排知识竞赛！", ShadowToast.getTextOfLatestToast());

		((RadioGroup) main.findViewById(R.id.radio_group)).check(R.id.radio_rank);
		final Rank rank = (Rank) main.getLocalActivityManager().getCurrentActivity();
		Host.until(new Callable<Boolean>() {
			public Boolean call() {
				// addapter stays null until the ranking reply has been handled.
				return rank.addapter != null;
			}
		});
		ListView list = rank.listView;
		// Position 0 is the header row; data rows start at 1, and each row's rank equals its
		// position.
		String[] header = texts(rank.addapter.getView(0, null, list));
		assertEquals("排名 地区 及格人数", String.join(" ", header));
		boolean found = false;
		for (int i = 1; i < rank.addapter.getCount(); i++) {
			String[] row = texts(rank.addapter.getView(i, null, list));
			assertEquals("" + i, row[0]);
			if (row[1].equals("广东")) {
				found = true;
				// Assumes nothing else adds a pass for this province between the two reads.
				assertEquals("" + (before + 1), row[2]);
			}
		}
		assertTrue(found);
	}

	/**
	 * The header and the data rows use the same three view ids.
	 */
	private static String[] texts(android.view.View row) {
		return new String[] {
				((android.widget.TextView) row.findViewById(R.id.knowadge_addapter_num)).getText().toString(),
				((android.widget.TextView) row.findViewById(R.id.knowadge_addapter_name)).getText().toString(),
				((android.widget.TextView) row.findViewById(R.id.knowadge_addapter_phone)).getText().toString() };
	}

	@Test
	public void rulesTabShowsTheRulesAndTheQuizTabKeepsItsPicks() {
		// The pick on question 0 is made before switching tabs, so the check on return shows that
		// state survived.
		answer.listView.performItemClick(null, 1, 0);
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.radio_group);
		tabs.check(R.id.radio_rule);
		Rule rule = (Rule) main.getLocalActivityManager().getCurrentActivity();
		assertNotNull(rule.findViewById(R.id.knowadge_rule_text));
		assertEquals(main.getString(R.string.quiz_rule),
				((android.widget.TextView) rule.findViewById(R.id.knowadge_rule_text)).getText().toString());

		tabs.check(R.id.radio_question);
		// The manager hands back the same Answer instance rather than a new one, which is why the
		// pick survives.
		assertSame(answer, main.getLocalActivityManager().getCurrentActivity());
		assertTrue(answer.listDatas.get(0).getAnswers().get(1).isSelected());
	}
}

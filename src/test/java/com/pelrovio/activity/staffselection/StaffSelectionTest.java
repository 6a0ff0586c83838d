/*
 * Robolectric tests for the staff voting screen, whose host Staff_Selection has vote, rank and
 * rule tabs. Before each test, Host turns Wi-Fi on and the static filter counters on Vote and Rank
 * are zeroed, because a newly built activity does not reset static fields. open builds the host,
 * takes the Vote tab from its local activity manager and waits for the eight-row first page. The
 * tests cover row contents, photo loading with reused rows, paging, search, filters, voting with
 * and without sign-in, dropped token and vote requests, the ranking, the rules page with sharing,
 * and having no connection. Server replies are awaited by polling through Host.until.
 */
package com.pelrovio.activity.staffselection;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelrovio.activity.Host;
import com.pelrovio.activity.R;
import com.pelrovio.activity.login.Login;
import com.pelrovio.util.UserPreferenceUtil;
import com.pelrovio.util.globe.Globle;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StaffSelectionTest {
	Staff_Selection main;
	Vote vote;

	@Before
	public void resetPicks() {
		Host.connectWifi();
		// Static, so a value left by one test would otherwise apply to the next activity built.
		Vote.count_left = 0;
		Vote.count_right = 0;
		Rank.count_classification = 0;
	}

	private void open() throws Exception {
		main = Robolectric.buildActivity(Staff_Selection.class).setup().get();
		// Found by the key "Module" plus the tab's radio id, the same way the quiz tests find
		// their tab.
		vote = (Vote) main.getLocalActivityManager().getActivity("Module" + R.id.radio_vote);
		// The first page holds eight rows, and later counts and row positions assume it.
		awaitRows(8);
	}

	private void awaitRows(final int rows) throws Exception {
		Host.until(new Callable<Boolean>() {
			public Boolean call() {
				// Also waiting for the adapter keeps awaitRows(0) from passing before the first
				// reply arrives, when the list is still empty.
				return vote.vote_Adapter != null && vote.list_Data.size() == rows;
			}
		});
	}

	private void awaitToast(final String text) throws Exception {
		Host.until(new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast is compared, so if the same text is already the latest
				// toast, this returns at once.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/**
	 * Gives a reply's worker time to finish while its message waits, then lays the list out as a
	 * scroll or a resize does meanwhile.
	 */
	private static void layoutBeforeTheReply(View list) throws InterruptedException {
		Thread.sleep(1000);
		// Moving the bottom edge by one pixel changes the bounds, so a real layout pass runs and
		// the list asks its adapter for views before the pending reply is handled.
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() + 1);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Joins the usernames with spaces and trims the end, so an empty list gives "".
	 */
	private String names() {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < vote.list_Data.size(); i++) {
			names.append(vote.list_Data.get(i).getUsername()).append(' ');
		}
		return names.toString().trim();
	}

	@Test
	public void staffListShowsRowsWithPhotosAndPagesAtTheEnd() throws Exception {
		open();
		// Child 0 is the view for the first row shown, position 0 at the top of the list.
		View first = vote.listview.getChildAt(0);
		assertEquals("张伟 北京供电公司 15", text(first, R.id.user_name) + " "
				+ text(first, R.id.user_company) + " " + text(first, R.id.no_text));
		assertEquals("个人事迹：十年坚持节约用电，带领班组年节电十二万度。", text(first, R.id.about_user));
		first.findViewById(R.id.more).performClick();
		first.findViewById(R.id.more).performClick();
		assertEquals("收起", text(first, R.id.more));
		final ImageView photo = (ImageView) first.findViewById(R.id.user_icon);
		// The photo loads in the background; until it does, the row shows the person_image
		// placeholder.
		Host.until(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.person_image;
			}
		});
		// The second row has no photo, so it keeps the placeholder.
		ImageView none = (ImageView) vote.listview.getChildAt(1).findViewById(R.id.user_icon);
		assertEquals(R.drawable.person_image, shadowOf(none.getDrawable()).getCreatedFromResId());
		// The first row's view is bound again to position 0 and then to position 1, which has no
		// photo. After a second of idling it must still show the placeholder, so a late load for
		// position 0 must not land in the reused view.
		vote.vote_Adapter.getView(0, first, vote.listview);
		vote.vote_Adapter.getView(1, first, vote.listview);
		Host.idleFor(1000);
		assertEquals(R.drawable.person_image, shadowOf(photo.getDrawable()).getCreatedFromResId());

		// Selecting the last row asks for the next page; there is none, so a toast appears and the
		// list stays at eight rows.
		vote.listview.setSelection(7);
		awaitToast("没有更多数据了...");
		assertEquals(8, vote.list_Data.size());
	}

	@Test
	public void searchReplacesTheRowsAndANoMatchEmptiesThem() throws Exception {
		open();
		vote.editer.setText("节电");
		vote.seartch.performClick();
		// The list is laid out between the request and its reply, as a scroll would do.
		layoutBeforeTheReply(vote.listview);
		awaitRows(2);
		assertEquals("张伟 周杰", names());

		vote.editer.setText("没有这个人");
		vote.seartch.performClick();
		// A search with no match leaves no rows and shows the no-more-data toast.
		awaitRows(0);
		assertEquals("没有更多数据了...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void filtersPickAUnitAndAClassification() throws Exception {
		open();
		vote.editer.setText("节电");
		// Opens the filter dialog, whose unit and classification lists fill once unitadapter_left
		// is set.
		vote.layout.performClick();
		Host.until(new Callable<Boolean>() {
			public Boolean call() {
				return vote.unitadapter_left != null;
			}
		});
		assertEquals(4, vote.listview_dialog_left.getCount());
		// The classification list has one more row than Classification_str, an extra entry placed
		// before those strings.
		assertEquals(1 + Globle.Classification_str.length, vote.listview_dialog_right.getCount());
		vote.listview_dialog_left.performItemClick(null, 1, 1);
		vote.listview_dialog_right.performItemClick(null, 1, 1);
		// Confirming applies unit 1 and classification 1. The title becomes the classification,
		// the search text is cleared and a single row matches.
		vote.agress.performClick();
		awaitRows(1);
		assertEquals("节能标兵", vote.title.getText().toString());
		assertEquals("", vote.editer.getText().toString());
		assertEquals("张伟", names());
	}

	@Test
	public void votingNeedsSignInCountsOnceAndRefusesASecondVote() throws Exception {
		open();
		View row = vote.listview.getChildAt(1);
		// With no user stored, voting opens Login instead of sending a vote.
		row.findViewById(R.id.vote_btn).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(Login.class.getName(), opened.getComponent().getClassName());

		UserPreferenceUtil.getInstance().saveUser(vote, "13800000007", "北京", 1);
		int before = Integer.parseInt(text(row, R.id.no_text));
		row.findViewById(R.id.vote_btn).performClick();
		awaitToast("投票成功");
		assertEquals("" + (before + 1), text(row, R.id.no_text));
		// A row built fresh by getView shows the new count too, so the vote changed the list data
		// and not only the row on screen.
		assertEquals("" + (before + 1), text(vote.vote_Adapter.getView(1, null, vote.listview), R.id.no_text));

		// A second vote in the same classification is refused and the count does not change.
		row.findViewById(R.id.vote_btn).performClick();
		awaitToast("您已在该类别投过票");
		assertEquals("" + (before + 1), text(row, R.id.no_text));
	}

	@Test
	public void aLostTokenOrVoteRequestSaysSoAndCountsNothing() throws Exception {
		open();
		UserPreferenceUtil.getInstance().saveUser(vote, "13800000008", "北京", 1);
		View row = vote.listview.getChildAt(0);
		String before = text(row, R.id.no_text);
		try {
			Host.dropRequests("get_token");
			row.findViewById(R.id.vote_btn).performClick();
			awaitToast("服务器没有响应,请稍后重试...");
			// After the token request has failed, only requests named vote are dropped, so this
			// attempt gets its token and then loses the vote itself.
			Host.dropRequests("vote");
			row.findViewById(R.id.vote_btn).performClick();
			// Both failures show the same text, so waiting for a second toast is the only way to
			// tell the second failure apart from the first.
			Host.until(new Callable<Boolean>() {
				public Boolean call() {
					return ShadowToast.shownToastCount() == 2;
				}
			});
		} finally {
			Host.dropRequests(null);
		}
		assertEquals("服务器没有响应,请稍后重试...", ShadowToast.getTextOfLatestToast());
		assertEquals(before, text(row, R.id.no_text));
		// Neither failure changes the count, and the progress dialog is closed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void rankingListsAClassificationByVotesAndSwitchesClassification() throws Exception {
		open();
		((RadioGroup) main.findViewById(R.id.radio_group)).check(R.id.radio_rank);
		final Rank rank = (Rank) main.getLocalActivityManager().getCurrentActivity();
		Host.until(new Callable<Boolean>() {
			public Boolean call() {
				return rank.rank_Adapter != null;
			}
		});
		assertEquals("节能标兵", rank.title.getText().toString());
		// The ranking lists the default classification's people in descending order of votes.
		assertEquals("王强 张伟 周杰", rank.map_Data.get(0).getUsername() + " "
				+ rank.map_Data.get(1).getUsername() + " " + rank.map_Data.get(2).getUsername());
		View top = rank.rank_Adapter.getView(0, null, rank.listview);
		assertEquals("1 王强 上海电力公司", text(top, R.id.rank_item_rank) + " "
				+ text(top, R.id.rank_item_name) + " " + text(top, R.id.rank_item_unit));

		rank.findViewById(R.id.pagination_btn).performClick();
		// The pagination button opens the classification dialog, and position 1 switches the
		// ranking to another classification.
		rank.listview_dialog.performItemClick(null, 1, 1);
		layoutBeforeTheReply(rank.listview);
		Host.until(new Callable<Boolean>() {
			public Boolean call() {
				return rank.map_Data.size() == 2;
			}
		});
		assertEquals("环保先锋", rank.title.getText().toString());
		// Vote counts arrive as strings, so they are parsed before their order is checked.
		assertTrue(Integer.parseInt(rank.map_Data.get(0).getNumber())
				>= Integer.parseInt(rank.map_Data.get(1).getNumber()));

		rank.findViewById(R.id.home_btn).performClick();
		// The home button finishes the whole host activity, not only the tab.
		assertTrue(main.isFinishing());
	}

	@Test
	public void rulesShowThePageAndShareAndTheVoteTabKeepsItsList() throws Exception {
		open();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.radio_group);
		tabs.check(R.id.radio_rule);
		Rule rule = (Rule) main.getLocalActivityManager().getCurrentActivity();
		assertEquals("file:///android_asset/votingrule.html",
				shadowOf((WebView) rule.findViewById(R.id.webview)).getLastLoadedUrl());
		rule.findViewById(R.id.Share_btn).performClick();
		// Sharing starts a chooser, and the send intent with the share text sits inside it as
		// EXTRA_INTENT.
		Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(main.getString(R.string.share_vote), send.getStringExtra(Intent.EXTRA_TEXT));

		tabs.check(R.id.radio_vote);
		// Returning to the vote tab gives back the same instance with its eight rows, with no
		// reload.
		assertSame(vote, main.getLocalActivityManager().getCurrentActivity());
		assertEquals(8, vote.list_Data.size());
		vote.home.performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void withoutConnectionTheScreensSaySo() throws Exception {
		// With the network set to null, loading shows the connection toast instead of rows.
		Host.setNetwork(null);
		main = Robolectric.buildActivity(Staff_Selection.class).setup().get();
		// The host opens on the vote tab, so the current activity is the Vote instance.
		vote = (Vote) main.getLocalActivityManager().getCurrentActivity();
		awaitToast("网络连接出问题了,请检查...");
		vote.layout.performClick();
		// The area-loading failure text is the message stored in Globle.FAIL_MESSAGE under code
		// 101, followed by a fixed suffix.
		awaitToast(Globle.FAIL_MESSAGE.get(101) + "获取区域信息失败！");
		// The filter dialog is still created without a network, and confirming it closes it.
		assertNotEquals(null, vote.menuDialog);
		vote.agress.performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}

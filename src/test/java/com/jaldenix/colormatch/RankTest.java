package com.jaldenix.colormatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URL;
import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class RankTest extends AppTest {

	/** Another player's level, registered at the server. */
	private static void stored(String nickname, int point) throws Exception {
		new URL("http://127.0.0.1/color_data/insertRank.php?nickname=" + URLEncoder.encode(nickname, "UTF-8")
				+ "&point=" + point).openStream().close();
	}

	@Test
	public void nameEntryComesBackOntoTheButton() throws Exception {
		CM_GameView game = GameViewTest.start().get();
		game.name_btn.performClick();
		ShadowActivity.IntentForResult edit = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(1001, edit.requestCode);

		CM_Edit empty = Robolectric.buildActivity(CM_Edit.class, edit.intent).setup().get();
		empty.edit_btn1.performClick();
		assertEquals("이름을 입력해주세요.", ShadowToast.getTextOfLatestToast());
		assertFalse(empty.isFinishing());

		empty.edittext.setText("철수");
		empty.edit_btn1.performClick();
		assertTrue(empty.isFinishing());
		shadowOf(game).receiveResult(edit.intent, shadowOf(empty).getResultCode(), shadowOf(empty).getResultIntent());
		assertEquals("철수", game.name_btn.getText().toString());

		CM_Edit cancel = Robolectric.buildActivity(CM_Edit.class, edit.intent).setup().get();
		cancel.edittext.setText("영희");
		cancel.edit_btn2.performClick();
		assertTrue(cancel.isFinishing());
		shadowOf(game).receiveResult(edit.intent, shadowOf(cancel).getResultCode(), shadowOf(cancel).getResultIntent());
		assertEquals("철수", game.name_btn.getText().toString());
	}

	@Test
	public void registrationShowsTheRankThatTheServerWorksOut() throws Exception {
		stored("a", 9);
		stored("b", 3);
		CM_GameView game = GameViewTest.start().get();
		game.rank_btnk.performClick();
		assertEquals("이름을 입력해주세요.", ShadowToast.getTextOfLatestToast());

		CM_GameView.lv = 7;
		game.name_btn.setText("철수");
		game.rank_btnk.performClick();
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent popup = shadowOf(game).getNextStartedActivity();
		Rank_Popup rank = Robolectric.buildActivity(Rank_Popup.class, popup).setup().get();
		assertEquals("당신의 절대색감 순위는 2위 입니다!",
				((TextView) rank.findViewById(R.id.popup_text)).getText().toString());

		game.rank_btnk.performClick();
		assertEquals("이미 등록하셨습니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rankingListShowsEntriesBestFirstAndItsButtons() throws Exception {
		stored("a", 3);
		stored("b", 9);
		stored("c", 5);
		CM_Ranklist list = Robolectric.setupActivity(CM_Ranklist.class);
		ListView view = (ListView) list.findViewById(R.id.cr_list);
		waitFor(() -> view.getAdapter() != null);
		ListAdapter rows = view.getAdapter();
		assertEquals(4, rows.getCount());
		assertEquals("순위 닉네임 레벨", row(rows, 0, view));
		assertEquals("1 b 9", row(rows, 1, view));
		assertEquals("3 a 3", row(rows, 3, view));

		installKakaoTalk();
		list.findViewById(R.id.cr_friend_btn).performClick();
		assertEquals("kakaolink", nextStarted(list).getData().getScheme());
		list.findViewById(R.id.cr_start_btn).performClick();
		assertEquals(CM_GameView.class.getName(), nextStarted(list).getComponent().getClassName());
		assertTrue(list.isFinishing());
	}

	private static String row(ListAdapter rows, int position, ListView parent) {
		View v = rows.getView(position, null, parent);
		return text(v, R.id.ri_rank_text) + " " + text(v, R.id.ri_nickname_text) + " " + text(v, R.id.ri_point_text);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}

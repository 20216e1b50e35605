/*
 * Tests GameCircle, the bridge between the native engine and the Amazon GameCircle client. The
 * client used here takes its player from its shared preferences, and setNotReadyStatus forces its
 * readiness. A shadow of GameCircle records each native callback as a string. setUp awakes a new
 * bridge and idles, so every test starts after initialization reported 0. Replies are posted to
 * the main looper, so heard() idles before returning the list.
 */
package com.privano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesStatus;
import com.amazon.ags.html5.overlay.PopUpPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameCircleTest.Engine.class)
public class GameCircleTest {

	/** The native engine's side of GameCircle. */
	@Implements(GameCircle.class)
	public static class Engine {
		static final List<String> heard = new ArrayList<String>();

		@Implementation
		protected static void getScoresCallback(GameCircle.BoardEntry[] entries) {
			List<String> board = new ArrayList<String>();
			for (GameCircle.BoardEntry e : entries) {
				board.add(e.Rank + ":" + e.PlayerAlias + ":" + e.ScoreValue);
			}
			heard.add("scores " + board);
		}

		@Implementation
		protected static void getProfileCallback(GameCircle.PlayerProfile pp) {
			heard.add("profile " + pp.PlayerID + " " + pp.PlayerAlias);
		}

		@Implementation
		protected static void initializedCallback(int success) {
			heard.add("initialized " + success);
		}

		@Implementation
		protected static void getPlayerScoreCallback(long playerScore, int rank) {
			heard.add("player " + playerScore + " " + rank);
		}
	}

	private MainActivity activity;
	private GameCircle gameCircle;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.getSharedPreferences(AmazonGamesClient.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString("player_id", "p1").putString("player_alias", "Ann").commit();
		// Null makes the client report ready.
		AmazonGamesClient.setNotReadyStatus(null);
		Engine.heard.clear();
		gameCircle = new GameCircle();
		gameCircle.Awake();
		heard();
	}

	private List<String> heard() {
		shadowOf(Looper.getMainLooper()).idle();
		return Engine.heard;
	}

	private void submit(String board, long... scores) {
		for (long score : scores) {
			gameCircle.SubmitScore(board, score);
		}
	}

	@Test
	public void awakeSubmitAndReadTheBoard() {
		assertEquals(1, gameCircle.IsSupported());
		// Awake has turned the client's pop-ups off.
		assertFalse(PopUpPrefs.INSTANCE.isEnabled());
		// Scores 10, 30, 20 come back ranked highest first, and the local player's score is the
		// best one, 30, at rank 1.
		submit("main", 10, 30, 20);
		gameCircle.GetLeaderboardData("main", 1, 10, false);
		gameCircle.GetLocalPlayerScore("main");
		gameCircle.GetLocalPlayerProfile();

		assertEquals("[initialized 0, scores [1:Ann:30, 2:Ann:20, 3:Ann:10], player 30 1,"
				+ " profile p1 Ann]", heard().toString());
	}

	@Test
	public void boardSlicesAndErrorReplies() {
		submit("slice", 1, 2, 3, 4, 5, 6);
		// The two numbers act as first and last rank: 3 to 10 gives ranks 3–6 of six scores, and 2
		// to 3 gives ranks 2 and 3. A start of 7, past the end, gives an empty list, as does an
		// unknown board, whose player score is 0 at rank 0.
		gameCircle.GetLeaderboardData("slice", 3, 10, false);
		gameCircle.GetLeaderboardData("slice", 2, 3, true);
		gameCircle.GetLeaderboardData("slice", 7, 10, false);
		gameCircle.GetLeaderboardData("empty", 1, 10, false);
		gameCircle.GetLocalPlayerScore("empty");

		assertEquals("[initialized 0, scores [3:Ann:4, 4:Ann:3, 5:Ann:2, 6:Ann:1],"
				+ " scores [2:Ann:5, 3:Ann:4], scores [], scores [], player 0 0]", heard().toString());
	}

	@Test
	public void eachNotReadyStatusReportsAnError() {
		Engine.heard.clear();
		// Every not-ready status makes Awake report 1, and so does a ready client with no stored
		// player.
		for (AmazonGamesStatus status : AmazonGamesStatus.values()) {
			AmazonGamesClient.setNotReadyStatus(status);
			gameCircle.Awake();
		}
		AmazonGamesClient.setNotReadyStatus(null);
		activity.getSharedPreferences(AmazonGamesClient.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.clear().commit();
		gameCircle.Awake();

		assertEquals("[initialized 1, initialized 1, initialized 1, initialized 1, initialized 1]",
				heard().toString());
	}

	@Test
	public void overlaysShowAndSleepAndTerminateLetTheClientGo() {
		gameCircle.ShowGameCircle();
		assertEquals("GameCircle", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		gameCircle.ShowLeaderboards();
		assertEquals("Leaderboards", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		gameCircle.SubmitAchievement("a1", 50);
		// A lower percentage after a higher one does not lower the achievement, which stays at
		// 50%.
		gameCircle.SubmitAchievement("a1", 20);
		gameCircle.ShowAchievements();
		assertEquals("a1: 50%\n",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Sleep drops the client's initialization but keeps the instance. Terminate after Sleep
		// still leaves an instance, while Terminate after a new Awake clears it.
		gameCircle.Sleep();
		assertFalse(AmazonGamesClient.getInstance().isInitialized());
		gameCircle.Terminate();
		assertNotNull(AmazonGamesClient.getInstance());
		gameCircle.Awake();
		heard();
		gameCircle.Terminate();
		assertNull(AmazonGamesClient.getInstance());
	}
}

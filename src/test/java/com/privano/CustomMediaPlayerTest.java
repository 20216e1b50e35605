/*
 * Compares CustomMediaPlayer's own state field with the Robolectric MediaPlayer shadow's state
 * through play, pause, stop, completion and unload. The shadow is set to assert on any call its
 * current state forbids, so every passing step also shows that the wrapper made no illegal call.
 * Preparation takes 100 ms of main-looper time, and prepared() advances the clock by exactly that
 * much.
 */
package com.privano;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.privano.CustomMediaPlayer.MediaState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CustomMediaPlayerTest {

	/** A player of a one-minute track that takes 100 ms to prepare, as the engine sets it up. */
	private static CustomMediaPlayer track() throws IOException {
		// Registers media info for the path so the shadow knows the 60 000 ms duration and the 100
		// ms preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("music/theme.ogg"),
				new ShadowMediaPlayer.MediaInfo(60000, 100));
		CustomMediaPlayer player = new CustomMediaPlayer("music/theme.ogg");
		// ASSERT makes any call the shadow's current state forbids fail the test.
		shadowOf(player).setInvalidStateBehavior(InvalidStateBehavior.ASSERT);
		player.setDataSource("music/theme.ogg");
		return player;
	}

	private static String states(CustomMediaPlayer player) {
		// Shows the wrapper state and the shadow state side by side, for example
		// "PLAYING/STARTED".
		return player.state + "/" + shadowOf(player).getState();
	}

	private static void prepared() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void playPauseResumeStopReplayUnload() throws IOException {
		CustomMediaPlayer player = track();
		player.play();
		assertEquals("PREPARING/PREPARING", states(player));
		prepared();
		assertEquals("PLAYING/STARTED", states(player));
		player.pause();
		assertEquals("PAUSED/PAUSED", states(player));
		player.play();
		assertEquals("PLAYING/STARTED", states(player));
		player.stop();
		assertEquals("STOPPED/STOPPED", states(player));
		// From STOPPED, play prepares again before starting, hence the 100 ms wait.
		player.play();
		prepared();
		assertEquals("PLAYING/STARTED", states(player));
		// Running a full minute plays the track out. The wrapper then reports PAUSED while the
		// shadow is in PLAYBACK_COMPLETED, and play restarts it without preparing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertEquals("PAUSED/PLAYBACK_COMPLETED", states(player));
		player.play();
		assertEquals("PLAYING/STARTED", states(player));
		player.unload();
		assertEquals("RELEASED/END", states(player));
	}

	@Test
	public void callsTheStateForbidsAreIgnored() throws IOException {
		CustomMediaPlayer player = track();
		// Pause and stop before any play are dropped and leave the state UNPREPARED.
		player.pause();
		player.stop();
		assertEquals(MediaState.UNPREPARED, player.state);
		player.play();
		// A second play while preparing starts no second preparation.
		player.play();
		assertEquals("PREPARING/PREPARING", states(player));
		prepared();
		assertEquals("PLAYING/STARTED", states(player));
	}

	@Test
	public void theLastRequestWhilePreparingHoldsOncePrepared() throws IOException {
		CustomMediaPlayer player = track();
		// A pause requested while preparing is kept and applied when preparation ends, leaving the
		// player prepared but not started.
		player.play();
		player.pause();
		assertEquals("PREPARING/PREPARING", states(player));
		prepared();
		assertEquals("PAUSED/PREPARED", states(player));
		player.play();
		assertEquals("PLAYING/STARTED", states(player));

		// Whichever of play or stop comes last during preparation decides the state once
		// preparation ends.
		player.stop();
		player.play();
		player.stop();
		prepared();
		assertEquals("STOPPED/STOPPED", states(player));

		player.play();
		player.pause();
		player.play();
		prepared();
		assertEquals("PLAYING/STARTED", states(player));
	}
}

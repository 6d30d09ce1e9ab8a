/*
 * Checks the score screen opened with a score extra: the score and best texts, the restart, home
 * and share buttons, and the delayed interstitial ad. Each screen comes from open(), which builds
 * the activity through setup and then runs the main looper's tasks that fall due within 100 ms.
 * The share test polls for the chooser while idling the looper. The ad test pauses the
 * choreographer, waits in real time and then reads Log output through ShadowLog.
 */
package guo.wai.game.twocars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.baidu.mobads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScoreActivityTest {

	private static ScoreActivity open(int score) {
		ScoreActivity screen = Robolectric.buildActivity(ScoreActivity.class,
				new Intent().putExtra("score", score)).setup().get();
		// Advances the main looper's clock by 100 ms and runs what falls due, so work the screen
		// posts while opening is done before its buttons are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return screen;
	}

	private static String text(ScoreActivity screen, int id) {
		return ((Button) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void bestIsOnlyRaisedAndKept() {
		// The best shown follows the highest score so far across screens: 5 then 3 keeps 5, and
		// opening with 8 makes BestScode's getbestscode() return 8.
		ScoreActivity first = open(5);
		assertEquals(first.getString(R.string.score) + ":5", text(first, R.id.score));
		assertEquals(first.getString(R.string.best) + ":5", text(first, R.id.best));
		ScoreActivity lower = open(3);
		assertEquals(lower.getString(R.string.score) + ":3", text(lower, R.id.score));
		assertEquals(lower.getString(R.string.best) + ":5", text(lower, R.id.best));
		assertEquals(8, new BestScode(open(8)).getbestscode());
	}

	@Test
	public void restartOpensANewGameAndHomeGoesBack() {
		ScoreActivity screen = open(2);
		screen.findViewById(R.id.restart).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(screen.isFinishing());

		screen = open(2);
		screen.findViewById(R.id.home).performClick();
		// Home starts no activity; it only finishes the screen.
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void shareSendsTheSavedScreen() throws Exception {
		ScoreActivity screen = open(4);
		View window = screen.getWindow().getDecorView();
		screen.findViewById(R.id.share).performClick();
		Intent chooser;
		// The chooser may start only after later work, so each try sleeps 10 ms of real time and
		// idles the looper; 300 tries bound the wait at about 3 s.
		for (int tries = 0; (chooser = shadowOf(screen).getNextStartedActivity()) == null; tries++) {
			assertTrue("the chooser opens", tries < 300);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}

		File png = new File(Environment.getExternalStorageDirectory(),
				"TwoCarsGameShare/TwoCarsGameShare.png");
		// The saved PNG is as wide as the window's decor view, and the latest dialog, with
		// loadingstyle animations, is already hidden.
		assertEquals(window.getWidth(), BitmapFactory.decodeStream(new FileInputStream(png)).getWidth());
		assertEquals(R.style.loadingstyle,
				ShadowDialog.getLatestDialog().getWindow().getAttributes().windowAnimations);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps a SEND intent whose stream is the file URI of the saved PNG.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertEquals(Uri.fromFile(png), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void readyAdShowsFiveSecondsAfterOpening() throws Exception {
		// This first screen stays open, so it is the only one whose ad may show.
		open(1);
		// Screens closed within the five seconds show none.
		ScoreActivity left = open(1);
		left.interstitialAd = unwantedAd(left);
		left.findViewById(R.id.home).performClick();
		// The home screen's play button pulses for ever: frames come only as the clock moves.
		ShadowChoreographer.setPaused(true);
		StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
		home.interstitialAd = unwantedAd(home);
		home.onBackPressed();
		assertTrue(home.isFinishing());
		assertFalse(logged("displat", "adStart"));
		// Real time passes first, then the looper runs; adStart and the ad's own log line appear
		// only after that, while the closed screens' ads, which fail if shown, stay unshown.
		Thread.sleep(5500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(logged("displat", "adStart"));
		assertTrue(logged("InterstitialAd", "placeholder ad shown"));
	}

	/** A ready ad that fails the test when it is shown. */
	private static InterstitialAd unwantedAd(Activity screen) {
		// Reporting ready means the screen would show this ad if its timer fired for it.
		return new InterstitialAd(screen) {
			@Override
			public boolean isAdReady() {
				return true;
			}

			@Override
			public void showAd(Activity activity) {
				fail("an ad is shown on a closed screen");
			}
		};
	}

	private static boolean logged(String tag, String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}
}

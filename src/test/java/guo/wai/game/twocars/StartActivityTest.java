/*
 * Launches whichever activity the package manager names as the package's launcher, with
 * choreographer frames paused, and idles the looper for 100 ms. One test clicks play and builds
 * the game from the intent that the click starts. The other gives the home screen's car view a
 * FrameHolder and steps frames while sampling pixels for the car colours. It then destroys and
 * recreates the surface and expects the cars to move again.
 */
package guo.wai.game.twocars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageButton;

import Myview.hometwocars;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Starts the app as its launcher does: the home screen, then play. The README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartActivityTest {
	private Activity home;

	@Before
	public void launch() throws Exception {
		// The play button pulses for ever: frames come only as the clock moves.
		ShadowChoreographer.setPaused(true);
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("guo.wai.game.twocars");
		@SuppressWarnings("unchecked")
		Class<? extends Activity> start = (Class<? extends Activity>) Class
				.forName(launcher.getComponent().getClassName());
		home = Robolectric.buildActivity(start, launcher).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void playOpensTheGame() {
		assertTrue(home instanceof StartActivity);
		ImageButton play = (ImageButton) home.findViewById(R.id.play);
		assertTrue(play.isShown());
		assertTrue(play.performClick());
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity game = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertTrue(game.findViewById(R.id.gameview).isShown());
	}

	@Test
	public void carsChangeLanesByThemselves() throws Exception {
		// The car view is taken as the first child of the play button's parent.
		hometwocars cars = (hometwocars) ((ViewGroup) home.findViewById(R.id.play).getParent())
				.getChildAt(0);
		GestureUtils.Screen screen = GestureUtils.getScreenPix(home);
		FrameHolder surface = new FrameHolder(screen.widthPixels, screen.heightPixels);
		// The field is swapped before surfaceCreated, so frames the view draws go through this
		// holder and wait for step().
		ReflectionHelpers.setField(cars, "surfaceHolder", surface);
		cars.surfaceCreated(surface);
		assertCarsSwing(surface, screen);

		// Leaving the app destroys the surface: drawing and turning stop, and start again on return.
		assertTrue("nothing draws after surfaceDestroyed", surface.destroy(cars));
		// Waits until no thread whose class is declared inside hometwocars is left, for up to 100
		// tries of 10 ms.
		for (int tries = 0; threadsOf(hometwocars.class) > 0; tries++) {
			assertTrue("the turn threads stop", tries < 100);
			Thread.sleep(10);
		}
		cars.surfaceCreated(surface);
		assertCarsSwing(surface, screen);
		// Hands a draw loop waiting in lockCanvas a null canvas.
		surface.close();
	}

	/** Red starts in its outer lane, blue in its; each must show up in its inner lane. */
	private static void assertCarsSwing(FrameHolder surface, GestureUtils.Screen screen)
			throws Exception {
		// On a 480 by 800 screen, carY is 615 + 40 = 655, redInnerX is 240 - 60 = 180 and
		// blueInnerX is 240 + 60 = 300.
		int carY = (int) (screen.heightPixels / 1.3f) + screen.heightPixels / 20;
		int redInnerX = screen.widthPixels / 2 - screen.widthPixels / 8;
		int blueInnerX = screen.widthPixels / 2 + screen.widthPixels / 8;
		boolean redSeen = false, blueSeen = false;
		for (int frame = 0; frame < 600 && !(redSeen && blueSeen); frame++) {
			assertTrue(surface.step());
			// Colours must match exactly; once a flag is set, it stays true.
			redSeen |= surface.bitmap.getPixel(redInnerX, carY) == Color.parseColor("#e53935");
			blueSeen |= surface.bitmap.getPixel(blueInnerX, carY) == Color.parseColor("#1e88e5");
			// Real time between frames lets the cars move.
			Thread.sleep(10);
		}
		assertTrue("red car reached its inner lane", redSeen);
		assertTrue("blue car reached its inner lane", blueSeen);
	}

	private static int threadsOf(Class<?> view) {
		int count = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// getEnclosingClass is null for a top-level class such as Thread, so only thread
			// classes nested in the given class are counted.
			if (thread.getClass().getEnclosingClass() == view) {
				count++;
			}
		}
		return count;
	}
}

package guo.wai.game.twocars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import Myview.twocars;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/**
 * The game screen as MainActivity joins it; the test plays the device: touches, a surface and
 * the SoundPool's load reports.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	private MainActivity game;
	private twocars view;
	private ShadowSoundPool sounds;
	private GestureUtils.Screen screen;

	@Before
	public void open() {
		game = Robolectric.buildActivity(MainActivity.class).setup().get();
		view = (twocars) game.findViewById(R.id.gameview);
		sounds = shadowOf(MainActivity.soundPool);
		// Sends the load-complete reports a real SoundPool would make for the three sounds the
		// game plays.
		sounds.notifyResourceLoaded(R.raw.error, true);
		sounds.notifyResourceLoaded(R.raw.hit, true);
		sounds.notifyResourceLoaded(R.raw.getscore, true);
		screen = GestureUtils.getScreenPix(game);
	}

	@Test
	public void touchTurnsTheCarOfItsHalf() throws Exception {
		int redLeft = field("redCarLeftX"), redRight = field("redCarRightX");
		int blueLeft = field("blueCarLeftX"), blueRight = field("blueCarRightX");
		// A quarter of the width lies in the left half, which turns the red car; three quarters
		// lies in the right half and turns blue.
		touch(MotionEvent.ACTION_DOWN, screen.widthPixels / 4);
		awaitCar("red", redRight);
		assertEquals(blueRight, field("blueCarX"));
		// Moving and lifting the finger turns nothing.
		touch(MotionEvent.ACTION_MOVE, screen.widthPixels / 4);
		touch(MotionEvent.ACTION_UP, screen.widthPixels / 4);
		// Gives a turn that was started in error time to show before the check.
		Thread.sleep(100);
		assertEquals(redRight, field("redCarX"));
		// A second finger going down on the other half turns the other car as well.
		touch(MotionEvent.ACTION_DOWN, screen.widthPixels / 4);
		// Pointer index 1 in the action's index bits marks the finger at three quarters of the
		// width as the one going down.
		touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
				screen.widthPixels / 4, screen.widthPixels * 3 / 4);
		awaitCar("red", redLeft);
		awaitCar("blue", blueLeft);
	}

	@Test
	public void caughtCircleScoresAndSquareEndsTheGame() throws Exception {
		// Untouched, the red car catches its first circle, then the blue car meets the square
		// behind its first circle.
		FrameHolder surface = surface();
		// Every step must post a frame, or the draw loop has stopped early.
		while (!sounds.wasResourcePlayed(R.raw.getscore)) {
			assertTrue(surface.step());
		}
		// Leaving the app destroys the surface mid-game; the game goes on when it comes back.
		assertTrue("nothing draws after surfaceDestroyed", surface.destroy(view));
		view.surfaceCreated(surface);
		playToTheEnd(surface);
		await(() -> sounds.wasResourcePlayed(R.raw.hit));
		assertFalse(sounds.wasResourcePlayed(R.raw.error));
		assertGameOver(1);
	}

	@Test
	public void missedCircleEndsTheGame() throws Exception {
		// The blue car waits in its outer lane until its first circle, in the inner lane, is
		// below it, then moves out of the way of the square that follows.
		FrameHolder surface = surface();
		// On an 800-pixel-tall screen this is (int) (800 / 1.3f) + 80 = 615 + 80 = 695.
		int belowCars = (int) (screen.heightPixels / 1.3f) + screen.heightPixels / 10;
		while (field("blueY") < belowCars) {
			assertTrue(surface.step());
		}
		// The score sound may come a little after the frame in which the circle passed.
		await(() -> sounds.wasResourcePlayed(R.raw.getscore));
		touch(MotionEvent.ACTION_DOWN, screen.widthPixels * 3 / 4);
		awaitCar("blue", field("blueCarLeftX"));
		playToTheEnd(surface);
		await(() -> sounds.wasResourcePlayed(R.raw.error));
		assertFalse(sounds.wasResourcePlayed(R.raw.hit));
		assertGameOver(1);
	}

	@Test
	public void collisionNeedsOverlapOnBothAxes() {
		// Each rectangle is x, y, width, height as these cases use them. The first spans 10 to 30
		// on both axes.
		assertTrue(view.isCollsionWithRect(10, 10, 20, 20, 25, 25, 10, 10));
		assertTrue(view.isCollsionWithRect(25, 25, 10, 10, 10, 10, 20, 20));
		// Sharing only the edge at x = 30 is not a collision.
		assertFalse(view.isCollsionWithRect(10, 10, 20, 20, 30, 10, 10, 10));
		assertFalse(view.isCollsionWithRect(10, 10, 20, 20, 10, 30, 10, 10));
		assertFalse(view.isCollsionWithRect(10, 10, 20, 20, 50, 15, 10, 10));
		assertFalse(view.isCollsionWithRect(50, 15, 10, 10, 10, 10, 20, 20));
		assertFalse(view.isCollsionWithRect(10, 10, 20, 20, 15, 50, 10, 10));
		assertFalse(view.isCollsionWithRect(15, 50, 10, 10, 10, 10, 20, 20));
	}

	private FrameHolder surface() {
		FrameHolder surface = new FrameHolder(screen.widthPixels, screen.heightPixels);
		// The view draws through its own surfaceHolder field, so the fake must be in place before
		// surfaceCreated starts drawing.
		ReflectionHelpers.setField(view, "surfaceHolder", surface);
		view.surfaceCreated(surface);
		return surface;
	}

	/** Draws frames until the loop ends with the game. */
	private void playToTheEnd(FrameHolder surface) throws Exception {
		// step() is false once no frame comes within a second. The cap of 2000 frames catches a
		// game that never ends.
		for (int frame = 0; surface.step(); frame++) {
			assertTrue("the game ends", frame < 2000);
		}
	}

	private void assertGameOver(int score) {
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(ScoreActivity.class.getName(), next.getComponent().getClassName());
		// -1 stands for a missing score extra.
		assertEquals(score, next.getIntExtra("score", -1));
		assertTrue(game.isFinishing());
	}

	/** One touch event with a finger at each x. */
	private void touch(int action, int... xs) {
		MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] places = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			fingers[i] = new MotionEvent.PointerProperties();
			// Ids 0 to n-1 match the pointer indices.
			fingers[i].id = i;
			places[i] = new MotionEvent.PointerCoords();
			places[i].x = xs[i];
			// Every finger is at mid-height; only x decides the half.
			places[i].y = screen.heightPixels / 2;
		}
		long now = SystemClock.uptimeMillis();
		// No meta or button state, precision 1, and no device, edge flags, source or flags.
		MotionEvent event = MotionEvent.obtain(now, now, action, xs.length, fingers, places, 0, 0,
				1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(event);
		// Returns the event to the pool, so the view must not keep it after dispatch.
		event.recycle();
	}

	/** Waits until the car stands in the lane at x and its turn is over. */
	private void awaitCar(String car, int x) throws Exception {
		await(() -> field(car + "CarX") == x
				&& ReflectionHelpers.<Long>getField(view, car + "turnThreadid") == 0);
	}

	private int field(String name) {
		return ReflectionHelpers.<Integer>getField(view, name);
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
		// 300 tries of 10 ms give the condition about three seconds.
		for (int tries = 0; !condition.getAsBoolean(); tries++) {
			assertTrue("in time", tries < 300);
			Thread.sleep(10);
		}
	}
}

package guo.wai.game.twocars;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import org.robolectric.shadows.ShadowSurfaceView;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * The device's part of a surface: each lockCanvas() waits for the test to grant a frame and draws
 * on a bitmap of the screen's size.
 */
class FrameHolder extends ShadowSurfaceView.FakeSurfaceHolder {
	final Bitmap bitmap;
	private final Semaphore frames = new Semaphore(0);
	private final Semaphore posted = new Semaphore(0);
	private volatile boolean closed = false;

	FrameHolder(int width, int height) {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	@Override
	public Canvas lockCanvas() {
		// Blocks the drawing thread until step() or close() grants a permit; interrupts do not
		// wake it.
		frames.acquireUninterruptibly();
		return closed ? null : new Canvas(bitmap);
	}

	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
		// Each posted frame gives step() the one permit it waits for.
		posted.release();
	}

	/** Lets the view draw one frame; false when none was posted within a second. */
	boolean step() throws InterruptedException {
		frames.release();
		return posted.tryAcquire(1, TimeUnit.SECONDS);
	}

	/**
	 * The device destroys the surface: it grants frames while the view's surfaceDestroyed runs;
	 * true when that returned and the view then drew nothing more.
	 */
	boolean destroy(SurfaceHolder.Callback view) throws InterruptedException {
		Thread destroying = new Thread(() -> view.surfaceDestroyed(this));
		destroying.start();
		// At most ten frames, so a surfaceDestroyed that waits for the draw loop can still finish.
		for (int frame = 0; destroying.isAlive() && frame < 10; frame++) {
			step();
		}
		// The extra step must find no posted frame, so this check costs a full second.
		boolean stopped = !destroying.isAlive() && !step();
		// Drops an unused grant so a later surfaceCreated cannot draw a frame the test never
		// stepped.
		frames.drainPermits();
		return stopped;
	}

	/** The surface is gone: the next lockCanvas() returns null. */
	void close() {
		closed = true;
		// The permit wakes a thread blocked in lockCanvas() so it sees closed and gets null.
		frames.release();
	}
}

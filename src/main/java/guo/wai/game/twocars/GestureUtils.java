/*
 * Copies the display's width and height in pixels from the context's resource display metrics into
 * a new mutable Screen, which callers read field by field.
 */
package guo.wai.game.twocars;

import android.content.Context;
import android.util.DisplayMetrics;

public class GestureUtils {

	/**
	 * The display's size in pixels.
	 */
	public static class Screen {
		public int widthPixels;
		public int heightPixels;
	}

	public static Screen getScreenPix(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Screen screen = new Screen();
		screen.widthPixels = dm.widthPixels;
		screen.heightPixels = dm.heightPixels;
		return screen;
	}
}

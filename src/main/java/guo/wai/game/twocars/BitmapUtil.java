package guo.wai.game.twocars;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

	/**
	 * Scales the bitmap to width x height pixels.
	 */
	public static Bitmap getBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Writes the bitmap as PNG to <external storage>/dir/name, making the folder.
	 */
	public static void savePngToSD(Bitmap bitmap, String dir, String name) {
		// An existing folder makes mkdirs() return false; that result is ignored, so writing goes
		// ahead either way.
		File folder = new File(Environment.getExternalStorageDirectory(), dir);
		folder.mkdirs();
		// A file that cannot be opened is only logged, and the caller gets no signal. PNG is
		// lossless, so the quality of 100 is ignored.
		try {
			FileOutputStream out = new FileOutputStream(new File(folder, name));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

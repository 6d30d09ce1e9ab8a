package guo.wai.game.twocars;

import android.os.Environment;

import java.io.File;

public class viewMethod {

	/**
	 * The first file in <external storage>/dir.
	 */
	public static File getdirfirstfile(String dir) {
		// listFiles() has no set order. A missing folder gives null, and an empty folder gives an
		// empty array; either throws here.
		return new File(Environment.getExternalStorageDirectory(), dir).listFiles()[0];
	}
}

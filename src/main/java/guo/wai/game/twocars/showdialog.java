package guo.wai.game.twocars;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;

public class showdialog {
	public static AlertDialog loadingalertDialog;

	public static void showloaddialog(Context context) {
		// Only the latest dialog is kept, so one still showing from an earlier share is closed first.
		if (loadingalertDialog != null && loadingalertDialog.isShowing()) {
			loadingalertDialog.dismiss();
		}
		loadingalertDialog = new AlertDialog.Builder(context).create();
		loadingalertDialog.show();
		// The content view is set after show(), when the window has been created.
		Window window = loadingalertDialog.getWindow();
		window.setContentView(R.layout.loadinglayout);
		window.setWindowAnimations(R.style.loadingstyle);
	}

	public static void closeloaddialog() {
		// Clearing the field lets the closed dialog and its activity be freed.
		if (loadingalertDialog != null && loadingalertDialog.isShowing()) {
			loadingalertDialog.dismiss();
		}
		loadingalertDialog = null;
	}
}

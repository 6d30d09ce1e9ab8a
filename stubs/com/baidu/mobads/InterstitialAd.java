/*
 * Stand-in for the interstitial ad SDK, which can't be had here. There is no ad network: loadAd()
 * makes a placeholder ad ready at once, and showAd() presents it and, with nobody to close it,
 * dismisses it.
 */
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private InterstitialAdListener listener;
	private boolean ready = false;

	public InterstitialAd(Context context) {
	}

	public void setListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		ready = true;
		listener.onAdReady();
	}

	public boolean isAdReady() {
		return ready;
	}

	public void showAd(Activity activity) {
		Log.i("InterstitialAd", "placeholder ad shown");
		ready = false;
		listener.onAdPresent();
		listener.onAdDismissed();
	}
}

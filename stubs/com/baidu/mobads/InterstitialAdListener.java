/*
 * Stand-in for the interstitial ad SDK, which can't be had here: only the callbacks that the
 * activities implement.
 */
package com.baidu.mobads;

public interface InterstitialAdListener {
	void onAdReady();

	void onAdPresent();

	void onAdFailed(String reason);

	void onAdDismissed();

	void onAdClick(InterstitialAd ad);
}

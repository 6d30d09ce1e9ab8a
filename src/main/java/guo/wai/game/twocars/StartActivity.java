/*
 * Shows the home screen, whose play button swings back and forth until tapped, then opens
 * MainActivity, and also runs an interstitial ad. The ad is requested at once. A background thread
 * waits five seconds, then posts SHOW_AD to mainHandler, which shows the ad if it is ready and
 * otherwise requests another.
 */
package guo.wai.game.twocars;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;

public class StartActivity extends Activity {
	/**
	 * Message code that the timer thread sends and mainHandler matches.
	 */
	private static final int SHOW_AD = 2;
	public static boolean audioClose;
	ImageButton playButton;
	InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.home_main);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.play_anim);
		playButton = findViewById(R.id.play);
		playButton.setAnimation(anim);
		// Starts the swing loop: when play_anim ends, playDownAnimation puts play_anim2 on the
		// button, and its end puts play_anim back.
		anim.setAnimationListener(new playDownAnimation());
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent openMainIntent = new Intent(StartActivity.this,
						MainActivity.class);
				StartActivity.this.startActivity(openMainIntent);		
			}
		});
		// Requesting here gives the ad the five-second delay to load before displayInterstitial
		// checks it.
		loadBigad();
		// 延迟5秒后展示插屏广告
		Thread timer = new Thread() {
			@Override
			public void run() {
				try {
					sleep(5000);
					// The wait runs off the main thread so the screen is not blocked, and the
					// message hands the ad work back to the main thread.
					Message msg = new Message();
					msg.what = SHOW_AD;
					mainHandler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
		};
		timer.start();
	}

	private void loadBigad() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setListener(new InterstitialAdListener() {

			@Override
			public void onAdPresent() {

			}

			@Override
			public void onAdReady() {

			}

			@Override
			public void onAdFailed(String arg0) {

			}

			@Override
			public void onAdDismissed() {
				// 广告消失之后重新请求一条广告
				interstitialAd.loadAd();

			}

			@Override
			public void onAdClick(InterstitialAd arg0) {

			}
		});

		// 预先请求广告数据
		interstitialAd.loadAd();
	}

	@SuppressLint("HandlerLeak")
	Handler mainHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SHOW_AD:
				// A screen that has been closed shows no ad.
				if (isFinishing()) {
					break;
				}
				displayInterstitial();
				Log.e("displat", "adStart");
				break;
			}
		};
	};

	class playDownAnimation implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			// Each end loads a fresh animation with a new listener, so the loop never ends while
			// the activity lives.
			Animation animdown = AnimationUtils.loadAnimation(
					StartActivity.this, R.anim.play_anim2);
			playButton.setAnimation(animdown);
			animdown.setAnimationListener(new playUpAnimation());
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

	}

	class playUpAnimation implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			Animation animdown = AnimationUtils.loadAnimation(
					StartActivity.this, R.anim.play_anim);
			playButton.setAnimation(animdown);
			animdown.setAnimationListener(new playDownAnimation());
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

	}

	// 展示插屏广告
	public void displayInterstitial() {
		// 检查广告是否准备好，未准备好则重新请求
		if (interstitialAd.isAdReady()) {
			interstitialAd.showAd(this);
		} else {
			// The timer runs once per onCreate, so an ad that loads after this request is not
			// shown by this path.
			interstitialAd.loadAd();
		}
	}
}

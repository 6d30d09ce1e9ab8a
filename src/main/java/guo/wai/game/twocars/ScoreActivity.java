/*
 * Shows the finished game's score and the stored best score, with buttons to restart, go home or
 * share a screenshot, and shows an interstitial ad. The score arrives as the "score" extra and
 * raises the best score in BestScode if it is higher. Sharing and the delayed ad run on worker
 * threads that post SHARELOADING, CLOSELOADING and SHOW_AD messages to mainHandler. The handler
 * does the UI work: a loading dialog and then the share chooser, or the ad.
 */
package guo.wai.game.twocars;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;

public class ScoreActivity extends Activity {
	private int Score;
	ImageButton restart,home,share;
	Button best,score;
	BestScode bestScode;
	InterstitialAd interstitialAd;
	/**
	 * Message codes for mainHandler; sharing posts 0 then 1, and the ad timer posts 2.
	 */
	private static final int SHARELOADING = 0;
	private static final int CLOSELOADING = 1;
	private static final int SHOW_AD = 2;
	private String sharedir = "TwoCarsGameShare";
	private String sharename = "TwoCarsGameShare.png";
	private Bitmap windowBitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gameover_main);
		best = this.findViewById(R.id.best);
		score = this.findViewById(R.id.score);
		restart = this.findViewById(R.id.restart);
		home = this.findViewById(R.id.home);
		share = this.findViewById(R.id.share);
		bestScode = new BestScode(this);
		loadBigad();
		Score = getIntent().getIntExtra("score", 0);
		// A missing extra counts as 0; a score of 12 against a stored 9 stores 12, and the best
		// label then shows 12.
		if (Score > bestScode.getbestscode()) {
			bestScode.setbestscode(Score);
		}
		best.setText(getString(R.string.best) + ":" + bestScode.getbestscode());
		score.setText(getString(R.string.score) + ":" + Score);
		restart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts a new game screen and finishes this one, so Back from the new game does
				// not return here.
				Intent intent = new Intent(ScoreActivity.this,
						MainActivity.class);
				ScoreActivity.this.startActivity(intent);
				ScoreActivity.this.finish();
			}
		});
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 ScoreActivity.this.finish();
			}
		});
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gameShare();
				displayInterstitial();
			}
		});
		// Posts SHOW_AD five seconds after creation; the handler skips it if the screen is
		// finishing by then.
		new Thread(){
			@Override
			public void run(){
				try {
					Thread.sleep(5000);
					Message message = new Message();
					message.what = SHOW_AD;
					mainHandler.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	private void loadBigad(){
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setListener(new InterstitialAdListener() {
			
			@Override
			public void onAdReady() {
			}
			
			@Override
			public void onAdPresent() {
			}
			
			@Override
			public void onAdFailed(String reason) {
			}
			
			@Override
			public void onAdDismissed() {
				// Loads the next ad as soon as one is closed, so a later share can show one at
				// once.
				interstitialAd.loadAd();
			}
			
			@Override
			public void onAdClick(InterstitialAd ad) {
			}
		});
		interstitialAd.loadAd();
	}
	/**
	 * Shows an ad only if one is loaded; otherwise it starts a load and shows nothing this time.
	 */
	public void displayInterstitial() {
		if (interstitialAd.isAdReady()) {
			interstitialAd.showAd(this);
		}else{
			interstitialAd.loadAd();
		}
	}
	
	public void gameShare(){
		// The decor view's drawing cache serves as the screenshot, covering the whole window
		// including the score labels.
		getWindow().getDecorView().setDrawingCacheEnabled(true);
		windowBitmap = getWindow().getDecorView().getDrawingCache();
		if (windowBitmap!=null) {
			// The PNG is written off the main thread, and the messages before and after the save
			// let the handler open and close the loading dialog around it.
			new Thread() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = SHARELOADING;
					mainHandler.sendMessage(message);
					BitmapUtil.savePngToSD(windowBitmap, sharedir, sharename);
					Message message2 = new Message();
					message2.what = CLOSELOADING;
					mainHandler.sendMessage(message2);
				}
			}.start();
		}
	}
	@SuppressLint("HandlerLeak")
	Handler mainHandler =new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch (msg.what) {
			case SHARELOADING:
				showdialog.showloaddialog(ScoreActivity.this);
				break;
			case CLOSELOADING:
				showdialog.closeloaddialog();
				// Sharing starts only after the save has finished, so the file is in place when
				// the chooser opens.
				sharepng();
				break;
			case SHOW_AD:
				// A screen that has been closed shows no ad.
				if (isFinishing()) {
					break;
				}
				displayInterstitial();
				Log.e("displat", "adStart");
				break;
			}
		}
	};
	private  void sharepng() {  
	       
	      Intent intent =new Intent(Intent.ACTION_SEND);
	      intent.setType("image/png");
	      // Attaches as a file Uri whatever viewMethod.getdirfirstfile returns for the share
	      // folder, and lets the user pick the target app.
	      intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(viewMethod.getdirfirstfile(sharedir)));
	      intent.putExtra(Intent.EXTRA_SUBJECT, "share");
	      startActivity(Intent.createChooser(intent,"share"));
	}
}

/*
 * Hosts the game layout and sets up a shared SoundPool with three effects that other code plays
 * through the static playSound. onCreate publishes this activity in the Packstatic instance field,
 * replaces any earlier pool and loads the clips asynchronously. playSound does nothing until a
 * load-complete callback has set isFinishedLoad.
 */
package guo.wai.game.twocars;

import Myview.twocars;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class MainActivity extends Activity {
	private twocars gameview;
	public static SoundPool soundPool;
	public static int currentStreamId = 0;
	private static boolean isFinishedLoad = false;
	/**
	 * Keys 1, 2 and 3 map to the sample ids of the error, hit and score clips.
	 */
	public static Map<Integer, Integer> soundMap = new HashMap<Integer, Integer>();
	public AlertDialog gameoverAlertDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		gameview = this.findViewById(R.id.gameview);
		twocars.packstatic.instance = this;
		// The pool of an earlier game is released before it is replaced.
		if (soundPool != null) {
			soundPool.release();
		}
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 10);
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				// The status is not checked, so the flag is set by whichever clip finishes loading
				// first.
				isFinishedLoad = true;
			}

		});
		soundMap.put(1, soundPool.load(this, R.raw.error, 1));
		soundMap.put(2, soundPool.load(this, R.raw.hit, 1));
		soundMap.put(3, soundPool.load(this, R.raw.getscore, 1));

	}
	/**
	 * 播放音乐
	 * @param sound
	 *            sound对应音乐的名字
	 * @param loop
	 *            loop要转几次
	 * @param context
	 *            this
	 */
	public static void playSound(int sound, int loop, Context context) {
		AudioManager am = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		float currentStreamVolume = am
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxStreamVolume = am
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Volume follows the music stream: at level 7 of 15 both channels play at 7/15 ≈ 0.47.
		float setVolume = (currentStreamVolume / maxStreamVolume);
		if (isFinishedLoad) {
			// Priority 1 and normal rate 1f; a loop of 0 plays once and -1 repeats until stopped.
			currentStreamId = soundPool.play(soundMap.get(sound), setVolume,
					setVolume, 1, loop, 1f);
		}
	}


}

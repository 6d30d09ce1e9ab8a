/*
 * Application subclass whose public fields hold the game-wide timer, score and game-over state,
 * plus the current MainActivity, shared between screens.
 */
package guo.wai.game.twocars;

import android.app.Application;

public class Packstatic extends Application {
	public float second = 0;
	public float recordsecond=0;
	public int Score =0;
	public boolean gameover = false;
	public boolean time_start=true;
	public MainActivity instance=null;
	@Override
	public void onCreate(){
		super.onCreate();

	}
	
}

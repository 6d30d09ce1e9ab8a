/*
 * Stores six best scores as ints in a private shared-preferences file, one key per score kind,
 * with a getter and a setter for each key. Callers such as ScoreActivity read the old value,
 * compare it with the new one and write back.
 */
package guo.wai.game.twocars;

import android.content.Context;
import android.content.SharedPreferences;

public class BestScode {
	private SharedPreferences sp;
	public BestScode(Context context){
		
		sp = context.getSharedPreferences("bestscode", Context.MODE_PRIVATE);
	
	
	
	}
	/**
	 * Returns 0 until a value has been stored under the key.
	 */
	public int getbestscode()
	{
		return sp.getInt("bestscode",0);
	}
	
	public void setbestscode(int bestScode)
	{
		// commit writes to disk synchronously on the calling thread, so the new value is persisted
		// once this returns.
		SharedPreferences.Editor editor=sp.edit();
		editor.putInt("bestscode", bestScode);
		editor.commit();
	}
	
	
	
	public int getminutesbestscode()
	{
		return sp.getInt("minutesbestscode",0);
	}
	
	public void setminutesbestscode(int bestScode)
	{
		SharedPreferences.Editor editor=sp.edit();
		editor.putInt("minutesbestscode", bestScode);
		editor.commit();
	}

	
	
	public int gethourbestscode()
	{
		return sp.getInt("hourbestscode",0);
	}
	
	public void sethourbestscode(int bestScode)
	{
		SharedPreferences.Editor editor=sp.edit();
		editor.putInt("hourbestscode", bestScode);
		editor.commit();
	}
	
	public int getHardsecondbestscode() {
		return sp.getInt("Hardsecondbestscode",0);
	}
	public void setHardsecondbestscode(int bestScode)
	{
		SharedPreferences.Editor editor=sp.edit();
		editor.putInt("Hardsecondbestscode", bestScode);
		editor.commit();
	}
	
	
	
	public int getHardminutesbestscode()
	{
		return sp.getInt("Hardminutesbestscode",0);
	}
	
	public void setHardminutesbestscode(int bestScode)
	{
		SharedPreferences.Editor editor=sp.edit();
		editor.putInt("Hardminutesbestscode", bestScode);
		editor.commit();
	}

	
	
	public int getHardhourbestscode()
	{
		return sp.getInt("Hardhourbestscode",0);
	}
	
	public void setHardhourbestscode(int bestScode)
	{
		SharedPreferences.Editor editor=sp.edit();
		editor.putInt("Hardhourbestscode", bestScode);
		editor.commit();
}
	

}

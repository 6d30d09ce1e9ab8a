/*
 * Animates two car sprites on a transparent SurfaceView that sits above the window, swinging each
 * car back and forth between its two lane positions with no player input. A draw thread clears the
 * surface and calls onDraw in a loop. Each car also has its own turn thread that steps the car's x
 * position; at each lane edge that thread hands over to a fresh thread that drives the car the
 * other way. The draw and turn threads share the position, state, turning flag and angle fields
 * without locking, and all of them stop once surfaceDestroyed clears isRunning.
 */
package Myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import guo.wai.game.twocars.BitmapUtil;
import guo.wai.game.twocars.GestureUtils;
import guo.wai.game.twocars.Packstatic;
import guo.wai.game.twocars.R;

import java.util.Random;

public class hometwocars extends SurfaceView implements SurfaceHolder.Callback{
	/**
	 * Filled in init from the application context, so the app must declare Packstatic as its
	 * Application class, or the cast there throws ClassCastException.
	 */
	public static Packstatic packstatic;
	private SurfaceHolder surfaceHolder;
	private Canvas canvas;
	private Paint paint;
	private Random random;
	private GestureUtils.Screen screen;
	private int Screenwidth;
	
	/**
	 * 变量变量   车辆状态  1为右车  0为左车 
	 */
	private int Screenheight;
	/**
	 * State 0 means the car is heading toward its right lane and state 1 toward its left. Red
	 * starts in its left lane and blue in its right, so they first swing in opposite directions.
	 */
	private int redCarState = 0;
	private int blueCarState = 1;
	private int redCarLeftX,blueCarLeftX;
	private int redCarRightX,blueCarRightX;
	/**
	 * Set by a turn thread while its car is between lanes; onDraw then tilts the car instead of
	 * drawing it upright.
	 */
	private boolean isblueCarTurn=false;
	private boolean isredCarTurn=false;
	/**
	 * Tilt in degrees, stepped by 2 per frame up to ±45 and reset to 0 when the lane change ends.
	 */
	private int blueturndegress;//转向角度
	private long blueturnThreadid;
	private int redturndegress;
	private long redturnThreadid;
	
	
	
	/**
	 * Pixels moved per turn step, width/120; a 1080-pixel-wide screen gives 9.
	 */
	private int carTurnSpeed;//车辆转向的速度   移动位置
	// Set while the surface exists; the draw and turn threads run only then.
	private volatile boolean isRunning = false;
	private Thread drawThread;
	private int CarY;
	
	/**
	 * 车辆位置
	 */
	private int blueCarX;
	private int redCarX;
	
	/**
	 * 车辆图像
	 */
	private Bitmap bluecarBitmap;
	private Bitmap redcarBitmap;
	private int carWidth;
	private int carHeight;
	
	public hometwocars(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	private void init(){
		setKeepScreenOn(true);
		surfaceHolder = getHolder();	
		surfaceHolder.addCallback(this);

		screen = GestureUtils.getScreenPix(getContext());
		Screenwidth = screen.widthPixels;
		Screenheight = screen.heightPixels;
		
		// Drawing the surface above the window in a translucent format lets the cleared pixels
		// show the window content underneath.
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		setFocusable(true);
		packstatic = (Packstatic)this.getContext().getApplicationContext();
		random = new Random();
		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		
		// Car size scales with the screen: 1080 x 1920 gives 90 x 192 pixels, and CarY =
		// (int)(1920/1.3f) = 1476 puts the cars near the bottom.
		carWidth = Screenwidth/12;
		carHeight = Screenheight/10;
		bluecarBitmap = BitmapUtil.getBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bluecar),carWidth, carHeight);
		redcarBitmap = BitmapUtil.getBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.redcar), carWidth, carHeight);

		carTurnSpeed =  Screenwidth/120;
		CarY  = (int) (Screenheight/1.3f);
		blueCarX = blueCarRightX  = (int) (Screenwidth/1.2f);
		// On a 1080-pixel screen red travels between 1080/11 = 98 and 540 - 135 less half its
		// bitmap width, while blue travels between 540 + 135 less half its width and roughly five
		// sixths of the width.
		redCarRightX = Screenwidth/2 - Screenwidth/4/2 - redcarBitmap.getWidth()/2;
		blueCarLeftX = Screenwidth/2 + Screenwidth/4/2 -bluecarBitmap.getWidth()/2;
		redCarX = redCarLeftX = Screenwidth/11;
	}
	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		// A turning car is rotated about its top-left corner, the point the bitmap is drawn at, by
		// an angle that changes 2 degrees per frame, so the ±45 clamp takes hold on the 23rd frame
		// of a turn.
		if(isredCarTurn){
			// State 1 heads left, so the angle goes negative and the car tilts counter-clockwise;
			// state 0 heads right and tilts clockwise.
			if(redCarState==1){
				redturndegress-=2;
				if(redturndegress<-45){
					redturndegress=-45;
				}
				canvas.save();
				canvas.rotate(redturndegress,redCarX, CarY);
				canvas.drawBitmap(redcarBitmap,  redCarX, CarY, paint);
				canvas.restore();
			}else if(redCarState==0){
				redturndegress+=2;
				if(redturndegress>45){
					redturndegress=45;
				}
				canvas.save();
				canvas.rotate(redturndegress,redCarX, CarY);
				canvas.drawBitmap(redcarBitmap,  redCarX, CarY, paint);
				canvas.restore();
			}
		}else {
			
			canvas.drawBitmap(redcarBitmap,  redCarX, CarY, paint);
		}
		
		// Same tilt rules as the red car, applied to the blue car's own fields.
		if(isblueCarTurn){
			if(blueCarState==1){
				blueturndegress-=2;
				if(blueturndegress<-45){
					blueturndegress=-45;
				}
					canvas.save();
					canvas.rotate(blueturndegress,blueCarX, CarY);
					canvas.drawBitmap(bluecarBitmap,  blueCarX,CarY, paint);
					canvas.restore();
			}else if(blueCarState==0){
				blueturndegress+=2;
				if(blueturndegress>45){
					blueturndegress=45;
				}
					canvas.save();
					canvas.rotate(blueturndegress,blueCarX, CarY);
					canvas.drawBitmap(bluecarBitmap,  blueCarX,CarY, paint);
					canvas.restore();
			}
			
		}else{
			canvas.drawBitmap(bluecarBitmap,  blueCarX,CarY, paint);
		}


	}
	
	/*****************************************************************************/
	private void drawCars(){
		// Starts a new thread on each call; surfaceCreated calls this once per surface life, and
		// surfaceDestroyed waits on the thread held in drawThread.
		drawThread = new Thread(){
			@Override
			@SuppressLint("WrongCall")
			public void run(){
				while (isRunning){
				    // The loop ends when surfaceDestroyed clears isRunning, or when lockCanvas
				    // returns null because the surface is gone.
				    canvas = surfaceHolder.lockCanvas();
					if (canvas==null) return;
					// CLEAR wipes last frame's pixels to transparent; the paint is then left in
					// DST_OVER mode, which onDraw's bitmaps are drawn with.
					paint.setXfermode(new PorterDuffXfermode(
							PorterDuff.Mode.CLEAR));
					canvas.drawPaint(paint);
					paint.setXfermode(new PorterDuffXfermode(
							PorterDuff.Mode.DST_OVER));
					// onDraw is called directly on this thread rather than through invalidate, so
					// it runs once per loop pass on the locked surface canvas.
					onDraw(canvas);
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		};
		drawThread.start();
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		isRunning = true;
		drawCars();
		// Each turn thread runs one lane change, then starts a fresh thread of its own kind, so
		// the cars keep swinging until the surface is destroyed.
		new redTurnThread().start();
		new blueTurnThread().start();
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stops the turn threads, and finishes the frame being drawn before the surface is
		// released when this returns.
		isRunning = false;
		try {
			drawThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/********red************/
	class redTurnThread extends Thread{
		@Override
		public void run(){
			// Each pass moves the car one carTurnSpeed step and sleeps 10 ms, so with a 9-pixel
			// step a 270-pixel lane gap takes 30 passes, about 0.3 s.
			while(isRunning){
				// Set on every pass, so onDraw keeps tilting the car for the whole lane change.
				isredCarTurn=true;
				redturnThreadid = this.getId();
				if(redCarState==0){
					redCarX+=carTurnSpeed;
					// The last step can overshoot, so the car is snapped onto the bound. Its state
					// is then flipped, the tilt reset, and a new thread started to drive it
					// straight back before this one returns.
					if(redCarX>=redCarRightX){
						redCarX=redCarRightX;
						redCarState=1;
						redturnThreadid=0;
						isredCarTurn=false;
						redturndegress=0;
						redTurnThread tt = new redTurnThread();
						tt.start();
						return;
					}
				}else if(redCarState==1){
					redCarX-=carTurnSpeed;
					if(redCarX<=redCarLeftX){
						redCarX=redCarLeftX;
						redCarState=0;
						redturnThreadid=0;
						isredCarTurn=false;
						redturndegress=0;
						redTurnThread tt = new redTurnThread();
						tt.start();
						return;
					}
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/********blue************/
	class  blueTurnThread extends Thread{
		@Override
		public void run(){
			while(isRunning){
				isblueCarTurn=true;
				blueturnThreadid = this.getId();
				if(blueCarState==0){
					blueCarX+=carTurnSpeed;
					if(blueCarX>=blueCarRightX){
						blueCarX=blueCarRightX; 
						blueCarState=1;
						blueturnThreadid=0;
						isblueCarTurn=false;
						blueturndegress=0;
						blueTurnThread tt = new blueTurnThread();
						tt.start();
						return;
					}
				}else if(blueCarState==1){
					blueCarX-=carTurnSpeed;
					if(blueCarX<=blueCarLeftX){
						blueCarX=blueCarLeftX;
						blueCarState=0;
						blueturnThreadid=0;
						isblueCarTurn=false;
						blueturndegress=0;
						blueTurnThread tt = new blueTurnThread();
						tt.start();
						return;
					}
				}
				try {
					// Blue sleeps 40 ms per step, a quarter of red's rate: 9 pixels every 40 ms is
					// about 225 pixels per second.
					Thread.sleep(40);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

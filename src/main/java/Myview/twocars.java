/*
 * Runs a falling-obstacle game on a SurfaceView: a red car on the left half and a blue car on the
 * right half each switch between two lanes when that half is tapped, and three obstacles per side
 * fall in a repeating chain. A circle obstacle must be caught, adding one to Score, and letting it
 * reach the bottom ends the game; touching a square ends it at once. surfaceCreated starts a draw
 * thread that clears the surface and calls onDraw each frame, where obstacles advance, are
 * recycled and are tested for collisions. Short-lived threads move cars, reroll obstacle lanes and
 * shapes, add score and play sounds, all by writing this view's fields. When isgameover is set,
 * the draw thread opens ScoreActivity with the score and stops.
 */
package Myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import guo.wai.game.twocars.BitmapUtil;
import guo.wai.game.twocars.GestureUtils;
import guo.wai.game.twocars.MainActivity;
import guo.wai.game.twocars.Packstatic;
import guo.wai.game.twocars.R;
import guo.wai.game.twocars.ScoreActivity;

import java.util.Random;

public class twocars extends SurfaceView implements SurfaceHolder.Callback {
	private SurfaceHolder surfaceHolder;
	private Canvas canvas;
	private Paint paint,notePaint, linepPaint, centerlinePaint, scorePaint;
	private Bitmap bluecarBitmap, redcarBitmap, redBitmap, blueBitmap, redBitmap2, blueBitmap2,redBitmap3,blueBitmap3;
	/**
	 * Pixel sizes derived once in init from the screen size; CarY is the shared top edge of both
	 * cars.
	 */
	private int Screenheight, Screenwidth,obsWidth, obsHeight, carWidth, carHeight, CarY,ScoreSize;
	/**
	 * In each obsnum field 0 marks a circle (to catch) and 1 a square (to avoid); the X fields
	 * hold an obstacle's left edge, one of its side's two lane positions, and the Y fields its top
	 * edge, which is negative while it waits above the screen.
	 */
	private int redCircleOrRect, blueCircleOrRect, Score,
			blueX, redX, red2X, red2Y, red3X, red3Y, blue2X, blue2Y, blue3X, blue3Y, blueY, redY,
			lineWidth, centerlineWidth, redCarX, blueCarX, redCarLeftX, redCarRightX, blueCarLeftX,
			blueCarRightX,distance,blueobsnum,blueobsnum2,blueobsnum3,redobsnum2,redobsnum3,redobsnum,
			bluestance,notesize;
	/**
	 * A car state of 0 means the car sits in its left lane and 1 in its right lane; blue starts at
	 * 1 because blueCarX begins at blueCarRightX. The degree fields hold the tilt drawn during a
	 * turn.
	 */
	private int redCarState = 0,blueCarState = 1,blueturndegress,redturndegress;
	/**
	 * Each start flag marks an obstacle as falling; only the first red and first blue begin set,
	 * and the chain in onDraw switches on the others.
	 */
	private boolean startonered = true, startoneblue = true, isblueCarTurn = false, isredCarTurn = false,startsecondred,startthreered,startsecondblue,startthreeblue;
	private int carTurnSpeed;
	private int redleftOrright, blueleftOrright;
	/**
	 * A nonzero id means that kind of thread is running (turns) or has run (sounds); zero lets a
	 * new one start.
	 */
	private long redturnThreadid, blueturnThreadid,playerrorThreadid,playhitThreadid;
	private int redblueMoveSpeed, redblueMoveSpeed2, redblueMoveSpeed3,redblueMoveSpeed4;
	/**
	 * Nonzero while a score or reroll thread of that kind is running; onDraw starts a new one only
	 * at zero.
	 */
	private long addScoreThreadid = 0,addBlueScoreThreadid = 0,randomBlueThreadid,randomBlueThreadid2,randomBlueThreadid3,randomRedThreadid,randomRedThreadid2,randomRedThreadid3;
	/**
	 * Bounds for the random spacing between falling obstacles, a sixth and a quarter of the screen
	 * height.
	 */
	private int Mindistance,Maxdistance;
	private boolean isgameover = false;
	// Set while the surface exists; the draw thread draws only then.
	private volatile boolean isRunning = false;
	private Thread drawThread;
	private Random random;
	/**
	 * Frame counter for the opening hint; once pinned to 150 it no longer counts frames.
	 */
	private int StartSleep = 0;
	private Bitmap defaultredCircleBitmap,defaultredRectBitmap,defaultblueCircleBitmap,defaultblueRectBitmap;
	private GestureUtils.Screen screen;

	/**
	 * Static, so it holds the application object seen by the last view built; the draw thread
	 * calls finish on its instance at game over.
	 */
	public static Packstatic packstatic;

	public twocars(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Sizes every element from the screen pixel size, so on a 1080x1920 screen a car is 90x192, an
	 * obstacle 90x90 and CarY is 1476 (1920/1.3 = 1476.9, truncated). It runs in the constructor,
	 * before any surface exists, so the draw thread finds every field and bitmap ready on its
	 * first frame.
	 */
	private void init() {
		setKeepScreenOn(true);
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		screen = GestureUtils.getScreenPix(getContext());
		Screenwidth = screen.widthPixels;
		Screenheight = screen.heightPixels;
		// With the surface above the window and a translucent format, the pixels the draw loop
		// clears come out transparent rather than black.
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		setFocusable(true);

		// The cast throws ClassCastException unless the app's Application class is Packstatic.
		packstatic = (Packstatic) getContext().getApplicationContext();

		random = new Random();

		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		carWidth = Screenwidth / 12;
		carHeight = Screenheight / 10;
		obsWidth = Screenwidth / 12;
		obsHeight = Screenwidth / 12;
		bluecarBitmap = BitmapUtil.getBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.bluecar), carWidth, carHeight);
		redcarBitmap = BitmapUtil.getBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.redcar), carWidth, carHeight);
		defaultredCircleBitmap = BitmapUtil.getBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.redcircle), obsWidth, obsHeight);
		defaultredRectBitmap = BitmapUtil.getBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.redrect), obsWidth, obsHeight);
		// The first obstacle on each side starts as a circle and the other two as squares,
		// matching the obsnum values: the first's stays at its default 0 and the others are set to
		// 1 below.
		redBitmap = defaultredCircleBitmap;
		redBitmap3 = defaultredRectBitmap;
		redBitmap2 = defaultredRectBitmap;
		defaultblueCircleBitmap = BitmapUtil.getBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.bluecircle), obsWidth, obsHeight);
		defaultblueRectBitmap= BitmapUtil.getBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.bluerect), obsWidth, obsHeight);
		blueBitmap= defaultblueCircleBitmap;
		blueBitmap3= defaultblueRectBitmap;
		blueBitmap2= defaultblueRectBitmap;
		blueobsnum2=1;
		blueobsnum3 = 1;
		redobsnum2=1;
		redobsnum3 = 1;
		// On a 1920-pixel height the spacing bounds are 480 and 320.
		Maxdistance = Screenheight/4;
		Mindistance = Screenheight/6;
		// Falling speeds in pixels per frame, 19, 21, 24 and 27 on a 1920-pixel height; addSpeed
		// copies the later ones into redblueMoveSpeed, which both sides use.
		redblueMoveSpeed = Screenheight / 100;
		redblueMoveSpeed2 = Screenheight / 90;
		redblueMoveSpeed3 = Screenheight / 80;
		redblueMoveSpeed4 = Screenheight / 70;
		carTurnSpeed = Screenwidth / 100;
		lineWidth = Screenwidth / 80;
		centerlineWidth = Screenwidth / 60;
		CarY = (int) (Screenheight / 1.3f);
		// Red's left lane and the first red obstacle start at width/11, 98 on a 1080-wide screen.
		redCarX = Screenwidth / 11;
		redCarLeftX = redCarX;
		redX = redCarX;
		blueCarX = (int) (Screenwidth / 1.2f);
		blueCarRightX = blueCarX;
		blue2X = blueCarX;
		blue3X = blueCarX;
		// Three eighths of the width less half the scaled car bitmap centres red's right lane in
		// the second quarter of the screen, and blueCarLeftX below does the same for the third
		// quarter; with width 1080 and a 90-wide bitmap that gives 360 and 630.
		redCarRightX = Screenwidth / 2 - Screenwidth / 4 / 2 - redcarBitmap.getWidth() / 2;
		red2X = redCarRightX;
		red3X = redCarRightX;
		blueCarLeftX = Screenwidth / 2 + Screenwidth/4/2-bluecarBitmap.getWidth()/2;
		blueX = blueCarLeftX;
		ScoreSize = Screenwidth/10;
		// Spacing values are drawn now because the chain checks in onDraw compare against them
		// from the first moving frame.
		randomStance();
		randomBlueStance();
		notesize = Screenwidth/20;

		linepPaint = new Paint();
		linepPaint.setColor(Color.parseColor("#6ec2fe"));
		linepPaint.setAntiAlias(true);
		linepPaint.setStrokeWidth(lineWidth);

		centerlinePaint = new Paint();
		centerlinePaint.setColor(Color.parseColor("#6ec2fe"));
		centerlinePaint.setAntiAlias(true);
		centerlinePaint.setStrokeWidth(centerlineWidth);

		scorePaint = new Paint();
		scorePaint.setColor(Color.WHITE);
		scorePaint.setAntiAlias(true);
		scorePaint.setTextSize(ScoreSize);

		notePaint= new Paint();
		notePaint.setColor(Color.WHITE);
		notePaint.setAntiAlias(true);
		notePaint.setTextSize(notesize);

	}

	/**
	 * Raises the shared falling speed from the score each frame: 41 to 79 uses the second speed,
	 * 81 to 149 the third and above 150 the fourth. At exactly 40, 80 or 150 no branch matches and
	 * the speed set on an earlier frame stays; since Score only grows, that is the previous tier's
	 * speed.
	 */
	private void addSpeed(){
		if(Score>40&&Score<80){
			redblueMoveSpeed =  redblueMoveSpeed2;
		}else if(Score>80&&Score<150){
			redblueMoveSpeed =  redblueMoveSpeed3;
		}else if(Score>150){
			redblueMoveSpeed = redblueMoveSpeed4;
		}
	}

	/**
	 * Draws one frame and advances the game by one step, so every movement here happens once per
	 * frame. Order: lane lines, both cars, then after the hint period the six obstacles move and
	 * recycle, then the score, then the six collision tests.
	 */
	@SuppressLint("DrawAllocation") @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		addSpeed();
		canvas.save();
		// Lines at a quarter, half and three quarters of the width split the screen into four
		// lanes; the thicker centre line divides red's half from blue's.
		canvas.drawLine(Screenwidth / 4, 0, Screenwidth / 4, Screenheight, linepPaint);
		canvas.drawLine(Screenwidth / 2, 0, Screenwidth / 2, Screenheight, centerlinePaint);
		canvas.drawLine(Screenwidth - Screenwidth / 4, 0, Screenwidth - Screenwidth / 4, Screenheight, linepPaint);
		canvas.restore();

		// While a turn thread moves the car, the tilt changes by 2 degrees a frame up to 45,
		// positive when leaving the left lane (state 0, moving right) and negative when leaving
		// the right; the pivot is the car's top-left corner, and the turn thread resets the angle
		// to 0 on arrival.
		if (isredCarTurn){
			if (redCarState==1){
				redturndegress -= 2;
				if (redturndegress < -45) {
					redturndegress = -45;
				}
				canvas.save();
				canvas.rotate(redturndegress, redCarX, CarY);
				canvas.drawBitmap(redcarBitmap, redCarX, CarY, paint);
				canvas.restore();
			}else if (redCarState==0){
				redturndegress += 2;
				if (redturndegress > 45) {
					redturndegress = 45;
				}
				canvas.save();
				canvas.rotate(redturndegress, redCarX, CarY);
				canvas.drawBitmap(redcarBitmap, redCarX, CarY, paint);
				canvas.restore();
			}
		}else {
			canvas.drawBitmap(redcarBitmap, redCarX, CarY, paint);
		}

		if (isblueCarTurn){
			if (blueCarState==1){
				blueturndegress -= 2;
				if (blueturndegress < -45) {
					blueturndegress = -45;
				}
				canvas.save();
				canvas.rotate(blueturndegress, blueCarX, CarY);
				canvas.drawBitmap(bluecarBitmap, blueCarX, CarY, paint);
				canvas.restore();
			}else if (blueCarState==0){
				blueturndegress += 2;
				if (blueturndegress > 45) {
					blueturndegress = 45;
				}
				canvas.save();
				canvas.rotate(blueturndegress, blueCarX, CarY);
				canvas.drawBitmap(bluecarBitmap, blueCarX, CarY, paint);
				canvas.restore();
			}
		}else {
			canvas.drawBitmap(bluecarBitmap, blueCarX, CarY, paint);
		}
		// For the first 100 frames only the two hint strings are shown and obstacles do not move.
		if (StartSleep < 100) {
			canvas.drawText(getContext().getString(R.string.nomiss), Screenwidth / 4, Screenheight / 2, notePaint);
			canvas.drawText(getContext().getString(R.string.turn), Screenwidth / 4, Screenheight / 2 + ScoreSize, notePaint);
		}
		StartSleep++;
		if (StartSleep >= 100) {
			// Pinning the counter keeps it at or above 100 without growing toward overflow, so the
			// hint stays hidden and the obstacle code keeps running.
			StartSleep=150;

			// Each red obstacle falls by the shared speed; reaching the bottom recycles it above
			// the screen with a fresh spacing, lane and shape, and a circle that got there
			// uncaught ends the game.
			if (startonered) {
				redY += redblueMoveSpeed;
				canvas.save();
				canvas.drawBitmap(redBitmap, redX, redY, paint);
				canvas.restore();
				if (redY >= Screenheight) {
					if(redobsnum==0){
						playerror();
						isgameover = true;
						Log.e("redobs", "gameover");
					}
					startonered = false;
					randomStance();
					// Parked distance pixels above the top edge, so it re-enters from above.
					redY = 0 - distance;
					// A reroll is started only when none for this obstacle is in progress.
					if(randomRedThreadid==0){
						new randomRedCircleOrRect().start();
					}

				}
				// Once this obstacle has fallen to the current spacing, the next in the ring
				// starts falling: first starts second, second starts third, third restarts first.
				// With distance 320, the second begins when the first's top reaches 320.
				if(redY >= distance&&!startsecondred){
					startsecondred = true;
				}
			}
			if (startsecondred) {
				red2Y += redblueMoveSpeed;
				canvas.save();
				canvas.drawBitmap(redBitmap2, red2X, red2Y, paint);
				canvas.restore();
				if (red2Y >= Screenheight) {
					if(redobsnum2==0){
						playerror();
						isgameover = true;
						Log.e("redobs2", "gameover");
					}
					startsecondred = false;
					randomStance();
					red2Y = 0 - distance;
					if(randomRedThreadid2==0){
						new randomRedCircleOrRect2().start();
					}
				}
				if(red2Y >= distance&&!startthreered){
					startthreered = true;
				}
			}
			if (startthreered) {
				red3Y += redblueMoveSpeed;
				canvas.save();
				canvas.drawBitmap(redBitmap3, red3X, red3Y, paint);
				canvas.restore();
				if (red3Y >= Screenheight) {
					if(redobsnum3==0){
						playerror();
						isgameover = true;
						Log.e("redobs3", "gameover");
					}
					startthreered = false;
					randomStance();
					red3Y = 0 - distance;
					if(randomRedThreadid3==0){
						new randomRedCircleOrRect3().start();
					}

				}
				// Closes the ring: the first red obstacle resumes only after it was recycled and
				// once the third has fallen far enough.
				if(red3Y >= distance&&!startonered){
					startonered = true;
				}
			}

			// Blue repeats the red sequence with its own three obstacles and its own spacing,
			// bluestance.
			if (startoneblue) {
				blueY += redblueMoveSpeed;
				canvas.save();
				canvas.drawBitmap(blueBitmap, blueX, blueY, paint);
				canvas.restore();
				if (blueY >= Screenheight) {
					if(blueobsnum==0){
						playerror();
						isgameover = true;
						Log.e("blueobs", "gameover");
					}
					startoneblue = false;
					randomBlueStance();
					blueY = 0 - bluestance;
					if(randomBlueThreadid==0){
						new randomBlueCircleOrRect().start();
					}

				}
				if(blueY >= bluestance&&!startsecondblue){
					startsecondblue= true;
				}
			}
			if (startsecondblue) {
				blue2Y += redblueMoveSpeed;
				canvas.save();
				canvas.drawBitmap(blueBitmap2, blue2X, blue2Y, paint);
				canvas.restore();
				if (blue2Y >= Screenheight) {
					if(blueobsnum2==0){
						playerror();
						isgameover = true;
						Log.e("blueobs2", "gameover");
					}
					startsecondblue = false;
					randomBlueStance();
					blue2Y = 0 - bluestance;
					if(randomBlueThreadid2==0){
						new randomBlueCircleOrRect2().start();
					}
				}
				if(blue2Y >= bluestance&&!startthreeblue){
					startthreeblue = true;
				}
			}
			if (startthreeblue) {
				blue3Y += redblueMoveSpeed;
				canvas.save();
				canvas.drawBitmap(blueBitmap3, blue3X, blue3Y, paint);
				canvas.restore();
				if (blue3Y >= Screenheight) {
					if(blueobsnum3==0){
						playerror();
						isgameover = true;
						Log.e("blueobs3", "gameover");
					}
					startthreeblue = false;
					randomBlueStance();
					blue3Y = 0 - bluestance;
					if(randomBlueThreadid3==0){
						new randomBlueCircleOrRect3().start();
					}
				}
				if(blue3Y >= bluestance&&!startoneblue){
					startoneblue= true;
				}
			}
		}

		//显示分数
		canvas.drawText(String.valueOf(Score), Screenwidth / 2, Screenheight / 8, scorePaint);
		//判断碰撞
		if (isCollsionWithRect(redCarX, CarY, carWidth, carHeight, redX, redY,
				obsWidth, obsHeight)) {
			// A caught circle scores only if no red score thread is running; otherwise nothing
			// changes and, as the circle still overlaps, the test repeats next frame. A scored
			// circle leaves the chain and is parked above the screen at once so it cannot be
			// counted twice.
			if(redobsnum==0){
				if(addScoreThreadid==0){
					startonered = false;
					new randomRedCircleOrRect().start();
					randomStance();
					redY = 0-distance;
					new addScore().start();
				}
			}else if(redobsnum==1){
				// Touching a square ends the game; the draw thread acts on it after this frame is
				// posted.
				playhit();
				isgameover = true;
				Log.e("state", "gameover");
			}
		}
		if(isCollsionWithRect(redCarX, CarY, carWidth, carHeight, red2X, red2Y,
				obsWidth, obsHeight)){
			if(redobsnum2==0){
				if(addScoreThreadid==0){
					startsecondred = false;
					new randomRedCircleOrRect2().start();
					randomStance();
					red2Y = 0-distance;
					new addScore().start();
				}
			}else if(redobsnum2==1){
				playhit();
				isgameover = true;
				Log.e("state2", "gameover");
			}
		}
		if(isCollsionWithRect(redCarX, CarY, carWidth, carHeight, red3X, red3Y,
				obsWidth, obsHeight)){
			if(redobsnum3==0){
				if(addScoreThreadid==0){
					startthreered = false;
					new randomRedCircleOrRect3().start();
					randomStance();
					red3Y = 0-distance;
					new addScore().start();
				}
			}else if(redobsnum3==1){
				playhit();
				isgameover = true;
				Log.e("state3", "gameover");
			}
		}

		// The blue tests mirror the red ones, guarded by the blue score id.
		if(isCollsionWithRect(blueCarX, CarY, carWidth, carHeight, blueX, blueY,
				obsWidth, obsHeight)){
			if(blueobsnum==0){
				if(addBlueScoreThreadid==0){
					startoneblue = false;
					new randomBlueCircleOrRect().start();
					randomBlueStance();
					blueY = 0-bluestance;
					new addBlueScore().start();
				}
			}else if(blueobsnum==1){
				playhit();
				isgameover = true;
				Log.e("state", "gameover");
			}
		}
		if(isCollsionWithRect(blueCarX, CarY, carWidth, carHeight, blue2X, blue2Y,
				obsWidth, obsHeight)){
			if(blueobsnum2==0){
				if(addBlueScoreThreadid==0){
					startsecondblue = false;
					new randomBlueCircleOrRect2().start();
					randomBlueStance();
					blue2Y = 0-bluestance;
					new addBlueScore().start();
				}
			}else if(blueobsnum2==1){
				playhit();
				isgameover = true;
				Log.e("state", "gameover");
			}
		}
		if(isCollsionWithRect(blueCarX, CarY, carWidth, carHeight, blue3X, blue3Y,
				obsWidth, obsHeight)){
			if(blueobsnum3==0){
				if(addBlueScoreThreadid==0){
					startthreeblue = false;
					new randomBlueCircleOrRect3().start();
					randomBlueStance();
					blue3Y = 0-bluestance;
					new addBlueScore().start();
				}
			}else if(blueobsnum3==1){
				playhit();
				isgameover = true;
				Log.e("state", "gameover");
			}
		}
	}

	/**
	 * 画车
	 */
	private void drawCars() {
		// The loop runs until isRunning is cleared, lockCanvas returns null or the game ends; each
		// pass draws and posts one frame with no sleep, so the frame rate, and with it the falling
		// speed, follows how fast frames can be drawn and posted.
		drawThread = new Thread() {
			@SuppressLint("WrongCall")
			@Override
			public void run() {
				while (isRunning) {
					canvas = surfaceHolder.lockCanvas();
					if (canvas == null) {
						return;
					}
					// Filling with CLEAR empties the whole canvas to transparent, erasing the
					// previous frame.
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
					canvas.drawPaint(paint);

					// The same paint draws the bitmaps in onDraw, so with DST_OVER each car and
					// obstacle lands beneath anything already drawn where they overlap, such as
					// the lane lines.
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
					onDraw(canvas);

					surfaceHolder.unlockCanvasAndPost(canvas);

					// Game over is checked after posting, so the last frame is shown;
					// ScoreActivity then gets the score under the key score, finish is called on
					// packstatic.instance, and the loop ends.
					if(isgameover){
						Intent intent = new Intent(getContext(), ScoreActivity.class);
						intent.putExtra("score",Score);
						getContext().startActivity(intent);
						packstatic.instance.finish();
						break;
					}
				}
			}
		};
		drawThread.start();
	}

	/**
	 * Starts the miss sound unless a thread for it has already stored its id; the id is never set
	 * back to zero, so once one has run, later calls start nothing.
	 */
	private void playerror() {
		if (playerrorThreadid == 0) {
			new playerror().start();
		}
	}

	/**
	 * Same scheme as playerror, for the hit sound.
	 */
	private void playhit() {
		if (playhitThreadid == 0) {
			new playhit().start();
		}
	}

	class playerror extends Thread {

		@Override
		public void run() {
			playerrorThreadid = getId();
			MainActivity.playSound(1, 0, getContext());
		}

	}

	class playhit extends Thread {

		@Override
		public void run() {
			playhitThreadid = getId();
			MainActivity.playSound(2, 0, getContext());
		}

	}

	/**
	 * 随机红方障碍物（圆形/方形）
	 */
	private void getRedCircleRect2() {
		// nextInt(2) yields 0 or 1, so one branch runs and redobsnum2 equals the drawn value: 0
		// gives a circle, 1 a square. Bitmap and number are set together so what is drawn matches
		// how a collision is judged.
		redCircleOrRect = random.nextInt(2);
		if (redCircleOrRect == 0) {
			redobsnum2=0;
			redBitmap2 = defaultredCircleBitmap;
		} else if (redCircleOrRect == 1) {
			redobsnum2=1;
			redBitmap2 = defaultredRectBitmap;
		}
		Log.e("redobsnum2", String.valueOf(redobsnum2));
	}

	private void getRedCircleRect3() {
		redCircleOrRect = random.nextInt(2);
		if (redCircleOrRect == 0) {
			redobsnum3=0;
			redBitmap3 = defaultredCircleBitmap;
		} else if (redCircleOrRect == 1) {
			redobsnum3=1;
			redBitmap3 = defaultredRectBitmap;
		}
		Log.e("redobsnum3", String.valueOf(redobsnum3));
	}

	/**
	 * Same as getRedCircleRect2, for the first red obstacle.
	 */
	private void getRedCircleRect() {
		redCircleOrRect = random.nextInt(2);
		if (redCircleOrRect == 0) {
			redobsnum=0;
			redBitmap = defaultredCircleBitmap;
		} else if (redCircleOrRect == 1) {
			redobsnum=1;
			redBitmap = defaultredRectBitmap;
		}
		Log.e("redobsnum", String.valueOf(redobsnum));
	}

	/**
	 * Picks a lane and shape for the first red obstacle off the draw thread; lane 0 is redCarLeftX
	 * and 1 is redCarRightX, the same x the red car uses in that lane, so an obstacle lines up
	 * with the car.
	 */
	class randomRedCircleOrRect extends Thread {

		@Override
		public void run() {
			randomRedThreadid = getId();
			redleftOrright = random.nextInt(2);
			if (redleftOrright == 0) {
				getRedCircleRect();
				redX = redCarLeftX;
			} else if (redleftOrright == 1) {
				getRedCircleRect();
				redX = redCarRightX;
			}
			randomRedThreadid = 0;
		}

	}

	class randomRedCircleOrRect2 extends Thread {

		@Override
		public void run() {
			randomRedThreadid2 = getId();
			redleftOrright = random.nextInt(2);
			if (redleftOrright == 0) {
				getRedCircleRect2();
				red2X = redCarLeftX;
			} else if (redleftOrright == 1) {
				getRedCircleRect2();
				red2X = redCarRightX;
			}
			randomRedThreadid2 = 0;
		}

	}

	class randomRedCircleOrRect3 extends Thread {

		@Override
		public void run() {
			randomRedThreadid3 = getId();
			redleftOrright = random.nextInt(2);
			if (redleftOrright == 0) {
				getRedCircleRect3();
				red3X = redCarLeftX;
			} else if (redleftOrright == 1) {
				getRedCircleRect3();
				red3X = redCarRightX;
			}
			randomRedThreadid3 = 0;
		}

	}

	/**
	 * nextInt(Maxdistance) gives 0 to Maxdistance-1 and values below Mindistance are raised to it,
	 * so distance lands in [Mindistance, Maxdistance); on a 1920-pixel screen that is 320 to 479,
	 * with 320 drawn about two times in three. Maxdistance must be positive or nextInt throws
	 * IllegalArgumentException. All three red obstacles share this one value.
	 */
	private void randomStance() {
		distance = random.nextInt(Maxdistance);
		if(distance<Mindistance){
			distance = Mindistance;
		}
		Log.e("distance", String.valueOf(distance));
	}

	/**
	 * Blue counterpart of getRedCircleRect2, setting blueobsnum2 and its bitmap together.
	 */
	private void getBlueCircleRect2() {
		blueCircleOrRect = random.nextInt(2);
		if (blueCircleOrRect == 0) {
			blueobsnum2=0;
			blueBitmap2 = defaultblueCircleBitmap;
		} else if (blueCircleOrRect == 1) {
			blueobsnum2=1;
			blueBitmap2 = defaultblueRectBitmap;
		}
		Log.e("blueobsnum2", String.valueOf(blueobsnum2));
	}
	private void getBlueCircleRect3() {
		blueCircleOrRect = random.nextInt(2);
		if (blueCircleOrRect == 0) {
			blueobsnum3=0;
			blueBitmap3 = defaultblueCircleBitmap;
		} else if (blueCircleOrRect == 1) {
			blueobsnum3=1;
			blueBitmap3 = defaultblueRectBitmap;
		}
		Log.e("blueobsnum3", String.valueOf(blueobsnum3));
	}
	private void getBlueCircleRect() {
		blueCircleOrRect = random.nextInt(2);
		if (blueCircleOrRect == 0) {
			blueobsnum=0;
			blueBitmap = defaultblueCircleBitmap;
		} else if (blueCircleOrRect == 1) {
			blueobsnum=1;
			blueBitmap = defaultblueRectBitmap;
		}
		Log.e("blueobsnum", String.valueOf(blueobsnum));
	}

	/**
	 * Blue counterpart of randomRedCircleOrRect, choosing between blueCarLeftX and blueCarRightX.
	 */
	class randomBlueCircleOrRect extends Thread {

		@Override
		public void run() {
			randomBlueThreadid = getId();
			blueleftOrright = random.nextInt(2);
			if (blueleftOrright == 0) {
				getBlueCircleRect();
				blueX = blueCarLeftX;
			} else if (blueleftOrright == 1) {
				getBlueCircleRect();
				blueX = blueCarRightX;
			}
			randomBlueThreadid = 0;
		}

	}
	class randomBlueCircleOrRect2 extends Thread {

		@Override
		public void run() {
			randomBlueThreadid2 = getId();
			blueleftOrright = random.nextInt(2);
			if (blueleftOrright == 0) {
				getBlueCircleRect2();
				blue2X = blueCarLeftX;
			} else if (blueleftOrright == 1) {
				getBlueCircleRect2();
				blue2X = blueCarRightX;
			}
			randomBlueThreadid2 = 0;
		}

	}
	class randomBlueCircleOrRect3 extends Thread {

		@Override
		public void run() {
			randomBlueThreadid3 = getId();
			blueleftOrright = random.nextInt(2);
			if (blueleftOrright == 0) {
				getBlueCircleRect3();
				blue3X = blueCarLeftX;
			} else if (blueleftOrright == 1) {
				getBlueCircleRect3();
				blue3X = blueCarRightX;
			}
			randomBlueThreadid3 = 0;
		}

	}

	/**
	 * Blue counterpart of randomStance, written to bluestance.
	 */
	private void randomBlueStance() {
		bluestance = random.nextInt(Maxdistance);
		if(bluestance<Mindistance){
			bluestance = Mindistance;
		}
		Log.e("bluestance", String.valueOf(bluestance));
	}

	/**
	 * A finger going down on the right half of the screen turns the blue car, and one on the left
	 * half turns the red car; moving or lifting it turns nothing. While a turn thread is still
	 * moving that car, new touches for it are ignored.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// 判断手指触屏的数量
		int pCount = event.getPointerCount();
		Log.e("pCount", String.valueOf(pCount));
		// Only the pointer at the action index is handled, so fingers already resting on the
		// screen do not turn a car again when another finger goes down.
		for (int i = 0;i<pCount;i++) {
			if ((action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_POINTER_DOWN)
					|| i != event.getActionIndex()) {
				continue;
			}
			int x = (int) event.getX(i);
			// The side is chosen from x alone, with the exact middle going to blue.
			if (x >= Screenwidth / 2) {
				if (blueturnThreadid == 0) {
					isblueCarTurn = true;
					new blueTurnThread().start();
				}
			} else {
				if (redturnThreadid == 0) {
					isredCarTurn = true;
					new redTurnThread().start();
				}
			}
		}
		// Returning true consumes the down event, so the view keeps receiving the rest of the
		// gesture.
		return true;
	}

	/**
	 * Both score threads add to the same Score, but each side has its own guard id, so a red and a
	 * blue catch can be counted at the same moment; they add one at a time on the view's lock.
	 */
	class addScore extends Thread {

		@Override
		public void run() {
			// The guard id is set here and cleared after playSound returns, so onDraw ignores
			// further red catches until then.
			addScoreThreadid = getId();
			synchronized (twocars.this) {
				Score++;
			}
			MainActivity.playSound(3,0,getContext());
			Log.e("score", String.valueOf(Score));
			addScoreThreadid = 0;
		}

	}

	/**
	 * Same as addScore but guarded by the blue id, so a red catch does not block a blue one.
	 */
	class addBlueScore extends Thread {

		@Override
		public void run() {
			addBlueScoreThreadid = getId();
			synchronized (twocars.this) {
				Score++;
			}
			MainActivity.playSound(3,0,getContext());
			Log.e("score", String.valueOf(Score));
			addBlueScoreThreadid = 0;
		}

	}

	/**
	 * Slides the red car toward its other lane by carTurnSpeed every 10 ms; on arrival it snaps to
	 * the lane x, flips redCarState, clears the tilt and the id, and ends. On a 1080-wide screen
	 * the step is 10 pixels, so 98 to 360 takes 27 steps with 26 sleeps, at least 260 ms.
	 */
	class redTurnThread extends Thread {

		@Override
		public void run() {
			while (true) {
				// Rewritten each pass; the first write marks the turn as running for onTouchEvent.
				redturnThreadid = getId();
				if (redCarState == 0) {
					redCarX = redCarX+carTurnSpeed;
					if (redCarX >= redCarRightX) {
						redCarX =redCarRightX;
						redCarState = 1;
						redturnThreadid = 0;
						isredCarTurn = false;
						redturndegress = 0;
						break;
					}
				} else if (redCarState == 1) {
					redCarX = redCarX-carTurnSpeed;
					if (redCarX <=redCarLeftX) {
						redCarX =redCarLeftX;
						redCarState = 0;
						redturnThreadid = 0;
						isredCarTurn = false;
						redturndegress = 0;
						break;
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

	/**
	 * Mirror of redTurnThread between blueCarLeftX and blueCarRightX; blue begins in state 1, so
	 * its first turn moves left.
	 */
	class blueTurnThread extends Thread {

		@Override
		public void run() {
			while (true) {
				blueturnThreadid = getId();
				if (blueCarState == 0) {
					blueCarX = blueCarX+carTurnSpeed;
					if (blueCarX >= blueCarRightX) {
						blueCarX =blueCarRightX;
						blueCarState = 1;
						blueturnThreadid = 0;
						isblueCarTurn = false;
						blueturndegress = 0;
						break;
					}
				} else if (blueCarState == 1) {
					blueCarX = blueCarX-carTurnSpeed;
					if (blueCarX <=blueCarLeftX) {
						blueCarX =blueCarLeftX;
						blueCarState = 0;
						blueturnThreadid = 0;
						isblueCarTurn = false;
						blueturndegress = 0;
						break;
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

	/**
	 * Sizes come from the screen, not the surface, so a size change needs nothing here.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/**
	 * Each new surface starts a fresh draw thread; game fields are not reset, so a recreated
	 * surface continues the same game.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		isRunning = true;
		drawCars();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The surface is released when this returns, so the frame being drawn is finished first.
		isRunning = false;
		try {
			drawThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 碰撞检测
	 * 
	 * @param x1
	 *            ,y1是车的x，y，x2,y2是障碍的x,y,w1,h1是车的长宽，w2,h2是障碍的长宽
	 */
	public boolean isCollsionWithRect(int x1, int y1, int w1, int h1, int x2,
			int y2, int w2, int h2) {
		// 如果x轴上碰撞了
		if ((x1 < x2 || x1 < x2 + w2) && (x1 > x2 || x1 + w1 > x2)) {
			// 再看y轴上碰撞了吗
			return (y1 < y2 || y1 < y2 + h2) && (y1 > y2 || y1 + h1 > y2);
		} else {
			// Reached when the x ranges do not overlap. With positive widths the x test reduces to
			// x1 < x2 + w2 and x2 < x1 + w1, so edges that only touch do not collide; the y test
			// is the same. Example: a car at y 1476, height 192, and an obstacle at y 1400, height
			// 90, overlap since 1476 < 1490 and 1400 < 1668.
			return false;
		}
	}

}

/*
 * Runs a full-screen radar display that shows moving ghost markers, timed by the clock, turning
 * with the device's compass heading. onCreate measures the screen and loads the bitmaps, sounds
 * and skin. It then adds a RadarView, whose constructor seeds the ghost list and starts a
 * background thread. The UI thread redraws the view without pause: each frame advances the sweep
 * and the fades, and the sweep lights a ghost, with a beep, when it passes that ghost's bearing.
 * The thread may nudge ghosts once per one-second tick and respawns them ten seconds after the
 * list empties. The two sides share the ghosts list under the view's lock, plus the static
 * heading, screenState and skinIndex; the power button drives screenState through setScreenState,
 * and the config button opens ConfigActivity.
 */
package ghost.detector.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import skin.ads.PointState;
import skin.ads.SoundEffects;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class GhostRadarActivity extends Activity implements SensorListener{

		
		/**
		 * Custom view whose onDraw renders one frame and invalidates at once, so frames follow
		 * each other as fast as the UI thread draws. Every rate below is therefore per frame, not
		 * per unit of time: 3 degrees of sweep, 3 alpha steps of fade, 5 alpha steps of ghost
		 * decay. Its run method is the ghost-moving thread, and both sides synchronize on this
		 * view.
		 */
		public final class RadarView extends View implements Runnable{
			
			/**
			 * Loop condition of run; nothing in this class sets it false, and the thread ends when
			 * onDestroy kills the process.
			 */
			public boolean running = false;
			
			public RadarView(Context context) {
				super(context);				
				System.out.println("GHOST RADAR---------------------------:RadarThread");						
				// The ghost list must exist before the thread starts, because run reads
				// ghosts.size() on its first pass; resetGhosts also needs maxRadius and minRadius,
				// which onCreate computes before building this view.
				resetGhosts(GhostRadarActivity.this);				
				running = true;
				Thread t = new Thread(this);				
				t.start();				
			}			
			
			@Override
			public final void onDraw(Canvas canvas) {							
			      synchronized(this)
			      {	        	  
			    	  // Drawing under the view's lock keeps run from moving or removing ghosts
			    	  // mid-frame; invalidate then schedules the next frame, and that is what
			    	  // keeps the sweep and fades animating.
			    	  drawFrame(canvas);
			         invalidate();
			      }				
			}
			
			/**
			 * Dispatches on the shared screenState. OFF shows the still radar and ring, IN fades
			 * the sweep in or out, ON draws ghosts under the moving sweep, and CONFIG shows only
			 * the loading image on black. The values 3 and 5, used by onBackPressed, match no case
			 * and draw nothing. Any NullPointerException while drawing drops the rest of that
			 * frame without a trace.
			 */
			public final void drawFrame(Canvas canvas){
				try{
					switch(screenState){
						case GhostRadarActivity.SCREEN_OFF:
							drawRadarBase(canvas);
							drawRingOverlay(canvas);
							break;
						case GhostRadarActivity.SCREEN_IN:	
							drawFading(canvas);
							break;
						case GhostRadarActivity.SCREEN_ON:
							drawGhosts(canvas);
							break;
						case GhostRadarActivity.SCREEN_CONFIG:
							// The loading image is centred horizontally with its top at three
							// quarters of the screen height.
							if(canvas != null){
								canvas.drawColor(Color.BLACK);
								canvas.drawBitmap(loadingBitmap, screenWidth/2 - loadingBitmap.getWidth()/2, screenHeight/4*3, null);
							}
																
							break;
					}
				}catch(NullPointerException e){
					
				}						
			}
			
			/**
			 * Draws one fade frame. The sweep is drawn at the current alpha, which then moves 3
			 * per frame toward 255 or 0 as fadingIn says, so a full fade from 0 takes 85 frames
			 * (255 / 3). drawSweep keeps advancing sweepAngle during the fade.
			 */
			public final void drawFading(Canvas canvas){
				drawRadarBase(canvas);
				drawSweep(canvas);
				drawRingOverlay(canvas);
				
				if(fadingIn){
					fadeAlpha += 3;
				}else{
					fadeAlpha -= 3;
				}
	        	// Clamping keeps the alpha inside 0..255 before the state flips; going to ON
	        	// leaves the sweep fully opaque.
	        	if(fadeAlpha >= 255){
	        		fadeAlpha = 255;
	        		setScreenState(GhostRadarActivity.SCREEN_ON);
	        	}
	        	// setScreenState(SCREEN_OFF) also zeroes fadeAlpha and the sweep paint's alpha, so
	        	// the next fade-in starts from 0.
	        	if(fadeAlpha <= 0){
	        		fadeAlpha = 0;
	        		setScreenState(GhostRadarActivity.SCREEN_OFF);
	        	}
	        	// Set after the state checks, so the next frame's drawSweep uses this value; at
	        	// the end of a fade-out it repeats the 0 that setScreenState already set.
	        	sweepPaint.setAlpha(fadeAlpha);
			}
			
			/**
			 * Draws the ON frame: for each ghost it works out a bearing, lights the ghost when the
			 * sweep passes that bearing, and fades it out over later frames. Ghosts are drawn
			 * after drawRadarBase, so their coordinates are in the radar's frame, centred and
			 * turned by the negative heading.
			 */
			public final void drawGhosts(Canvas canvas){
				
				canvas.drawColor(Color.TRANSPARENT);				
				
				drawRadarBase(canvas);								
				
				try{
					for(int i = 0; i < ghosts.size(); i++){					
						
						// atan gives -90..90 degrees from posX/posY, and the quadrant adjustments
						// below spread that over 0..360. For example, posX 100, posY -100 gives
						// atan(-1) = -45, plus 90 = 45; posX 100, posY 100 gives 45 + 90 = 135.
						double rotation = Math.toDegrees(Math.atan(ghosts.get(i).posX/ghosts.get(i).posY));
					
						if(ghosts.get(i).posX > 0 && ghosts.get(i).posY < 0
							|| ghosts.get(i).posX > 0 && ghosts.get(i).posY > 0){
							rotation += 90;
						}else if(ghosts.get(i).posX < 0 && ghosts.get(i).posY > 0
							|| ghosts.get(i).posX < 0 && ghosts.get(i).posY < 0){
							rotation += 270;
						}
				
						// Adding 360 - heading makes the bearing follow the compass, and one
						// subtraction of 360 brings it back down: bearing 45 with heading 30 gives
						// 45 + 330 = 375, then 15.
						rotation += 360 - GhostRadarActivity.heading;
						
						if(rotation > 360){
							rotation -= 360;
						}
					
						try{
							// A ghost fires once per sweep revolution. On the first frame where
							// sweepAngle has passed its bearing, it beeps (only while powerOn),
							// restarts its fade at 255 and is marked active, so later frames of
							// the same revolution skip it; drawSweep clears active when the angle
							// wraps to 0.
							if(!ghosts.get(i).active){
								if(sweepAngle > rotation){
									if(powerOn){
										playSound(GhostRadarActivity.BEEP);
									}
									ghosts.get(i).frames = 255;
									ghosts.get(i).visible = true;
									ghosts.get(i).active = true;
								}
							}
							
							// frames counts down by 5 per visible frame and doubles as the draw
							// alpha: 255 goes to 250, 245 and so on down to 5, then 0. A ghost
							// stays on screen for 51 frames, the last at alpha 0, and is hidden on
							// the next pass.
							if(ghosts.get(i).frames <= 0){
								ghosts.get(i).visible = false;
							}
							if(ghosts.get(i).visible){
								ghosts.get(i).frames -= 5;
								ghostPaint.setColor(Color.argb(ghosts.get(i).frames,0,255,0));
								
								// The animation image changes only at exact frames values: 250
								// (the first visible frame, via >= 250), then 220, 190, 160, 130
								// and 100, all of which the 5-step countdown from 255 hits.
								// Between those the last image is reused. Ghosts of the same kind
								// share one image field, and every kind is rescaled to a
								// screenWidth/10 square.
								if(ghosts.get(i).frames >= 0){	
									switch (ghosts.get(i).kind){
										case 0:{											
											if(ghosts.get(i).frames >= 250){
												ghostSmallBitmap = Bitmap.createScaledBitmap(ghostFrame0, screenWidth/10, screenWidth/10, true); 
											}else if(ghosts.get(i).frames == 220){
												ghostSmallBitmap = Bitmap.createScaledBitmap(ghostFrame1, screenWidth/10, screenWidth/10, true); 
											}else if(ghosts.get(i).frames == 190){
												ghostSmallBitmap = Bitmap.createScaledBitmap(ghostFrame2, screenWidth/10, screenWidth/10, true);
											}else if(ghosts.get(i).frames == 160){
												ghostSmallBitmap = Bitmap.createScaledBitmap(ghostFrame3, screenWidth/10, screenWidth/10, true);
											}else if(ghosts.get(i).frames == 130){
												ghostSmallBitmap = Bitmap.createScaledBitmap(ghostFrame4, screenWidth/10, screenWidth/10, true);
											}else if(ghosts.get(i).frames == 100){
												ghostSmallBitmap = Bitmap.createScaledBitmap(ghostFrame5, screenWidth/10, screenWidth/10, true);
											}
											
											canvas.drawBitmap(ghostSmallBitmap, ghosts.get(i).posX, ghosts.get(i).posY, ghostPaint);											 													
											break;
										}
										case 1:{											
											if(ghosts.get(i).frames >= 250){
												ghostMediumBitmap = Bitmap.createScaledBitmap(ghostFrame0, screenWidth/10, screenWidth/10, true); 
											}else if(ghosts.get(i).frames == 220){
												ghostMediumBitmap = Bitmap.createScaledBitmap(ghostFrame1, screenWidth/10, screenWidth/10, true); 
											}else if(ghosts.get(i).frames == 190){
												ghostMediumBitmap = Bitmap.createScaledBitmap(ghostFrame2, screenWidth/10, screenWidth/10, true);
											}else if(ghosts.get(i).frames == 160){
												ghostMediumBitmap = Bitmap.createScaledBitmap(ghostFrame3, screenWidth/10, screenWidth/10, true);
											}else if(ghosts.get(i).frames == 130){
												ghostMediumBitmap = Bitmap.createScaledBitmap(ghostFrame4, screenWidth/10, screenWidth/10, true);
											}else if(ghosts.get(i).frames == 100){
												ghostMediumBitmap = Bitmap.createScaledBitmap(ghostFrame5, screenWidth/10, screenWidth/10, true);
											}
											
											canvas.drawBitmap(ghostMediumBitmap, ghosts.get(i).posX, ghosts.get(i).posY, ghostPaint); 
											break;
										}
										case 2:{											
											if(ghosts.get(i).frames >= 250){
												ghostLargeBitmap = Bitmap.createScaledBitmap(ghostFrame0, screenWidth/10, screenWidth/10, true); 
											}else if(ghosts.get(i).frames == 220){
												ghostLargeBitmap = Bitmap.createScaledBitmap(ghostFrame1, screenWidth/10, screenWidth/10, true); 
											}else if(ghosts.get(i).frames == 190){
												ghostLargeBitmap = Bitmap.createScaledBitmap(ghostFrame2, screenWidth/10, screenWidth/10, true);
											}else if(ghosts.get(i).frames == 160){
												ghostLargeBitmap = Bitmap.createScaledBitmap(ghostFrame3, screenWidth/10, screenWidth/10, true);
											}else if(ghosts.get(i).frames == 130){
												ghostLargeBitmap = Bitmap.createScaledBitmap(ghostFrame4, screenWidth/10, screenWidth/10, true);
											}else if(ghosts.get(i).frames == 100){
												ghostLargeBitmap = Bitmap.createScaledBitmap(ghostFrame5, screenWidth/10, screenWidth/10, true);
											}
											
											canvas.drawBitmap(ghostLargeBitmap, ghosts.get(i).posX, ghosts.get(i).posY, ghostPaint); 
											break;
										}
									}								
								}
							}						
						}catch(IndexOutOfBoundsException e){
							// An index error while handling a ghost rebuilds the list from the
							// clock and ends the loop for this frame.
							resetGhosts(GhostRadarActivity.this);
							
							break;
						}												
					}				
				}catch(IndexOutOfBoundsException e){
					// Same recovery for an index error raised outside the inner block, such as in
					// the bearing computation.
					resetGhosts(GhostRadarActivity.this);
				}			
										
				// The sweep and the ring are drawn last so they sit on top of the ghosts.
				drawSweep(canvas);		
				
				drawRingOverlay(canvas);
			}
			
			/**
			 * Moves the origin to the screen centre for everything drawn later in this frame.
			 * While the radar is ON or fading, it also turns the canvas by the negative heading so
			 * the dial turns against the compass. drawSweep and drawRingOverlay rely on this
			 * translate, so it must come first in a frame.
			 */
			public final void drawRadarBase(Canvas canvas){
				if(canvas != null){
					canvas.translate(screenWidth/2, screenHeight/2);
						
					if(screenState == SCREEN_ON || screenState == SCREEN_IN){
						canvas.rotate(-heading);
					}    		
					canvas.drawBitmap(radarBitmap, -radarBitmap.getWidth()/2,-radarBitmap.getHeight()/2,radarPaint);
				}
			}
			
			/**
			 * Rotating by heading undoes drawRadarBase's rotation, then the sweep turns by
			 * sweepAngle. The last rotate undoes that too, leaving the canvas only translated, so
			 * the ring is drawn upright. In the OFF state drawFrame never calls this method, so
			 * the sweep stays where it stopped.
			 */
			public final void drawSweep(Canvas canvas){

				if(canvas != null){	    		
			    	
					if(screenState == SCREEN_ON || screenState == SCREEN_IN){
						canvas.rotate(heading);
						canvas.rotate(sweepAngle);
					}
					canvas.drawBitmap(sweepBitmap, -sweepBitmap.getWidth()/2,-sweepBitmap.getHeight()/2, sweepPaint);
					
					if(screenState == SCREEN_ON || screenState == SCREEN_IN){
						canvas.rotate(-sweepAngle);    		
					}
					// At 3 degrees per frame one revolution takes 120 frames; at the wrap every
					// ghost's active flag is cleared so each can fire again on the next pass.
					sweepAngle += 3;                    
					if(sweepAngle >= 360){
						sweepAngle = 0;
						for(int i = 0; i < ghosts.size(); i++){	                            	
							ghosts.get(i).active = false;
						}
					}	    		
				}	    		
			}
			
			/**
			 * Draws the ring centred on the origin set by drawRadarBase; skins 2 and 9 are drawn
			 * without it, although loadSkin loads a ring for them as well.
			 */
			public final void drawRingOverlay(Canvas canvas){
				if(skinIndex != 2 && skinIndex < 9){
					canvas.drawBitmap(ringBitmap, -ringBitmap.getWidth()/2, -ringBitmap.getHeight()/2,radarPaint);
				}    		
			}            

			/**
			 * Background loop. On each one-second tick it may move up to three ghosts one step
			 * each, and it respawns the list ten seconds after the list becomes empty. It edits
			 * the list only inside the view's lock, but reads the list's size outside it when
			 * checking for emptiness.
			 */
			@Override
			public final void run() {
				System.out.println("GHOST RADAR---------------------------:run:");	
				long localThreadTime = System.currentTimeMillis();
				long localLastGhostDisappear = System.currentTimeMillis();
				// True while waiting out the empty period; localLastGhostDisappear holds the time
				// the wait began.
				boolean spawnGhost = false;
				
				Random rnd = new Random();
				
				while(running){
	            	long drawTime = System.currentTimeMillis();
	            	      	
	                // A tick fires once at least 1000 ms have passed since the last one; the tick
	                // time is reset at the end whether or not any ghost moved.
	                if(drawTime - localThreadTime >= 1000){	
	                	// Takes the lock that onDraw holds, so no frame sees the ghost list change midway.
	                	synchronized(this){
	                	// Only about half the ticks move ghosts, chosen by a coin flip.
	                	if(rnd.nextBoolean()){
							Date dateCurrent = new Date();
							int currentSeconds = dateCurrent.getSeconds();
							dateCurrent.getDate();
							
							// Maps the current second to one of 12 direction slots, five seconds
							// per slot: second 37 gives 37 / 5 = 7. Seconds up to 59 stay below
							// 12, and the modulo covers any larger value.
							if((currentSeconds/5) < 12){
								currentSeconds = currentSeconds/5;
							}else{
								currentSeconds = (currentSeconds/5)%12;
							}						
							
							
							int cuadranteRelativo = 0;
							
							// Twelve step vectors going round in turn, each with |x| + |y| = 9
							// pixels: slot 0 is (0, 9), slot 3 is (9, 0), slot 6 is (0, -9) and
							// slot 9 is (-9, 0).
							int movX[] = {0, 3, 6, 9, 6, 3, 0, -3, -6, -9, -6, -3};
							int movY[] = {9, 6, 3, 0, -3, -6, -9, -6, -3, 0, 3, 6};
							
							// Ghost 0 steps along the slot for the current second; a step that
							// would take either coordinate to maxRadius or beyond removes the
							// ghost instead. A removal shifts later ghosts down, so within the
							// same tick the index 1 and 2 checks below then reach the ghosts that
							// followed.
							if(ghosts.size() > 0){
								if(ghosts.get(0) != null){
									float x = ghosts.get(0).posX;
									float y = ghosts.get(0).posY;
									
									cuadranteRelativo = currentSeconds;									
									x += movX[cuadranteRelativo];
									y += movY[cuadranteRelativo];
		               				if(Math.abs(x) < maxRadius && Math.abs(y) < maxRadius){						               		
		               					ghosts.get(0).posX = x;							               		
		               					ghosts.get(0).posY = y;
		               				}else{
		               					ghosts.remove(0);
						            }
								}							
							}
							
							// Ghost 1 uses the slot three further on, and ghost 2 the slot three
							// beyond that, wrapping at 12. At second 37, ghost 0 moves (-3, -6),
							// ghost 1 uses slot 10 and moves (-6, 3), and ghost 2 uses slot 1 and
							// moves (3, 6).
							cuadranteRelativo = 3 + currentSeconds;
		            		if(cuadranteRelativo >= 12){
		            			cuadranteRelativo = cuadranteRelativo - 12;
		            		}
							
							if(ghosts.size() > 1){
								if(ghosts.get(1) != null){
									float x = ghosts.get(1).posX;
									float y = ghosts.get(1).posY;
									
									x += movX[cuadranteRelativo];
									y += movY[cuadranteRelativo];
		               				if(Math.abs(x) < maxRadius && Math.abs(y) < maxRadius){						               		
		               					ghosts.get(1).posX = x;							               		
		               					ghosts.get(1).posY = y;
		               				}else{
		               					ghosts.remove(1);
						            }	
								}							
							}
							
							cuadranteRelativo = 3 + cuadranteRelativo;
		            		if(cuadranteRelativo >= 12){
		            			cuadranteRelativo = cuadranteRelativo - 12;
		            		}
							
							if(ghosts.size() > 2){
								if(ghosts.get(2) != null){
									float x = ghosts.get(2).posX;
									float y = ghosts.get(2).posY;
									
									x += movX[cuadranteRelativo];
									y += movY[cuadranteRelativo];
		               				if(Math.abs(x) < maxRadius && Math.abs(y) < maxRadius){						               		
		               					ghosts.get(2).posX = x;							               		
		               					ghosts.get(2).posY = y;
		               				}else{
		               					ghosts.remove(2);
						            }	
								}							
							}
							
						}
	                	}
	                	
	                	// The tick time is taken from drawTime, the start of this pass, not from
	                	// when the move finished.
	                	localThreadTime = drawTime;
	                }
	                
	                // Starts the ten-second wait on the first pass that sees the list empty; the
	                // flag keeps later passes from restarting the timer.
	                if(ghosts.size() == 0 && !spawnGhost){
	                	localLastGhostDisappear = System.currentTimeMillis();
	                	spawnGhost = true;
	                }
	                
	                if(spawnGhost){
	                	
	                	// respawn once the radar has been empty for ten seconds
	                	if(drawTime - localLastGhostDisappear > 10000){
	                		System.out.println("GHOST RADAR---------------------------:RESETEANDO.........");
	                		// Takes the same lock as onDraw. resetGhosts may add nothing during
	                		// its ghost-free window, and then the next pass starts another
	                		// ten-second wait.
	                		synchronized(this){
	                			resetGhosts(GhostRadarActivity.this);
	                		}
	                		spawnGhost = false;
	                	}	                		                	
	                }
	                
	            }
			}	
			
		}
	
	/**
	 * Largest magnitude a ghost coordinate may reach on either axis before run removes the ghost;
	 * also the scale for spawn points. Set in onCreate.
	 */
	public int maxRadius;
	/**
	 * Floor added to any spawn coordinate that falls below it; set to screenWidth / 12 in
	 * onCreate.
	 */
	public int minRadius;
	/**
	 * Sweep angle in degrees, 0 up to 357 in steps of 3; drawGhosts compares it with each ghost's
	 * bearing.
	 */
	public int sweepAngle = 0;
	public boolean showHelp;
	public SensorManager sensorManager;		
	/**
	 * Compass azimuth in degrees, written by onSensorChanged and read by the draw code; static, so
	 * shared by every instance.
	 */
	public static float heading;	
	public final Paint textPaint = new Paint();
	public final Paint ghostPaint = new Paint();
	public final Paint sweepPaint = new Paint();
	public final Paint radarPaint = new Paint();	
	public Bitmap radarBitmap;
	public Bitmap sweepBitmap;	
	public Bitmap ringBitmap;
	
	public Bitmap ghostFrame0;
	public Bitmap ghostFrame1;
	public Bitmap ghostFrame2;
	public Bitmap ghostFrame3;
	public Bitmap ghostFrame4;
	public Bitmap ghostFrame5;
	/**
	 * Current animation image for each ghost kind, replaced by drawGhosts as a ghost's fade passes
	 * the set frames values.
	 */
	public Bitmap ghostSmallBitmap;
	public Bitmap ghostMediumBitmap;
	public Bitmap ghostLargeBitmap;			
	/**
	 * Toggled by the power button; it decides only whether the beep plays when a ghost lights, not
	 * which way the radar fades.
	 */
	public boolean powerOn;
	
	public Bitmap getInfoBitmap;
	public Bitmap rateBitmap;
	public Bitmap skinsBitmap;
	public Bitmap soundOffBitmap;
	public Bitmap soundOnBitmap;
	public Bitmap headerBitmap;
	
	public float buttonSize;
	
	/**
	 * Ghost markers: created by resetGhosts, moved and removed by the radar thread, and read by
	 * drawGhosts.
	 */
	public ArrayList<PointState> ghosts;
	
	public LinearLayout container;
	
	public LinearLayout buttonsContainer;
	
	public int screenHeight;
	public int screenWidth;
	/**
	 * Gate checked by playSound; set true in onCreate.
	 */
	public static boolean soundEnabled;
	public static SoundEffects soundPlayer;
	
	/**
	 * Index 0..9 of the active skin. It picks the radar, sweep and ring bitmaps in loadSkin and
	 * the background in onResume, and drawRingOverlay checks it.
	 */
	public static int skinIndex = 0;
	/**
	 * Background drawables indexed by skinIndex, one for each skin 0..9.
	 */
	public final int[] skinBackgrounds = {
			R.drawable.fondo_0,
			R.drawable.fondo_1,
			R.drawable.fondo_2,
			R.drawable.fondo_3,
			R.drawable.fondo_4,
			R.drawable.fondo_5,
			R.drawable.fondo_6,
			R.drawable.fondo_7,
			R.drawable.fondo_8,
			R.drawable.fondo_9
	};
	
	public AdView adView;
	
	public ImageView powerButton; 
	
	public Bitmap loadingBitmap;
	
	public ImageView configButton;
	
	/**
	 * Current sweep alpha during fades, kept within 0..255.
	 */
	public int fadeAlpha = 0;
	
	/**
	 * Direction of the current fade, chosen by setScreenState.
	 */
	public boolean fadingIn;
	
	/**
	 * Current display mode read by drawFrame; the values 3 and 5 appear only in setScreenState and
	 * onBackPressed and have no named constant.
	 */
	public static int screenState = 0;	
	private static final int SCREEN_OFF = 0;
	private static final int SCREEN_IN = 1;
	private static final int SCREEN_ON = 2;
	
	private static final int SCREEN_CONFIG = 4;
	
	/**
	 * Keys under which onCreate loads the sounds and which playSound is called with.
	 */
	private static final int BUTTON = 1;
	private static final int ON = 2;
	private static final int BEEP = 3;
	private static final int OFF = 4;    
	
	/**
	 * Lookup tables of 60 entries each, indexed by the current second, giving fractions of
	 * maxRadius for the first ghost's spawn point. altXFactors/altYFactors serve the second ghost
	 * the same way, and spawnXFactors/spawnYFactors the third.
	 */
	public static final float ghostXFactors[] = {0.40660107f ,-0.31744778f ,0.9588323f ,0.2829554f ,0.1506002f ,0.42589074f ,-0.9078062f ,0.73662347f ,-0.4941339f ,0.13864309f ,0.8760873f ,-0.7417692f ,0.29360092f ,0.057202935f ,0.15946478f ,-0.26060927f ,0.76259094f ,0.50326014f
				,0.982309f ,0.6386857f ,0.65821797f ,0.077254474f ,0.727984f ,0.21844411f ,0.95302176f ,0.5241602f ,0.37411863f ,0.11407113f ,-0.5124108f ,-0.44057012f
				,0.81884354f ,0.58172894f ,-0.6012612f ,-0.11165565f ,0.8490999f ,0.6958334f ,0.61920565f ,0.45259506f ,0.29856908f ,0.20004028f ,0.7772703f ,0.41429746f
				,-0.7838276f ,0.27657807f ,0.18302304f ,0.71514684f ,0.006705582f ,-0.92868733f ,0.691931f ,0.26091957f ,-0.11087793f ,0.93682855f ,0.19504797f ,0.29977566f
				,0.78169113f ,0.5187771f ,0.2762875f ,0.3125323f ,0.049976528f ,0.5987268f	};
	public static final float ghostYFactors[] = {0.59280175f ,0.83934045f ,0.9806748f ,0.90552324f ,-0.009892583f ,0.104730666f ,-0.749727f ,-0.32014883f ,-0.4273848f ,0.42090207f ,0.15834635f ,-0.72590154f ,0.85607034f ,0.59387296f ,0.07005519f ,0.83007395f ,0.67891455f ,0.5084484f
				,0.99148166f ,0.7334862f ,0.47379702f ,0.9506099f ,-0.9013437f ,0.73016095f ,0.2987911f ,0.056659937f ,0.69332874f ,0.17488587f ,0.93239635f ,0.53711635f
				,0.2774272f ,0.40437108f ,0.6060761f ,0.808985f ,0.72774184f ,0.2264986f ,0.053524196f ,0.44621664f ,-0.57065225f ,0.30773818f ,-0.9328827f ,0.76528317f
				,-0.50272745f ,0.0014842153f ,0.5514383f ,0.19782507f ,0.32226068f ,-0.059346616f ,0.8186059f ,-0.30199748f ,0.17868638f ,0.66136134f ,0.77074724f ,0.24728787f
				,0.3113528f ,0.8882245f ,0.16629565f ,0.32491565f ,0.4145077f ,0.0179348f };
	
	public static final float altXFactors[] = {0.07779759f ,0.44960195f ,0.5617257f ,0.30382818f ,-0.5896537f ,0.3303228f ,0.4346922f ,0.933449f ,0.7626245f ,0.65400475f ,0.39144903f ,0.024892926f
				,0.50895834f ,-0.2668271f ,0.112801135f ,0.85275364f ,0.6131307f ,0.18211925f ,0.9396297f ,0.7713135f ,0.37352526f ,0.5764341f ,0.055482924f ,0.81263506f
				,0.6418106f ,0.12408441f ,0.78368604f ,0.70826215f ,0.9998208f ,-0.85013753f ,0.32017314f ,0.077325284f ,-0.8147695f ,0.759283f ,0.58630854f ,0.15959698f
				,0.91710746f ,0.65491f ,-0.24647301f ,0.9864256f ,0.09079492f ,0.62384987f ,0.4530254f ,0.024163902f ,-0.692093f ,0.40436846f ,0.9063502f ,0.8247487f
				,0.30666417f ,0.06739956f ,0.16890234f ,0.684041f ,-0.44441807f ,0.36353326f ,-0.86264837f ,0.5997343f ,-0.16836447f ,0.81685805f ,0.6460336f ,-0.23437166f };
	public static final float altYFactors[] = {0.9811978f ,-0.91679513f ,0.24561965f ,-0.04836744f ,-0.8035559f ,-0.7077649f ,0.9811351f ,-0.02504778f ,0.8633828f ,0.59368944f ,0.7350238f ,0.24950367f
				,0.18406934f ,0.44816577f ,0.16138738f ,0.3018968f ,0.86847734f ,0.91856754f ,0.09976202f ,0.2045322f ,0.6438498f ,0.048825562f ,0.11463928f ,-0.35464197f
				,0.6082182f ,0.21586263f ,0.03818643f ,0.20468956f ,0.7195278f ,0.9734623f ,0.7622045f ,0.36913234f ,-0.6562901f ,0.80013275f ,0.4074189f ,0.38615954f
				,-0.63973576f ,0.9645755f ,-0.9353779f ,0.18859577f ,0.42895675f ,0.6857579f ,0.47163355f ,0.9861134f ,-0.3685857f ,0.49048448f ,0.2826665f ,0.26427376f
				,0.5207166f ,0.65492725f ,0.9478182f ,0.20390272f ,-0.7187409f ,0.69533163f ,0.4869405f ,0.08813506f ,0.3781594f ,0.5227187f ,0.78027934f ,0.2936414f };
	
	
	public static final float spawnXFactors[] = {0.7553125f ,0.36441803f ,-0.43050408f ,0.44493377f ,-0.9289992f ,0.6668018f ,0.9609548f ,0.119975924f ,-0.94489396f ,0.016799271f ,0.8639913f ,0.045271814f
				,0.94912255f ,-0.013545752f ,-0.23091608f ,0.30366683f ,0.8549254f ,0.112572014f ,-0.29421085f ,0.103506446f ,0.3768766f ,-0.06068629f ,0.12475121f ,0.120419145f
				,0.21646106f ,0.8318598f ,-0.8536856f ,-0.105598986f ,0.15527308f ,0.94235253f ,0.87244695f ,0.12651032f ,0.05087155f ,0.19054312f ,0.019145489f ,0.46383792f
				,0.3121332f ,0.83795065f ,-0.115305126f ,0.38903356f ,0.086173356f ,-0.29038668f ,0.26272035f ,0.29196984f ,0.57219094f ,0.45346713f ,-0.6362238f ,0.6318918f
				,-0.18386698f ,-0.4357804f ,0.07951772f ,0.516327f ,0.07045215f ,0.32523215f ,0.24959344f ,0.5036568f ,0.055631995f ,-0.65754324f ,0.8749136f ,0.31616622f };	
	public static final float spawnYFactors[] = {-0.1875388f ,0.43576556f ,0.16386485f ,0.32360262f ,0.4904641f ,0.09810859f ,0.62230563f ,0.525798f ,0.85833466f ,0.10967487f ,-0.016836524f ,0.9013804f,
				0.34265822f ,0.502396f ,0.21633428f ,-0.14535373f ,0.49222338f ,0.30729538f ,0.5562562f ,-0.21598625f ,0.93838084f ,0.91524386f ,-0.7961618f ,0.3311522f,
				0.050107002f ,0.377541f ,0.6149776f ,-0.58798504f ,-0.65849984f ,0.5598422f ,0.18978888f ,0.7958712f ,0.23805535f ,0.36145842f ,0.35202384f ,0.5193725f,
				0.5099379f ,0.39304852f ,-0.2994935f ,0.19468921f ,-0.6340068f ,0.3712362f ,-0.81342036f ,-0.6939799f ,0.87960315f ,0.9486418f ,0.22599632f ,0.6979639f,
				-0.070231795f ,0.31955093f ,0.035639167f ,0.38788366f ,0.012240589f ,0.61961275f ,0.36928248f ,0.6652271f ,0.6375607f ,0.7868643f ,0.0365417f ,0.9626946f };
	
	       	 
	 
	/**
	 * Loads the radar, sweep and ring bitmaps for a skin, recycling the previous ones first, and
	 * scales each to a screenWidth square. index must be 0..9: no case assigns the bitmaps for any
	 * other value, so the scaling would then receive null.
	 */
	public final void loadSkin(int index){
		System.out.println("CREANDO SKIN: "+index);
		skinIndex = index;
		
		recycleBitmap(radarBitmap); radarBitmap = null;
		recycleBitmap(sweepBitmap); sweepBitmap = null;
		
		switch (index){
			case 0:{
				radarBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.radar_verde_0);
				sweepBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.barrido_verde);					
				break;		
			}
			case 1:{
				radarBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.radar_1);
				sweepBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.barrido_amarillo);	
				break;
			}
			case 2:{
				radarBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.radar_6);
				sweepBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.barrido_celeste);	
				break;
			}
			case 3:{
				radarBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.radar_3);
				sweepBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.barrido_azul);
				break;
			}
			case 4:{
				radarBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.radar_9);
				sweepBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.barrido_color);
				break;
			}
			case 5:{
				radarBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.radar_verde_imagenes);
				sweepBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.barrido_verde);
				break;
			}
			case 6:{
				radarBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.radar_3);
				sweepBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.barrido_azul);
				break;
			}
			case 7:{
				radarBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.radar_7);
				sweepBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.barrido_rojo);
				break;
			}
			case 8:{
				radarBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.radar_8);
				sweepBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.barrido_naranja);
				break;
			}
			case 9:{
				radarBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.radar_verde_imagenes);
				sweepBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.barrido_verde);
				break;
			}
		}
		
		// Scaled to screenWidth on both sides, so the dial is a square as wide as the screen; the
		// draw code centres it on the middle of the screen.
		radarBitmap = Bitmap.createScaledBitmap(radarBitmap, screenWidth, screenWidth, true);
		sweepBitmap = Bitmap.createScaledBitmap(sweepBitmap, screenWidth, screenWidth, true);
		
		recycleBitmap(ringBitmap); ringBitmap = null;
		
		switch (index){
			case 0:{
				ringBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.aro_transparente);
				break;
			}
			case 1:{
				ringBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.aro_amarillo);
				break;
			}
			case 2:{
				ringBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.aro_gris);
				break;
			}
			case 3:{
				ringBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.aro_celeste);
				break;
			}
			case 4:{
				ringBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.aro_transparente);
				break;
			}
			case 5:{
				ringBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.aro_transparente);
				break;
			}
			case 6:{
				ringBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.aro_piedra);
				break;
			}
			case 7:{
				ringBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.aro_rojo);
				break;
			}
			case 8:{
				ringBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.aro_marron);
				break;
			}
			case 9:{
				ringBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.aro_transparente);
				break;
			}
		}
		
		ringBitmap = Bitmap.createScaledBitmap(ringBitmap, screenWidth, screenWidth, true);
	}
	 
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);				
		
		// requestWindowFeature is called before setContentView below, as the platform requires.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    screenWidth = metrics.widthPixels;
	    screenHeight = metrics.heightPixels;
	    System.out.println("GHOST RADAR---------------------------:ancho Pantalla:"+screenWidth);		         
		// Integer arithmetic runs left to right as ((w/2)*w)/2/2. For a 1080-pixel-wide screen
		// that is 145800, whose square root gives 381; minus 1080/10 that leaves maxRadius 273,
		// and minRadius is 1080/12 = 90.
		maxRadius = (int)Math.sqrt( screenWidth/2 *  screenWidth/2 / 2);
		maxRadius = maxRadius - screenWidth / 10;
		minRadius = screenWidth / 12;	    
		System.out.println("GHOST RADAR---------------------------:max:"+maxRadius);
		
		
		
		// The help dialog shows on each launch until its second button stores "0" under this key;
		// a missing key counts as "1".
		SharedPreferences settings = getSharedPreferences("PERFIL_GHOST", MODE_PRIVATE);			
		String ayuda = settings.getString("ayuda_ghost", "1");
		System.out.println("GHOST RADAR---------------------------:AYUDA:"+ayuda);
		if(ayuda.equals("1")){
			showHelp = true;
		}else{
			showHelp = false;
		}

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    	
		this.setContentView(R.layout.main);			
		
		buttonsContainer = (LinearLayout)findViewById(R.id.contenedorBotones); 
		buttonsContainer.setVisibility(View.VISIBLE);
		
		
		container = (LinearLayout)findViewById(R.id.contenedor);
		powerButton = (ImageView)findViewById(R.id.bt_power);
		configButton = (ImageView)findViewById(R.id.bt_config);
		
		// A press shows the pressed image and clicks. A release toggles powerOn, swaps the image
		// and starts a fade through setScreenState(SCREEN_IN), which picks the direction from the
		// current screen state. A cancel restores the image without toggling.
		powerButton.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {			
				     powerButton.setImageResource(R.drawable.boton_prender_pulsado);
				     playSound(BUTTON);
				 }else if(event.getAction() == MotionEvent.ACTION_UP){
					 	
					 powerOn = !powerOn;
					 
					 if(powerOn){
						 powerButton.setImageResource(R.drawable.boton_prender_off);
					 }else{
						 powerButton.setImageResource(R.drawable.boton_prender_on);
					 }
					 setScreenState(SCREEN_IN);
				 }else if(event.getAction() == MotionEvent.ACTION_CANCEL){
					 if(powerOn){
						 powerButton.setImageResource(R.drawable.boton_prender_off);
					 }else{
						 powerButton.setImageResource(R.drawable.boton_prender_on);
					 }
				 }
				return true;
			}	
		});
		
		// A release hides the button row and opens ConfigActivity; onResume shows the row again
		// and reloads the skin when this activity resumes.
		configButton.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {			
					configButton.setImageResource(R.drawable.boton_config_pulsado);
					playSound(BUTTON);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					configButton.setImageResource(R.drawable.boton_config);
					buttonsContainer.setVisibility(View.GONE);
					
					Intent miIntent = new Intent(GhostRadarActivity.this, ConfigActivity.class);		    
					startActivity(miIntent);
					 
				}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
					configButton.setImageResource(R.drawable.boton_config);
				}
				return true;
			}	
		});

    	textPaint.setColor(Color.GREEN); 		
		textPaint.setTextAlign(Paint.Align.CENTER);
		
		ghostPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		sweepPaint.setFlags(Paint.ANTI_ALIAS_FLAG);			
		radarPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		ghostFrame0 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.fantasma_v0);
    	ghostFrame1 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.fantasma_v1);
    	ghostFrame2 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.fantasma_v2);
    	ghostFrame3 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.fantasma_v3);
    	ghostFrame4 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.fantasma_v4);
    	ghostFrame5 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.fantasma_v5);
		    	
    	// Starting sizes for each kind; drawGhosts later replaces all three with screenWidth/10
    	// images.
    	ghostSmallBitmap = Bitmap.createScaledBitmap(ghostFrame0, screenWidth/10, screenWidth/10, true);
    	ghostMediumBitmap = Bitmap.createScaledBitmap(ghostFrame0, screenWidth/8, screenWidth/8, true);
    	ghostLargeBitmap = Bitmap.createScaledBitmap(ghostFrame0, screenWidth/6, screenWidth/6, true);
    	
    	buttonSize = (float)screenWidth / (float)3.855;
    	System.out.println("LADO BOTON:"+buttonSize);
    	getInfoBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.menu_getinfo);
    	// Menu images are stretched to the full width and a fifth of the screen height.
    	getInfoBitmap = Bitmap.createScaledBitmap(getInfoBitmap, screenWidth, screenHeight/5, true);
    	
    	rateBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.menu_rate);
    	rateBitmap = Bitmap.createScaledBitmap(rateBitmap, screenWidth, screenHeight/5, true);
    	
    	skinsBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.menu_skins);
    	skinsBitmap = Bitmap.createScaledBitmap(skinsBitmap, screenWidth, screenHeight/5, true);
    	
    	soundOffBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.menu_sound_off);
    	soundOffBitmap = Bitmap.createScaledBitmap(soundOffBitmap, screenWidth, screenHeight/5, true);
    	
    	soundOnBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.menu_sound_on);
    	soundOnBitmap = Bitmap.createScaledBitmap(soundOnBitmap, screenWidth, screenHeight/5, true);
    	
    	headerBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.header_config);
    	headerBitmap = Bitmap.createScaledBitmap(headerBitmap, screenWidth, screenHeight/5, true);
    	
    	loadingBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.cargando_skin);
    	// Half the screen width wide and an eighth of the width tall; drawFrame centres it
    	// horizontally in the CONFIG state.
    	loadingBitmap = Bitmap.createScaledBitmap(loadingBitmap, screenWidth/2, screenWidth/8, true);

    	// Skin 0 is loaded here, and onResume, which follows onCreate, loads skinIndex again.
    	loadSkin(0);
    	
    	
    	soundPlayer = new SoundEffects();
        soundPlayer.context = getApplicationContext();
        // Up to four sounds can play at once, on the music stream.
        soundPlayer.soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundPlayer.soundIds = new HashMap<>();
        soundPlayer.audioManager = (AudioManager) soundPlayer.context.getSystemService(Context.AUDIO_SERVICE);
        soundPlayer.loadSound(BUTTON, R.raw.button);
        soundPlayer.loadSound(ON, R.raw.encendido);
        soundPlayer.loadSound(BEEP, R.raw.beep);
        soundPlayer.loadSound(OFF, R.raw.apagar);
        
        soundEnabled = true;
    	
		sweepAngle = 0;
		// The state must be set before the RadarView exists, since its first onDraw reads it.
		setScreenState(SCREEN_OFF);
				
    	// Built last among the radar parts, because its constructor calls resetGhosts, which needs
    	// maxRadius and minRadius, and starts the thread at once.
    	RadarView rv = new RadarView(getApplicationContext());
		container.addView(rv);
		
    	if(showHelp){
    		showDialog(0);
    	}

		// Ads are initialised with an empty completion callback, and the banner from the layout is
		// loaded straight away.
		AdRequest adRequest = new AdRequest.Builder().build();
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
		    @Override
		    public void onInitializationComplete(InitializationStatus initializationStatus) {
		    }});
		adView = (AdView) findViewById(R.id.adView);
	    adView.loadAd(adRequest);	    
		
	}


    /**
     * Builds the dialogs that showDialog opens. 0 is the first-run help with an option to stop
     * showing it, 1 is the same help text from the menu, 3 confirms quitting and 4 offers the
     * store page; any other id gets null.
     */
    @Override
	public final Dialog onCreateDialog(int id) {
		switch(id){
			case 0:
				return new AlertDialog.Builder(this)
		        .setIcon(R.drawable.logo)
		        .setTitle(R.string.alert_info)
		        .setMessage(R.string.alert_mensage)
		        .setPositiveButton(R.string.alert_ok, new OkListener())
		        .setNegativeButton(R.string.alert_no_mostrar_mas, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// commit writes the flag synchronously, so the next onCreate reads "0" and
						// skips the help.
						SharedPreferences settings = getSharedPreferences("PERFIL_GHOST", MODE_PRIVATE);
				        SharedPreferences.Editor editor = settings.edit();				        
						editor.putString("ayuda_ghost", "0");
						editor.commit();
					}
				})
		        .create();
			case 1:
				return new AlertDialog.Builder(this)
		        .setIcon(R.drawable.logo)
		        .setTitle(R.string.alert_info)
		        .setMessage(R.string.alert_mensage)
		        .setPositiveButton(R.string.alert_ok, new InfoOkListener())
		        .create();
			
			case 3:
				return new AlertDialog.Builder(this)
		        .setIcon(R.drawable.logo)
		        .setTitle("Are you sure?")
		        .setMessage("Do you really want to quit?")
		        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Finishing the activity leads to onDestroy, which recycles the bitmaps
						// and kills the process.
						finish();						
					}
				})
		        .setNegativeButton("No", new QuitCancelListener())
		        .create();
			case 4:
				return new AlertDialog.Builder(this)
		        .setIcon(R.drawable.logo)
		        .setTitle(R.string.alert_info_get_pro)
		        .setMessage(R.string.alert_get_pro)
		        .setPositiveButton(R.string.alert_yes, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
		        	    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+"ghost.ghostdetectorpro"));
		        	    startActivity(intent);						
					}
				})
		        .setNegativeButton(R.string.alert_no_tks, new ThanksListener())
		        .create();
			default: return null;	    
		}
	}
       
    /**
     * Adds two items, ids 1 and 2, which match cases in onOptionsItemSelected.
     */
    @Override
	public final boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
		menu.add(0, 1, 0, getString(R.string.alert_info));
		menu.add(0, 2, 0, getString(R.string.rate_menu));
		return true;
	}
    
    @Override
	public final boolean onOptionsItemSelected(MenuItem item) {
    	int id = item.getItemId();    	
		switch(id){
			case 1:
				showDialog(1);		
		        return true;
			case 2:
				Intent intent = new Intent(Intent.ACTION_VIEW);
        	    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+"ghost.detector.pro"));
        	    finish();
        	    startActivity(intent);
			    return true;
			case 5:
				Intent intentMoreApps = new Intent(Intent.ACTION_VIEW);
        	    intentMoreApps.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
        	    finish();
        	    startActivity(intentMoreApps);
				return true;
		 }
		 return super.onOptionsItemSelected(item);
	}
    
	/**
	 * Rebuilds the ghost list from the wall clock: the hour decides how many ghosts appear, and
	 * the current second picks each spawn point from the factor tables. Calls from the radar
	 * thread hold the RadarView lock; the constructor's call runs before the thread starts.
	 */
	public static void resetGhosts(GhostRadarActivity activity) {
		
		
		if(activity.ghosts == null){
		  activity.ghosts = new ArrayList<PointState>();			  
		}	
		
		// Removing the list from itself empties it while keeping the same list object that the
		// thread and the view use.
		activity.ghosts.removeAll(activity.ghosts);			
		
		Date dateCurrent = new Date();
		int currentSeconds = dateCurrent.getSeconds();
		int currentMinutes = dateCurrent.getMinutes();
		int currentHour = dateCurrent.getHours();
		
		
		
		
		// Hours 9 to 21 give one ghost, hours 3 to 8 and 22 to 23 give two, and hours 0 to 2 give
		// three. For example, 14:04:10 gives 4 % 3 = 1 and 10 < 30, so no ghosts, while 14:05:10
		// gives one.
		if(currentMinutes%3 == 1 && currentSeconds < 30){
			// no ghosts during the first half of every third minute
		}else if(currentHour <= 21 && currentHour >= 9){
			activity.ghosts.add(activity.createGhostX(currentSeconds));
		}else if(currentHour <= 23 && currentHour >= 3){
			activity.ghosts.add(activity.createGhostX(currentSeconds));
			activity.ghosts.add(activity.createAltGhost(currentSeconds));
		}else{
			activity.ghosts.add(activity.createGhostX(currentSeconds));
			activity.ghosts.add(activity.createAltGhost(currentSeconds));
			// The third ghost uses the spawn tables, with the same floor and kind rules as
			// createGhostX.
			float x =  activity.maxRadius * spawnXFactors[currentSeconds];
		    float y =  activity.maxRadius * spawnYFactors[currentSeconds];
		    
		    if(x < activity.minRadius){
		    	x += activity.minRadius;
		    }
		    
		    if(y < activity.minRadius){
		    	y += activity.minRadius;
		    }
		    	
		    int type;
		  	    
		    if(spawnXFactors[currentSeconds] < 0.66666f){
		    	type = 0;
		    }else if(spawnXFactors[currentSeconds] < 0.33333f){
		    	type = 2;
		    }else{
		    	type = 1;
		    }
		    activity.ghosts.add(new PointState(x, y, type));										
		}
	   
	}	
	
	/**
	 * Scales this second's entries by maxRadius and lifts any coordinate under minRadius by
	 * minRadius. With maxRadius 273, minRadius 90 and second 0: x = 273 * 0.40660107 ≈ 111 and y ≈
	 * 161.8, both kept; the X factor is below 0.66666, so kind 0. At second 1, x ≈ -86.7 becomes
	 * 3.3.
	 */
	public final PointState createGhostX(int currentSeconds){
		
		float x =  maxRadius * ghostXFactors[currentSeconds];
	    float y =  maxRadius * ghostYFactors[currentSeconds];

	    if(x < minRadius){
	    	x += minRadius;
	    }
	    
	    if(y < minRadius){
	    	y += minRadius;
	    }
	    
	    int type;
	  	    
	    if(ghostXFactors[currentSeconds] < 0.66666f){
	    	type = 0;
	    }else if(ghostXFactors[currentSeconds] < 0.33333f){
	    	type = 2;
	    }else{
	    	type = 1;
	    }
	    
		return new PointState(x, y, type);
	}
	
	/**
	 * Same rules as createGhostX, using the alt tables. A large negative value stays negative
	 * after the lift: at second 1, with maxRadius 273 and minRadius 90, y = 273 * -0.91679513 ≈
	 * -250.3, plus 90 gives -160.3.
	 */
	public final PointState createAltGhost(int currentSeconds){		
		float x =  maxRadius * altXFactors[currentSeconds];
	    float y =  maxRadius * altYFactors[currentSeconds];

	    if(x < minRadius){
	    	x += minRadius;
	    }
	    
	    if(y < minRadius){
	    	y += minRadius;
	    }
	    
	    int type;
	  	    
	    if(altXFactors[currentSeconds] < 0.66666f){
	    	type = 0;
	    }else if(altXFactors[currentSeconds] < 0.33333f){
	    	type = 2;
	    }else{
	    	type = 1;
	    }

	    return new PointState(x, y, type);
	}
	
	/**
	 * Applies side effects, then records the new state. Entering IN from OFF starts a fade-in with
	 * the on sound, and from any other state except 3 starts a fade-out with the off sound; from 3
	 * the previous fade direction is kept. Entering OFF zeroes the sweep alpha, and other states
	 * are stored with no side effects.
	 */
	public final void setScreenState(int estado){
		
		switch(estado){
			case SCREEN_IN:
				if(screenState != 3){
					if(screenState == SCREEN_OFF){
						fadingIn = true;
						playSound(ON);
					}else{
						playSound(OFF);
			        	fadingIn = false;
					}
				}
	        	break;
			case SCREEN_OFF:
				fadeAlpha = 0;
				sweepPaint.setAlpha(fadeAlpha);
			break;
		}
		screenState = estado;
	}
    
	@Override
	public final void onResume() {				
		super.onResume();        	

		System.out.println("GHOST RADAR---------------------------:onResume....");			    

		// Orientation updates arrive as fast as the sensor allows and feed heading; onStop
		// unregisters them.
		sensorManager.registerListener(this, SensorManager.SENSOR_ORIENTATION, SensorManager.SENSOR_DELAY_FASTEST);
		
		buttonsContainer.setVisibility(View.VISIBLE);
		
		// The background and skin bitmaps are reapplied on each resume, so any change to skinIndex
		// takes effect when the activity comes back.
		container.setBackgroundResource(skinBackgrounds[skinIndex]);	
		
		loadSkin(skinIndex);
	}

	/**
	 * Locks the activity, not the RadarView, so sensor updates never wait on drawing; values[0] is
	 * the azimuth in degrees.
	 */
	@Override
	public final void onSensorChanged(int sensor, float[] values) {
	    synchronized (this) {
	        if (sensor == SensorManager.SENSOR_ORIENTATION) {
	            heading = values[0];	            
	        }
	    }
	}
	
	@Override
	public final void onUserLeaveHint() {
		System.out.println("onUserLeaveHint");
		super.onUserLeaveHint();
	}	

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		System.out.println("onWindowFocusChanged:"+hasFocus);
	    super.onWindowFocusChanged(hasFocus);
	}
	
    /**
     * In state 3, back restores the button row and starts a fade; in state 5 it returns to state
     * 3; in any other state it asks to quit with dialog 3.
     */
    @Override
	public final void onBackPressed() {
    	switch(screenState){		
			case 3:
				buttonsContainer.setVisibility(View.VISIBLE);				
				setScreenState(SCREEN_IN);
				break;
			case 5:
				setScreenState(3);
				break;
			default: showDialog(3); break;
		}		
	}
	
	/**
	 * Stops orientation updates while the activity is not visible; onResume registers them again.
	 */
	@Override
	public final void onStop() {		
		System.out.println("GHOST RADAR---------------------------:stop....");
		
		sensorManager.unregisterListener(this);
		
		super.onStop();
	}
	
	/**
	 * Null-safe helper; each caller clears its own field afterwards.
	 */
	public static void recycleBitmap(Bitmap bitMap){
		if(bitMap != null){
			bitMap.recycle();
		}
	}
	 
	/**
	 * Recycles every bitmap the activity loaded, then kills its own process, which also ends the
	 * radar thread and discards static state such as skinIndex and heading.
	 */
	@Override
	public final void onDestroy() {
		super.onDestroy();
		
		System.out.println("LLAMANDO AL ON DESTROY!!!!");
		
		recycleBitmap(ghostFrame0); ghostFrame0 = null;
		recycleBitmap(ghostFrame1); ghostFrame1 = null;
		recycleBitmap(ghostFrame2); ghostFrame2 = null;
		recycleBitmap(ghostFrame3); ghostFrame3 = null;
		recycleBitmap(ghostFrame4); ghostFrame4 = null;
		recycleBitmap(ghostFrame5); ghostFrame5 = null;
		recycleBitmap(ghostSmallBitmap); ghostSmallBitmap = null;
		recycleBitmap(ghostMediumBitmap); ghostMediumBitmap = null;
		recycleBitmap(ghostLargeBitmap); ghostLargeBitmap = null;
		
		recycleBitmap(getInfoBitmap); getInfoBitmap = null;
		recycleBitmap(rateBitmap); rateBitmap = null;
		recycleBitmap(skinsBitmap); skinsBitmap = null;
		recycleBitmap(soundOffBitmap); soundOffBitmap = null;
		recycleBitmap(soundOnBitmap); soundOnBitmap = null;
		recycleBitmap(headerBitmap); headerBitmap = null;
		recycleBitmap(loadingBitmap); loadingBitmap = null;
		
		recycleBitmap(radarBitmap); radarBitmap = null;
		
		recycleBitmap(sweepBitmap); sweepBitmap = null;
		
		recycleBitmap(ringBitmap); ringBitmap = null;
		
		System.gc();  
        android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Required by SensorListener; accuracy changes are ignored.
	 */
	@Override
	public final void onAccuracyChanged(int sensor, int accuracy) {		
	}
	
	/**
	 * Plays the sound stored under the given key at the music stream's current volume index, with
	 * priority 1, no loop and normal rate; nothing plays while soundEnabled is false.
	 */
	public static void playSound(int sonido){
		if(soundEnabled){
			System.out.println("---play");
			int streamVolume = soundPlayer.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			soundPlayer.soundPool.play(soundPlayer.soundIds.get(sonido), streamVolume, streamVolume, 1, 0, 1.0f);
		}		
	}	
}

/*
 * Runs the slide-to-open screen for a chosen work order. It keeps the screen awake and turns off
 * the keyguard while the screen is up. When Utils.isDayOrNight() is true, it starts an AlarmThread
 * that rings and vibrates for up to 120 seconds. Sliding the button opens SheetDetailActivity for
 * the same sheet number and flags the thread done. On timeout the thread itself posts a notice and
 * finishes the screen. The thread shares the activity's wake lock and storage, and onDestroy
 * undoes the wake lock, the keyguard change and the playback.
 */
package com.kk.studio.locksmith.activity;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.device.SlidingButton;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.Debugger;
import com.kk.studio.locksmith.utils.Utils;
import com.kk.studio.locksmith.xmpp.provider.Notifier;

import java.io.IOException;

/**
 * 选中工单后滑动解锁界面
 * 
 */
public class SheetSlideActivity extends BaseActivity {

	private SlidingButton mSlidingButton;
	/**
	 * Set to the newest instance in onCreate and not cleared in onDestroy.
	 */
	public static SheetSlideActivity instance = null;
	private static final String TAG = SheetSlideActivity.class.getName();
	private PowerManager.WakeLock mWakeLock;
	private PowerManager mPowerManager;
	private KeyguardManager mKeyguardManager;
	private KeyguardManager.KeyguardLock mKeyguardLock;
	private String sheetNo;
	/**
	 * Stays null when isDayOrNight() is false, so cancelAlerm and onDestroy check it before use.
	 */
	private AlarmThread thread;

	/**
	 * Assigned only when the alarm thread is created, and that thread is its only reader.
	 */
	private LocalDataStroage dataStroage;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sheet_kaisuo);
		mContext = this;
		instance = this;
		mSlidingButton = (SlidingButton) findViewById(R.id.slide_btn);
		
		
		// The wake lock is released by whichever runs first, the thread's end or onDestroy; both
		// check isHeld so it is not released twice.
		if (mWakeLock == null) {
			mPowerManager = ((PowerManager) getSystemService("power"));
			mWakeLock = mPowerManager.newWakeLock(0x1000000A, TAG);
			mWakeLock.acquire();
		}

		// 取消锁屏
		if (mKeyguardManager == null) {
			mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
			mKeyguardLock = mKeyguardManager.newKeyguardLock(TAG);
			// Undone by reenableKeyguard in onDestroy.
			mKeyguardLock.disableKeyguard();
		}

		// The same sheet number is passed on to the detail screen and used in the timeout notice.
		sheetNo = getIntent().getStringExtra("SHEET_NO");
		// Without the alarm there is no timeout, so the screen waits silently until the user
		// slides.
		if(Utils.isDayOrNight()){
			thread=new AlarmThread(this, 120);
			dataStroage = LocalDataStroage.getInstance();
			thread.start();
		}
	}

	@Override
	protected void onDestroy() {
		
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
		mWakeLock = null;
		if (mKeyguardLock != null) {
			mKeyguardLock.reenableKeyguard();
			mKeyguardLock = null;
		}

		// do stop
		if(thread != null)thread.stopAlarmRing();

		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back and home return false without reaching the superclass, so the default back handling
		// does not run here.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A slide the button reports as handled opens the detail screen and finishes. cancelAlerm
		// only sets a flag, so the sound actually stops within the thread's one-second tick or in
		// onDestroy.
		if (mSlidingButton.handleActivityEvent(event)) {
			Intent intent = new Intent(this, SheetDetailActivity.class);
			intent.putExtra("SHEET_NO", sheetNo);
			startActivity(intent);
			cancelAlerm();
			finish();
			
			Debugger.printUserOperationInfo("0");

		}
		return super.onTouchEvent(event);
	}

	private TextView slideText;
	 /**
	  * Plays a ringtone and vibrates until done is set or ringtime seconds pass, then releases the
	  * activity's wake lock.
	  */
	 class AlarmThread extends Thread {
        private Vibrator mVibrator;
        /**
         * Volatile because the UI thread writes it and the alarm thread polls it.
         */
        private volatile boolean done = false;
        /**
         * Once stopAlarmRing nulls this player, run() returns at its null check.
         */
        private MediaPlayer mMediaPlayer = new MediaPlayer();
        private Context mContext;
         private int ringtime;
        public AlarmThread(Context mContext, int ringtimes) {
            this.mContext = mContext;
            this.ringtime = ringtimes;
        }

		 /**
		  * Synchronized on the thread, which is the same monitor as the setup block in run(), so
		  * onDestroy cannot release the player during setup. The null checks make repeated calls
		  * harmless.
		  */
		 private synchronized void stopAlarmRing() {
			 if (mMediaPlayer != null){
				 mMediaPlayer.stop();
				 mMediaPlayer.release();
				 mMediaPlayer = null;
			 }
			 
			 if (mVibrator != null){
				 mVibrator.cancel();
				 mVibrator = null;
			 }
		 }
		  
        public boolean isDone() {
            return done;
        }

        public void setDone(boolean done) {
            this.done = done;
        }
        @Override
        public void run() {
        	long startTime = System.currentTimeMillis();
        	
        	while(true){
        		
        		Debugger.printConsoleLog("AlarmThread"+System.currentTimeMillis());
        		
        		// Reached again only through the timeout continue below; the ring stops here and
        		// the null player then ends the thread.
        		if(done) stopAlarmRing();
      	
      		synchronized (this) {
      		if (mMediaPlayer == null) return;
      		try {
      			
      			// A saved file path takes priority over querying the media store.
      			if(!TextUtils.isEmpty(dataStroage.getStringProperty(GlobalConstants.StorageConstants.RING_FILE_PATH, null))){
      				Debugger.printConsoleLog("AlarmThread1"+dataStroage.getStringProperty(GlobalConstants.StorageConstants.RING_FILE_PATH, null));
     				try {
     					mMediaPlayer.setDataSource(dataStroage.getStringProperty(GlobalConstants.StorageConstants.RING_FILE_PATH, null));
     				} catch (IOException e) {
     					// A path that fails to load is cleared, so the next alarm falls back to
     					// the query; the rethrow ends this thread silently.
     					dataStroage.setStringProperty(GlobalConstants.StorageConstants.RING_FILE_PATH, "");
     					throw e;
     				}
     				}else{
     					Cursor cursor=null;
     					// Asks for internal ringtones (IS_RINGTONE not 0) by ascending _ID; the
     					// break means only the first row is used.
     					cursor = getContentResolver().query( 
         	 					  MediaStore.Audio.Media.INTERNAL_CONTENT_URI,  
         	 					  new String[]{MediaStore.Audio.Media._ID,MediaStore.Audio.Media.DATA,MediaStore.Audio.Media.TITLE},  
         	 					  MediaStore.Audio.Media.IS_RINGTONE+" != ?",  
         	 					  new String[]{"0"},  
         	 					  MediaStore.Audio.Media._ID +" asc");  
         	 			try {
         	 			while(cursor.moveToNext()){  
         	 				String path=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
         	 				// A row without a file path uses the default ringtone URI and saves
         	 				// nothing. A real path is saved so later alarms skip the query.
         	 				if(path ==null){
         	 					Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
	        					mMediaPlayer.setDataSource(mContext, ringtoneUri);
         	 				}else{
         	 					mMediaPlayer.setDataSource(path);
         	 					dataStroage.setStringProperty(GlobalConstants.StorageConstants.RING_FILE_PATH, path);
         	 				}
         	 				break;
         	 			}
         	 			} finally {
         	 				cursor.close();
         	 			}
     				}
      		
      		    // At ring volume 0 the player is never prepared, and only vibration happens.
      		    if (((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(
      		                        AudioManager.STREAM_RING) != 0) {
      		                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
      		                    
      		                    mMediaPlayer.setLooping(true);
      		                    mMediaPlayer.prepare();
      		                }
      		                
      		            // Fires only if setup alone took more than 120000 ms. It then marks done,
      		            // posts the notice, closes the screen and loops back so the top of the
      		            // loop stops the ring.
      		            if(System.currentTimeMillis()-startTime>ringtime*1000){
      		            	setDone(true);
      		            	
      		            	sendNotice();
      		            	finish();
      		            	Thread.sleep(1000);
      		            	continue; 
      		             }
      		              
        			}catch (InterruptedException e) {
        				Debugger.printException(e);
        			} catch (IllegalStateException e) {
        				// These failures end the thread before any vibration or playback, so the
        				// wake lock is left for onDestroy.
        				Debugger.printException(e);
        				return;
        			} catch (IOException e) {
        				Debugger.printException(e);
        				return;
        			}

      		             mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
      		                  // Gives a single 120 ms buzz, then the repeating pattern replaces
      		                  // it: 3000 ms off and 2000 ms on, repeating from index 0.
      		                  mVibrator.vibrate(ringtime);
      		                  long[] pattern = { 3000, 2000 }; // OFF/ON/OFF/ON……
      		                  mVibrator.vibrate(pattern, 0);
      		                  // Checks the same volume condition as prepare, so an unprepared
      		                  // player is never started.
      		                  if (((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(
      		                        AudioManager.STREAM_RING) != 0) mMediaPlayer.start();
      		}
      		            
      		                // Sound and vibration run until the user slides or ringtime seconds pass;
      		                // on timeout the notice is posted and the screen closed.
      		                while(!done && System.currentTimeMillis()-startTime<=ringtime*1000){
      		                	try {
      		                		// The one-second ticks mean a slide or timeout is seen within
      		                		// about a second.
      		                		Thread.sleep(1000);
      		                	} catch (InterruptedException e) {
      		                		Debugger.printException(e);
      		                	}
      		                }
      		                // The notice is posted only on timeout; after a slide, done is already
      		                // true.
      		                if(!done){
      		                	setDone(true);
      		                	sendNotice();
      		                	finish();
      		                }
      		                stopAlarmRing();
                
			if(mWakeLock != null && mWakeLock.isHeld()){
				mWakeLock.release();
			}
			return;
        	}
        }
        
        
      
    }

	 public void cancelAlerm(){
		 // Only sets the flag; the thread then skips the notice and stops the sound itself.
		 if(thread != null)thread.setDone(true);
	 }
	 
	/**
	 * Called from the alarm thread on timeout. It notifies with the sheet number and the detail
	 * screen's class name, saying the order timed out and was refused automatically.
	 */
	private void sendNotice() {
		Notifier notifier = new Notifier(mContext);
        notifier.notify(sheetNo, SheetDetailActivity.class.getName(), "您有一条工单接单超时,终端系统自动拒单");
	}
	
}

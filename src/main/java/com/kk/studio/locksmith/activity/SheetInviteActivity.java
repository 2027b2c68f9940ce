/*
 * Puts up a confirm/cancel invite dialog on a translucent window and starts an AlarmThread created
 * with a ring time of 60. Either button dismisses the dialog, stops the thread's player and
 * vibrator through cancelAlerm and finishes. The request callbacks from BaseActivity show the
 * reply text, insert a record into the audio URI and finish. onDestroy releases the wake lock if
 * it is held, dismisses a dialog that is still showing and stops the ring if cancelAlerm has not
 * already cleared the thread.
 */
package com.kk.studio.locksmith.activity;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.resource.GlobalConstants;

public class SheetInviteActivity extends BaseActivity {

	private static final String TAG = SheetInviteActivity.class.getName();
	private PowerManager mPowerManager;
	private PowerManager.WakeLock mWakeLock;
	private KeyguardManager mKeyguardManager;
	private KeyguardManager.KeyguardLock mKeyguardLock;
	private MyDialog myDialog = null;
	private AlarmThread thread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Makes the window translucent so only the dialog is seen over the screen below.
		getWindow().setFormat(PixelFormat.TRANSPARENT);
		myDialog = new MyDialog(this, R.style.MyDialog);
		myDialog.setCanceledOnTouchOutside(false);
		// With both flags off, neither an outside touch nor the back key closes the dialog, so
		// only its buttons can.
		myDialog.setCancelable(false);
		myDialog.show();
		
		thread = new AlarmThread(this, 60);
		thread.start();
	}
	
private String getAudioContent(){
		
		String topic = "";
		
		String body = "";
		if(topic != null){
			topic.split("\\|");
			body = "";
		}
		
		return body;
	}

	/**
	 * Inserts one row into URI_AUDIO with audio time 0, the current time in milliseconds as the
	 * topic time, and a fixed status label in _isflag.
	 */
	private void saveAudio(){
		
		ContentValues valuesSave = new ContentValues();
		valuesSave.put("_audiotime", 0);
		valuesSave.put("_topictime",System.currentTimeMillis());
		valuesSave.put("_topiccontent", getAudioContent());
		valuesSave.put("_isflag", "超时未响应");
		contentResolver.insert(GlobalConstants.StorageConstants.URI_AUDIO, valuesSave);
		
	}
	
	private void sendNotice(){
	}
	
	private void uploadAudio(){
		
		Bundle bundle = new Bundle();
		bundle.putBoolean(GlobalConstants.HttpParams.AUDIO_COMPLETED, false);
		bundle.putString(GlobalConstants.HttpParams.UPLOAD_VIDEO_EXTRAS_FILE_DESCRIPTION, "");
		bundle.putLong(GlobalConstants.HttpParams.AUDIO_TOPIC_TIME, System.currentTimeMillis());
		bundle.putString(GlobalConstants.HttpParams.AUDIO_TOPIC_CONTENT, getAudioContent());
		
	}
	
	/**
	 * Its views are looked up in onCreate, which runs on first show, so setText works only after
	 * show() has been called.
	 */
	class MyDialog extends Dialog{
		
		private Context c;
		private TextView confirm;
		private TextView cancel;
		private TextView msg;
		
		public MyDialog(Context context) {
			super(context);
			c = context;
		}

		public MyDialog(Context context, int theme) {
			super(context, theme);
			c = context;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.sheet_invite);
			confirm = (TextView) findViewById(R.id.invite_confirm);
			cancel = (TextView) findViewById(R.id.invite_cancel);
			msg = (TextView) findViewById(R.id.invite_msg_view);
			confirm.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Dismisses before calling the activity, so the dialog is gone before finish
					// runs.
					MyDialog.this.dismiss();
					SheetInviteActivity.this.confirm(v);
				}
			});
			cancel.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MyDialog.this.dismiss();
					SheetInviteActivity.this.cancel(v);
				}
			});
		}
		
		public void setText(String content){
			msg.setText(content);
		}
	}
	
	public void cancel(View view) {
		cancelAlerm();
		finish();
	}
    
    /**
     * Stops the alarm ring, sets the done flag and clears thread. Once this has run, onDestroy no longer reaches
     * stopAlarmRing.
     */
    public void cancelAlerm(){
    	
        // A second call finds thread null and does nothing.
        if (thread != null){
        	thread.setDone(true);
        	thread.stopAlarmRing();
        }
        thread = null;
    	
    }

	public void confirm(View view) {
		
		cancelAlerm();
		finish();
	}
	

	@Override
	protected void onDestroy() {
		// Releases only when the lock is held, because releasing a lock that is not held throws.
		if(mWakeLock != null && mWakeLock.isHeld()){
			mWakeLock.release();
		}
		mWakeLock = null;
		
		if (mKeyguardLock != null) {
			mKeyguardLock = null;
		}
		
		// Dismisses a dialog that is still showing before the activity goes away, so its window is
		// not leaked.
		if(myDialog != null &&  myDialog.isShowing()){
			myDialog.dismiss();
		}
		myDialog = null;
		
        // Reached when the activity ends without cancelAlerm having run, such as through the
        // request callbacks.
        if (thread != null){
        	thread.stopAlarmRing();
        }
		super.onDestroy();
	}
	
	@Override
	protected void onRequestFaild(int requestType, String param) {
		super.onRequestFaild(requestType, param);
		// Shows the failure text, records the audio row, then closes.
		showToast(param);
		saveAudio();
		finish();
	}

	@Override
	protected void onRequestSuccess(int requestType, String param) {
		super.onRequestSuccess(requestType, param);
		// Records the audio row before showing the text, then closes.
		saveAudio();

		showToast(param);
		finish();
	}

	/**
	 * Holds the alarm's MediaPlayer, created with the thread, plus a vibrator, the ring time and a
	 * done flag that cancelAlerm sets.
	 */
	class AlarmThread extends Thread{

        private Context mContext;
        private MediaPlayer mMediaPlayer = new MediaPlayer();
        private Vibrator mVibrator;
        private int ringtime;
        private boolean done = false;

        public AlarmThread(Context context, int ringtime){

            mContext = context;
            this.ringtime = ringtime;
            
        }
        
        /**
         * Stops and releases the player and cancels the vibrator, then nulls each field, so a
         * second call skips whatever has already been released.
         */
        private void stopAlarmRing(){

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
		}
        
    }


}

/*
 * Alerts the user that a work order was revoked. It turns the screen on over the lock screen,
 * holds a wake lock, shows a full-screen dialog with the sheet number and reason, and runs an
 * AlarmThread for 30 seconds. Confirm stops the alarm and opens SheetDetailActivity. On timeout
 * the thread posts a notice and finishes. Dismissing the dialog finishes the activity, and
 * onDestroy releases the locks and stops the alarm.
 */
package com.kk.studio.locksmith.activity;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.utils.Debugger;
import com.kk.studio.locksmith.xmpp.provider.Notifier;

import java.io.IOException;

public class SheetTipsActivity extends AppCompatActivity {

	private static final String TAG = "SheetTipsActivity";
	private PowerManager.WakeLock mWakeLock;
	private PowerManager mPowerManager;
	private KeyguardManager mKeyguardManager;
	private KeyguardManager.KeyguardLock mKeyguardLock;
	Context mContext;
	private MyDialog myDialog;
	private AlarmThread thread;
	private String sheetNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These window flags let the screen turn on and show over the lock screen.
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON  | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_order);
		mContext = this;
		if (mWakeLock == null) {
			mPowerManager = (PowerManager) getSystemService("power");
			mWakeLock = mPowerManager.newWakeLock(0x1000000A, TAG );
			mWakeLock.acquire();
		}
		Intent intent=getIntent();
		String sheetNo=intent.getStringExtra("SHEET_NO");
		this.sheetNo = sheetNo;
		String visitTime=intent.getStringExtra("SHEET_REVOKE_TIME");
		String tips=intent.getStringExtra("SHEET_REVOKE_REASON");
		myDialog=new MyDialog(this);
		myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface arg0) {
				finish();
			}
		});
		// show() runs the dialog's onCreate, which finds the TextViews, so the setters below must
		// come after it.
		myDialog.show();
		myDialog.setSheetNoText(sheetNo);
		myDialog.setReason(tips);
		if (mKeyguardManager == null) {
			mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
			mKeyguardLock = mKeyguardManager.newKeyguardLock(TAG);
			mKeyguardLock.disableKeyguard();
		}
		// Rings for 30 seconds, i.e. until 30000 ms have elapsed.
		thread=new AlarmThread(this, 30);
		thread.start();
		
	}
	/**
	 * Can only be closed through its button, because outside touches are ignored.
	 */
	class MyDialog extends android.app.Dialog{

		private TextView no,tipsMsg,tipsReason,tipsTip;
		private Button confirm;
		private Context c;
		public MyDialog(Context context) {
			super(context,R.style.FullScreenDialog);
			c=context;
			this.setCanceledOnTouchOutside(false);
			
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.sheet_tips);
			confirm=(Button)findViewById(R.id.tips_confirm);
			no=(TextView)findViewById(R.id.tips_sheet_no);
			tipsMsg=(TextView)findViewById(R.id.tips_msg);
			tipsReason=(TextView)findViewById(R.id.tips_reason);
			tipsTip=(TextView)findViewById(R.id.tips_tips);
			confirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				// cancelAlerm also nulls the thread field, so onDestroy skips stopAlarmRing and
				// the thread stops the sound itself when it sees done.
				cancelAlerm();
					Intent intent=new Intent(c, SheetDetailActivity.class);
					intent.putExtra("SHEET_NO", sheetNo);
					startActivity(intent);finish();
				}
			});
		}
		public void setReason(String reason){
			tipsReason.setText(reason);
		}
		public void setSheetNoText(String text){
			no.setText("您的工单号为"+text+"的工单已经撤单");
		}
		public void setTips(String tips){
			tipsTip.setText(tips);
		}
	}
	 /**
	  * Plays the default ringtone and vibrates until done is set or ringtime seconds pass.
	  */
	 class AlarmThread extends Thread {
	        private Vibrator mVibrator;
	        private boolean done = false;
	        private MediaPlayer mMediaPlayer = new MediaPlayer();
	        private Context mContext;
	        private int ringtime;
	        public AlarmThread(Context mContext, int ringtime) {
	            this.mContext = mContext;
	            this.ringtime = ringtime;
	        }

	        /**
	         * Calls stop only while playing, so a player left unprepared at zero ring volume is
	         * just released. The null checks let later calls do nothing.
	         */
	        private void stopAlarmRing() {
	          synchronized (this) {
	            if (mMediaPlayer != null) {
	                if (mMediaPlayer.isPlaying()) mMediaPlayer.stop();
	                mMediaPlayer.release();
	                mMediaPlayer = null;
	            }

	            if (mVibrator != null) {
	                mVibrator.cancel();
	                mVibrator = null;
	            }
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
	                Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
	                try {
						long startTime=System.currentTimeMillis();
						mMediaPlayer.setDataSource(mContext, ringtoneUri);
						// At ring volume 0 the player is neither prepared nor started, and only
						// vibration runs.
						boolean ring = ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(
								AudioManager.STREAM_RING) != 0;
						if (ring) {
							mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
							mMediaPlayer.setLooping(true);
							mMediaPlayer.prepare();
						}
						mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
						// Gives a single 30 ms buzz, then a pattern of 3000 ms off and 2000 ms on
						// repeating from index 0.
						mVibrator.vibrate(ringtime);
						long[] pattern = { 3000, 2000 }; // OFF/ON
		                            mVibrator.vibrate(pattern, 0);
		                            if (ring) mMediaPlayer.start();
	                while (!done) {
	                	// Uses >=, so the alarm ends after exactly 30000 ms or more. Setting done
	                	// lets the loop exit after this sleep.
	                	if(System.currentTimeMillis()-startTime>=ringtime*1000){
	                		setDone(true);
	                		Log.i(TAG, "run: 倒计时完毕，即将展示通知并且关闭页面");
	                		sendNotice(sheetNo);
	                		finish();
	                	}
	                    Thread.sleep(1000);
	                }

	                if (done) {
	                    stopAlarmRing();
	                }

	                // The finally block repeats this cleanup on every path, including exceptions;
	                // the guards make the second call harmless.
	                releaseWakeLock();
					} catch (IllegalStateException e) {
						Debugger.printException(e);
					} catch (IOException e) {
						Debugger.printException(e);
					} catch (InterruptedException e) {
						Debugger.printException(e);
					} finally {
						stopAlarmRing();
						releaseWakeLock();
					}

	            
	        }
	    }
	 /**
	  * Synchronized on the activity, like the release in onDestroy, so the thread and onDestroy do
	  * not interleave isHeld and release.
	  */
	 private void releaseWakeLock() {
		 synchronized (this) {
			 if (mWakeLock != null && mWakeLock.isHeld()) {
				 mWakeLock.release();
			 }
		 }
	 }
	 /**
	  * Reports the revoked order by its sheet number and links to the detail screen's class name.
	  */
	 private void sendNotice(String text){
		 Notifier notifier = new Notifier(mContext);
	        notifier.notify(text, SheetDetailActivity.class.getName(), "您有一条工单已撤单，请查看");

	 }
	 public void cancelAlerm(){
		 if(thread != null)thread.setDone(true);
		 thread = null;
	 }
		@Override
		protected void onDestroy() {
				// Releases the wake lock and nulls it under the activity lock shared with
				// releaseWakeLock.
				synchronized (this) {
					if(mWakeLock != null && mWakeLock.isHeld()){
						mWakeLock.release();
					}
					mWakeLock = null;
				}
				if(mKeyguardLock != null){
					mKeyguardLock.reenableKeyguard();
					mKeyguardLock = null;
				}
				// Dismissing here also fires the dismiss listener, which calls finish on an
				// already finishing activity.
				if(myDialog != null && myDialog.isShowing()) myDialog.dismiss();
				myDialog = null;
				if(thread != null)thread.stopAlarmRing();
			super.onDestroy();
		}
}

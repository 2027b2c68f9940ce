/*
 * Shows a dimmed popup for one order that can be grabbed and plays a looping ringtone while it is
 * visible. The distance, address, price and remark arrive as ready-made strings. Tapping the grab
 * area sends the terminal id and sheet number to SnatchPresenter, which answers through success()
 * or failed(). Both outcomes dismiss this dialog and finish RequestOrderActivity.instance.
 * dismiss() stops and releases the static player before notifying the listener. The ring logic in
 * playMusic() works like NewOrderDialog's, but the player here is this class's own static field.
 */
package com.kk.studio.locksmith.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.activity.MainActivity;
import com.kk.studio.locksmith.activity.RequestOrderActivity;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.retrofit.IView;
import com.kk.studio.locksmith.retrofit.presenter.SnatchPresenter;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.Debugger;

public class RequestOrderDialog extends Dialog implements IView {


    TextView tv_juli;
    TextView tv_address;
    TextView tv_price;
    TextView tv_remark;
    private Context context;
    private OnConfirmListener listener;
    private LocalDataStroage dataStroage;

    /**
     * Shared by every RequestOrderDialog and separate from NewOrderDialog's player. dismiss()
     * releases it and sets it to null.
     */
    public static MediaPlayer mMediaPlayer;
    SnatchPresenter presenter = new SnatchPresenter(this);
    /**
     * Sheet number sent with the grab request.
     */
    private String SheetNo;

    public RequestOrderDialog(Context context, String no, String address, String price, String distance, String remark) {
        super(context, R.style.FullScreenDialog);
        this.context = context;
        setContentView(R.layout.dialog_qiangdan);
        initWindow();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        SheetNo = no;

        tv_juli =(TextView) findViewById(R.id.tv_juli);
        tv_address =(TextView) findViewById(R.id.tv_adrress);
        tv_price =(TextView) findViewById(R.id.tv_price);
        tv_remark =(TextView) findViewById(R.id.tv_remark);

        // Distance and price are shown as given, with fixed text around them. A price of "0" has
        // no special case here, so it reads as 0 followed by the currency unit.
        tv_juli.setText("大约距您"+distance+"公里");
        tv_address.setText(address);
        tv_price.setText(price+"元");
        tv_remark.setText(remark);

        setupClick();
    }

    private void setupClick() {

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.doCancel();
                }
                dismiss();
            }
        });
        findViewById(R.id.ll_jiedan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No loading dialog is shown, and each tap sends another grab request.
                presenter.snatchSheet(LocalDataStroage.getInstance().getTerminal(null),SheetNo);

            }
        });
    }

    private void initWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sets a dim amount of 0.3, on the 0-to-1 scale, for what lies behind the dialog.
        lp.dimAmount = 0.3f;
        window.setAttributes(lp);
        onWindowAttributesChanged(lp);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
    }


    @Override
    public void show() {
        super.show();
        playMusic();
    }

    void playMusic() {
        if (dataStroage == null) dataStroage = LocalDataStroage.getInstance();
        if (mMediaPlayer == null) mMediaPlayer = new MediaPlayer();
        try {
            // With no saved path, the first system ringtone by ascending id is used and its path
            // is saved. Otherwise the saved path is tried directly.
            if (TextUtils.isEmpty(dataStroage.getStringProperty(GlobalConstants.StorageConstants.RING_FILE_PATH, null))) {
                // 取系统内置铃声中的第一个
                Cursor cursor = context.getContentResolver().query(
                        MediaStore.Audio.Media.INTERNAL_CONTENT_URI, new String[]{
                                MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
                                MediaStore.Audio.Media.TITLE},
                        MediaStore.Audio.Media.IS_RINGTONE + " != ?", new String[]{"0"},
                        MediaStore.Audio.Media._ID + " asc");
                Uri dataPath;
                try {
                if (cursor.moveToNext()) {
                    String url = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    // A row without a file path falls back to the default ringtone URI, and that
                    // URI is not saved.
                    if (url == null) {
                        dataPath = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                        mMediaPlayer.setDataSource(context, dataPath);
                    } else {
                        mMediaPlayer.setDataSource(url);
                        dataStroage.setStringProperty(GlobalConstants.StorageConstants.RING_FILE_PATH, url);
                    }
                }
                } finally {
                    // Closed in finally, so the cursor is released even when setDataSource throws.
                    cursor.close();
                }

            } else {
                Debugger.printConsoleLog("AlarmThread1" + dataStroage.getStringProperty(GlobalConstants.StorageConstants.RING_FILE_PATH, null));
                try {
                    mMediaPlayer.setDataSource(dataStroage.getStringProperty(
                            GlobalConstants.StorageConstants.RING_FILE_PATH, null));
                } catch (Exception e) {
                    // A saved path that cannot be opened is cleared before rethrowing, so the next
                    // call queries the system again.
                    dataStroage.setStringProperty(GlobalConstants.StorageConstants.RING_FILE_PATH, "");
                    throw e;
                }
            }
            // 铃声音量为0时视为静音，不做准备
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            // At ring volume 0 the player is never prepared or started.
            if (volume != 0) {
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                mMediaPlayer.setLooping(true);
                mMediaPlayer.prepare();
                mMediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void success(Object result) {
        Toast.makeText(context,"抢单成功",Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(context,MainActivity.class);
        intent.putExtra("chengFragment","fragment2");
        context.startActivity(intent);
        // RequestOrderActivity.instance must be set while this dialog is showing. The host screen
        // is finished before the dialog closes.
        RequestOrderActivity.instance.finish();
        dismiss();
    }

    @Override
    public void failed(String msg) {
        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
        // A failed grab also closes the dialog and the host screen, after showing the returned
        // message.
        dismiss();
        RequestOrderActivity.instance.finish();
    }

    @Override
    public void dismiss() {

        // Stops the looped ring and frees the shared player before the listener and the window are
        // handled.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (listener != null) {
            listener.doDismiss();
        }
        super.dismiss();
    }

    public OnConfirmListener getListener() {
        return listener;
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void doConfirm();

        void doCancel();

        void doDismiss();
    }
}

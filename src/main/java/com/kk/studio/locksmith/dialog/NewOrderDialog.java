/*
 * Shows a full-screen, dimmed popup for one incoming order, fills it from an OrderListBean, and
 * plays a looping ringtone while it is visible. show() starts the ring through playMusic(), and
 * dismiss() stops and releases the shared static player before notifying the listener and closing
 * the window. Tapping the accept area shows a loading dialog and asks NewOrderPresenter to move
 * the sheet to the accept status. The presenter answers through the IView callbacks success() or
 * failed(). Both callbacks close the loading dialog; success() then opens the main screen and
 * failed() shows the message.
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
import com.kk.studio.locksmith.activity.NewOrderActivity;
import com.kk.studio.locksmith.entity.OrderListBean;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.retrofit.IView;
import com.kk.studio.locksmith.retrofit.presenter.NewOrderPresenter;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.AMapUtil;
import com.kk.studio.locksmith.utils.Debugger;
import com.kk.studio.locksmith.utils.LocalConstants;
import com.kk.studio.locksmith.utils.SPUtil;
import com.kk.studio.locksmith.utils.WeiboDialogUtils;

public class NewOrderDialog extends Dialog implements IView{

    /**
     * Static, so one player is shared by every NewOrderDialog. dismiss() releases it and resets it
     * to null, so the next playMusic() builds a fresh one.
     */
    public static MediaPlayer mMediaPlayer;
    /**
     * Built with this dialog as its IView, so request results come back to success() or failed().
     */
    NewOrderPresenter mPresenter = new NewOrderPresenter(this);
    private Context context;
    private OnConfirmListener listener;
    /**
     * Handle to the loading indicator. It is non-null only between showLonding() and
     * closeLonding().
     */
    private Dialog mWeiboDialog;
    private LocalDataStroage dataStroage = null;
    private OrderListBean.ListBean bean;

    private TextView tv_juli;
    private TextView tv_address;
    private TextView tv_type;
    private TextView tv_money;
    private TextView tv_time;
    private TextView tv_beizhu;


    public NewOrderDialog(Context context, OrderListBean.ListBean bean) {
        super(context, R.style.FullScreenDialog);
        this.context = context;
        setContentView(R.layout.dialog_jiedan);
        initWindow();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        this.bean = bean;

        tv_juli = (TextView) findViewById(R.id.tv_juli);
        tv_address = (TextView) findViewById(R.id.tv_adrress);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_beizhu = (TextView) findViewById(R.id.tv_remark);


        // Order coordinates are expected as "lat,lng". The distance line is filled only when both
        // this value and the stored current position split into two parts and no coordinate parses
        // to 0.
        String location = bean.getLatlng();

        try {
            if (!TextUtils.isEmpty(location) && location.split(",").length == 2) {
                String lat = location.split(",")[0];
                String lng = location.split(",")[1];
                // The device's last position is read from preferences, with an empty default. An
                // empty value has no second part, so the index-1 lookup throws, and the catch
                // leaves the distance label unset.
                String latlng = (String) SPUtil.get(context, LocalConstants.LATLNG, "");
                String latNowTemp = latlng.split(",")[0];
                String lngNowTemp = latlng.split(",")[1];

                if (!TextUtils.isEmpty(latNowTemp) && !TextUtils.isEmpty(lngNowTemp)) {
                    double latUser = Double.valueOf(lat);
                    double lngUser = Double.valueOf(lng);
                    double latNow = Double.valueOf(latNowTemp);
                    double lngNow = Double.valueOf(lngNowTemp);
                    // A zero on any coordinate is treated as no fix, and the label keeps its
                    // layout text. For example, order "31.2,121.5" with a stored "0,0" shows no
                    // distance.
                    if (latUser == 0 || lngUser == 0 || latNow == 0 || lngNow == 0) {
                    } else {
                        tv_juli.setText("距您" + AMapUtil.getDistance(latUser, lngUser, latNow, lngNow) + "公里");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        tv_address.setText(bean.getCustAddr());
        tv_type.setText(bean.getServType());
        tv_time.setText(bean.getVisitTime());
        // A price of exactly "0" shows a negotiable-price label instead of an amount.
        // getServPrice() must be non-null here.
        if (bean.getServPrice().equals("0")) {
            tv_money.setText("面议");
        }else{
            tv_money.setText(bean.getServPrice()+"元");
        }
        tv_beizhu.setText(bean.getRemark());

        setupClick();
    }

    private void setupClick() {
        findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Cancel is reported first. dismiss() then also calls doDismiss, so a listener
                    // sees both calls.
                    listener.doCancel();
                }
                dismiss();
            }
        });
        findViewById(R.id.ll_jiedan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataStroage = LocalDataStroage.getInstance();
                // The loading dialog stays up until the presenter calls success() or failed().
                showLonding();
                // Requests the accept status for this sheet. It passes the terminal id, the
                // current time in milliseconds as a string and a fixed action label.
                mPresenter.updateStatus(dataStroage.getTerminal(null), bean.getSheetNo(), GlobalConstants.SheetStatusCode.ACCEPT_SHEET, System.currentTimeMillis() + "", "接单");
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
        // Ringing starts after the window is shown. playMusic() catches its own failures, so the
        // dialog stays visible even when no sound plays.
        playMusic();
    }

    @Override
    public void dismiss() {

        // Stopping and releasing here ends the looped ring. Nulling the static lets a later dialog
        // create a new player.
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

    void playMusic() {
        if (dataStroage == null) dataStroage = LocalDataStroage.getInstance();
        if (mMediaPlayer == null) mMediaPlayer = new MediaPlayer();
        try {
            // With no saved ringtone path, the first system ringtone by ascending id is used, and
            // its file path is saved for the next call.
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
                    // A row without a file path falls back to the system default ringtone URI, and
                    // that URI is not saved.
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
                    // A saved path that cannot be opened is cleared to empty before rethrowing.
                    // The next call then goes back to the system query.
                    dataStroage.setStringProperty(GlobalConstants.StorageConstants.RING_FILE_PATH, "");
                    throw e;
                }
            }
            // 铃声音量为0时视为静音，不做准备
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            // At ring volume 0 the player is left unprepared, so nothing plays.
            if (volume != 0) {
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                // Looping keeps the ring going until dismiss() stops the player.
                mMediaPlayer.setLooping(true);
                mMediaPlayer.prepare();
                mMediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public OnConfirmListener getListener() {
        return listener;
    }

    @Override
    public void success(Object result) {
        closeLonding();
        Toast.makeText(context,"接单成功",Toast.LENGTH_SHORT).show();
        // Opens the main activity with the extra chengFragment=fragment2. It then finishes the
        // registered NewOrderActivity, if any, and closes this dialog, which also stops the ring.
        Intent mIntent = new Intent(context, MainActivity.class);
        mIntent.putExtra("chengFragment","fragment2");
        context.startActivity(mIntent);
        if (NewOrderActivity.mActivity != null) NewOrderActivity.mActivity.finish();
        dismiss();
    }

    @Override
    public void failed(String msg) {
        closeLonding();
        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
    }

    public void showLonding() {
        // Creates a loading dialog only when none is showing, so repeated taps do not stack them.
        if (mWeiboDialog==null){
            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(context, "加载中...");
        }
    }

    public void closeLonding() {
        WeiboDialogUtils.closeDialog(mWeiboDialog);
        // Cleared so that the next showLonding() creates a new dialog.
        mWeiboDialog = null;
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

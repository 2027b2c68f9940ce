/*
 * Base activity that links screens to a background web request service and to a local table of
 * work-order rows. A request goes out through startWebQuestService to WebRequestService. The reply
 * comes back as a broadcast to WebServiceResponseReceiver, which is registered in onResume and
 * unregistered in onPause. The reply is then handed, on the UI thread, to the onRequestSuccess or
 * onRequestFaild hooks that subclasses override. A connectivity receiver registered in onStart
 * feeds onNetChange, and helper methods read and rewrite the dash-joined status string kept on
 * each order row. baseActivityHandler shows a new-order dialog, or closes the screen once
 * getIndentInfo has checked an order on the server.
 */
package com.kk.studio.locksmith.activity;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.dialog.NewOrderDialog;
import com.kk.studio.locksmith.entity.OrderListBean;
import com.kk.studio.locksmith.gson.GsonUtil;
import com.kk.studio.locksmith.http.HttRequestInterface;
import com.kk.studio.locksmith.http.WebRequestManager;
import com.kk.studio.locksmith.netWorkListen.NetBroadcastReceiver;
import com.kk.studio.locksmith.netWorkListen.NetEvent;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.service.WebRequestService;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.Debugger;

import java.util.List;
import java.util.Timer;

public class BaseActivity extends AppCompatActivity implements NetEvent {
    /**
     * HTTP请求接口对象.
     */
    protected HttRequestInterface http = null;
    /**
     * Content
     */
    protected Context mContext = null;

    /**
     * 通用定时器.
     */
    protected Timer timer = null;

    /**
     *ui 消息
     */
    private Message uiMsg = null;

    /**
     * Web端返回消息的广播接收器.
     */
    private BroadcastReceiver mWebServiceResponseReceiver;

    /**
     * ContentResolver
     *
     */
    protected ContentResolver contentResolver;

    /**
     * Web端响应消息Action列表.
     */
    protected List<String> webServiceResponseActionList = null;
    /**
     * Created once in onStart and unregistered in onDestroy. The null check in onStart keeps it
     * from being registered a second time when the activity is stopped and started again.
     */
    private NetBroadcastReceiver netBroadcastReceiver;

    /**
     * Last network type reported through onNetChange, matched against the NetBroadcastReceiver
     * NETWORK_ constants.
     */
    private int netMobile;
    /**
     * Set to true after a mobile or Wi-Fi report and false after a no-network report; any other
     * reported value leaves it unchanged.
     */
    private boolean isNetChanges;
    /**
     * The new-order dialog currently or last shown by baseActivityHandler. It is kept so that a
     * newer order can dismiss the old dialog before showing its own.
     */
    private NewOrderDialog newOrderDialog;
    /**
     * 创建指定提示信息的进度条ProgressDialog对象.
     *
     * @param msg 进度条信息.
     * @return 进度条ProgressDialog将被返回.
     */
    protected final ProgressDialog createProgressDialogPrompt(Context context, String msg) {
        // The dialog is only built here, not shown, so the caller must call show(). The back key
        // can cancel it, but a touch outside cannot.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    /**
     * 返回Response响应消息处理结果.
     *
     * @param responseCode
     * @param isDisposeSuccess
     * @param responseInfo
     * @return void
     */
    protected final void doResponseAction(final int responseCode,
                                          final boolean isDisposeSuccess, final String responseInfo) {
        // runOnUiThread makes the subclass hooks run on the UI thread whichever thread calls this,
        // so they may touch views directly. If the caller is already on the UI thread, the hook
        // runs at once.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Debugger.printConsoleLog("doResponseAction");

                // The success flag alone picks the hook: true goes to onRequestSuccess, false to
                // onRequestFaild, and both receive the same code and response text.
                if (isDisposeSuccess) {
                    onRequestSuccess(responseCode, responseInfo);
                } else {
                    onRequestFaild(responseCode, responseInfo);
                }
            }
        });
    }

    protected final void forceFullScreen() {
    }

    /**
     * 获取订单状态
     * @param terminal 设备号
     * @param sheetNo 单号
     * @return 第一条不为"2"的订单状态,没有则返回"2"
     */
    public String getSheetStatus(String terminal, String sheetNo) {
        // Starts from the YES_SEND_SHEET code, so that code is returned when no row matches or
        // when every matching row holds it.
        String sheetStatus = GlobalConstants.SheetStatusCode.YES_SEND_SHEET;
        // Rows are sorted by _id descending, so the newest row for this terminal and order number
        // is checked first.
        Cursor cursor = mContext.getContentResolver().query(GlobalConstants.StorageConstants.URI_NOTIFICATION,
                new String[]{"_sheetstatus"},
                "_terminal=? and _sheetno=?",
                new String[]{terminal, sheetNo}, "_id desc");
        while (cursor.moveToNext()) {

            String sheetStatus_temp = cursor.getString(cursor
                    .getColumnIndex("_sheetstatus"));
            // The first row whose status differs from YES_SEND_SHEET wins. For example, rows
            // holding YES_SEND_SHEET, then A, then B (newest first) give A.
            if (!GlobalConstants.SheetStatusCode.YES_SEND_SHEET.equals(sheetStatus_temp)) {
                sheetStatus = sheetStatus_temp;
                break;
            }
        }
        cursor.close();
        return sheetStatus;
    }


    /*************************************************************************
     * 以下为onXXX()方法.
     **********************************************************************************/


    /**
     * 初始化ContentResolver和Web端返回消息接收器.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentResolver = getContentResolver();
        // The receiver is only created here. It gets its actions and is registered in
        // registerWebServiceResponseReceiver, called from onResume.
        mWebServiceResponseReceiver = new WebServiceResponseReceiver();
        // The register, unregister and storage helpers all go through mContext, so none of them
        // may run before onCreate has set it.
        mContext = this;

    }

    @Override
    protected void onStart() {
        super.onStart();
        if(netBroadcastReceiver==null) {
            //初始化广播  注册广播  设置接口监听
            netBroadcastReceiver = new NetBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(netBroadcastReceiver, intentFilter);
            // Routes each connectivity change back to this activity's onNetChange.
            netBroadcastReceiver.setNetEvent(this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters only when onStart created the receiver, which guards a destroy that was
        // never preceded by a start.
        if(netBroadcastReceiver!=null){
            unregisterReceiver(netBroadcastReceiver);
        }

    }

    /**
     * 处理网络状态
     */
    private void onNetConnectChanged(){
        // Only the three NetBroadcastReceiver states are handled. Any other value leaves
        // isNetChanges unchanged and shows nothing, and only the no-network case warns the user
        // with a short toast.
        switch (netMobile) {
            case NetBroadcastReceiver.NETWORK_NONE:
                isNetChanges = false;
                Toast.makeText(this,"请打开网络...以免影响您正常接单", Toast.LENGTH_SHORT).show();
                break;
            case NetBroadcastReceiver.NETWORK_MOBILE:
                isNetChanges = true;
                break;
            case NetBroadcastReceiver.NETWORK_WIFI:
                isNetChanges = true;
                break;
        }
    }

    /**
     * 注销Web端返回消息接收器.
     */
    @Override
    protected void onPause() {
        // Unregistering here matches the registration in onResume, so replies are received only
        // while the screen is in the foreground. Replies that arrive while the screen is paused
        // never reach its hooks.
        unRegisterWebServiceResponseReceiver();

        super.onPause();
    }

    /**
     * <p>
     * 子类如果要触发请求失败的操作，此方法在UI线程中运行.
     * <p>
     * 子类可以通过onRequestSuccess和onRequestFaild来处理相关响应
     */
    protected void onRequestFaild(int requestCode, String responseInfo) {

    }

    /**
     * <p>
     * 子类如果要触发请求成功的操作，此方法在UI线程中运行.
     * <p>
     * 子类可以通过onRequestSuccess和onRequestFaild来处理相关响应
     */
    protected void onRequestSuccess(int requestCode, String responseInfo) {

    }

    /**
     * 重新注册Web端返回消息接收器.
     */
    @Override
    protected void onResume() {
        dataStroage = LocalDataStroage.getInstance();
        // Each onResume registers and each onPause unregisters, which keeps the pair balanced
        // across pause and resume cycles.
        registerWebServiceResponseReceiver();
        // connectServer does nothing but write a log line; it is package-private and runs on every
        // resume.
        connectServer();

        super.onResume();
    }
    /**
     * Only logs. It is called from onResume, so an override in this package runs each time the
     * screen resumes.
     */
    void connectServer(){
        Debugger.printConsoleLog("startXMPPCommunication");
    }

    /**
     * Assigned in onResume, so it stays null until the first resume.
     */
    private LocalDataStroage dataStroage;

    /**
     * 注册Web端返回消息接收器.
     */
    protected final void registerWebServiceResponseReceiver() {
        // The filter lists twelve completion actions, and these must match the ones
        // WebServiceResponseReceiver tests. An action missing from the filter never arrives, and
        // an action missing from the receiver's test arrives but is ignored.
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter
                .addAction(GlobalConstants.BroadCastConstants.ACTION_UPLOAD_IMAGE_COMPLETE);

        localIntentFilter
                .addAction(GlobalConstants.BroadCastConstants.ACTION_BINDUSER_COMPLETE);
        localIntentFilter
                .addAction(GlobalConstants.BroadCastConstants.ACTION_UPLOAD_EINFO_COMPLETE);

        localIntentFilter
                .addAction(GlobalConstants.BroadCastConstants.ACTION_UPLOAD_SHEETSTATUS_COMPLETE);
        localIntentFilter
                .addAction(GlobalConstants.BroadCastConstants.ACTION_UPLOAD_AUTH_COMPLETE);

        localIntentFilter
                .addAction(GlobalConstants.BroadCastConstants.ACTION_UPLOAD_SHEETCOMPLETE_COMPLETE);

        localIntentFilter
                .addAction(GlobalConstants.BroadCastConstants.ACTION_UPLOAD_AUDIO_COMPLETE);


        localIntentFilter
                .addAction(GlobalConstants.BroadCastConstants.ACTION_UPLOAD_INVOICE_COMPLETE);

        localIntentFilter
                .addAction(GlobalConstants.BroadCastConstants.ACTION_REPORT_ORDER_COMPLETE);

        localIntentFilter
                .addAction(GlobalConstants.BroadCastConstants.ACTION_GET_STATISTICAL_COMPLETE);

        localIntentFilter
                .addAction(GlobalConstants.BroadCastConstants.ACTION_HANDLE_PASSWORD_COMPLETE);
        localIntentFilter
                .addAction(GlobalConstants.BroadCastConstants.ACTION_UPLOAD_ADVICE_COMPLETE);


        // Registered through mContext, which is this activity, so replies are delivered only
        // between this call and unRegisterWebServiceResponseReceiver.
        mContext.registerReceiver(mWebServiceResponseReceiver, localIntentFilter);

        Debugger.printImportantDebugInfo(mContext.getClass().toString(),
                "registerWebServiceResponseReceiver",
                "registerReceiver Complete !");
    }

    /**
     * 移除工单状态标记.
     *
     * @param sheetNo
     * @return void
     */
    protected void removeSheetStatus(String sheetNo, String strStatus) {
        // Affects every row with this order number, whatever its terminal, newest first.
        Cursor cursor = mContext
                .getContentResolver()
                .query(GlobalConstants.StorageConstants.URI_NOTIFICATION,
                        new String[]{"_id", "_sheetstatus"},
                        "_sheetno=?",
                        new String[]{sheetNo}, "_id desc");

        String newSheetStatus = "";
        while (cursor.moveToNext()) {
            String sheetStatus = cursor.getString(cursor
                    .getColumnIndex("_sheetstatus"));
            // Removes one tag from the dash-joined string built by setSheetStatus. With strStatus
            // "B": "B" becomes empty, "A-B" becomes "A", "A-B-C" becomes "A-C", and "A" stays "A".
            // replace drops every "-B", so a tag added twice is cleared in one call. A leading
            // tag, as in "B-A", has no dash before it and is kept.
            if (sheetStatus.equals(strStatus)) {
                newSheetStatus = "";
            } else if (sheetStatus.contains("-" + strStatus)) {
                newSheetStatus = sheetStatus.replace("-" + strStatus, "");
            } else {
                newSheetStatus = sheetStatus;
            }
            /***********
             * 更新工单状态
             ***********/
            ContentValues contentValues = new ContentValues();
            contentValues.put("_sheetstatus", newSheetStatus);
            // Every matched row is written back, even when its value is unchanged. The update is
            // keyed by that row's _id, so only that row changes.
            contentResolver.update(
                    GlobalConstants.StorageConstants.URI_NOTIFICATION,
                    contentValues,
                    "_id=?",
                    new String[]{cursor.getString(cursor.getColumnIndex("_id"))});
        }
        cursor.close();
    }

    /**
     * 发起UI界面的handler处理消息通知.
     *
     * @param handler
     * @return void
     */
    protected final void sendUIMessageToHandler(Handler handler, int what) {
        // A new Message is made on each call because a message still in a queue cannot be sent
        // again. The handler receives only the what code, with no data attached.
        uiMsg = new Message();
        uiMsg.what = what;

        handler.sendMessage(uiMsg);
    }

    /**
     * 标记工单状态.
     *
     * @param sheetNo
     * @return void
     */
    protected void setSheetStatus(String sheetNo, String strStatus) {
        // Appends a dash and strStatus to the status of every row with this order number. For
        // example, "A" with "B" becomes "A-B", and calling it again gives "A-B-B";
        // removeSheetStatus takes such tags back out.
        Cursor cursor = mContext
                .getContentResolver()
                .query(GlobalConstants.StorageConstants.URI_NOTIFICATION,
                        new String[]{"_id", "_sheetstatus"},
                        "_sheetno=?",
                        new String[]{sheetNo}, "_id desc");

        while (cursor.moveToNext()) {
            String sheetStatus = cursor.getString(cursor
                    .getColumnIndex("_sheetstatus"));
            String newSheetStatus = sheetStatus + "-" + strStatus;
            String rowId = cursor.getString(cursor.getColumnIndex("_id"));
            /***********
             * 更新工单状态
             ***********/
            ContentValues contentValues = new ContentValues();
            contentValues.put("_sheetstatus", newSheetStatus);
            contentResolver.update(
                    GlobalConstants.StorageConstants.URI_NOTIFICATION,
                    contentValues,
                    "_id=?",
                    new String[]{rowId});
        }
        cursor.close();
    }

    protected void showToast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
    }

    /**
     * 通过Service进行调用Web端服务的方法.
     *
     * @param requestCode
     * @param bundle
     * @return void
     */
    protected final void startWebQuestService(int requestCode, Bundle bundle) {
        // The service receives the request code and the caller's bundle as extras. The reply
        // receiver later reads a request code from the reply bundle, and that code is what the
        // subclass hooks receive.
        Intent localIntent = new Intent(this, WebRequestService.class);
        localIntent.putExtra(GlobalConstants.BroadCastConstants.ACTION_EXTRAS_REQUESTCODE, requestCode);
        localIntent.putExtra(GlobalConstants.BroadCastConstants.ACTION_REQUEST_EXTRA_BUNDLE_PREFIX, bundle);

        mContext.startService(localIntent);
    }

    /**
     * 注销Web端返回消息接收器.
     */
    protected final void unRegisterWebServiceResponseReceiver() {
        // Must follow a matching registerWebServiceResponseReceiver, because Android throws
        // IllegalArgumentException when a receiver that is not registered is unregistered.
        mContext.unregisterReceiver(mWebServiceResponseReceiver);
        Debugger.printImportantDebugInfo(mContext.getClass().toString(),
                "unRegisterWebServiceResponseReceiver",
                "UnregisterReceiver Complete !");
    }


    @Override
    public void onNetChange(int netMobile) {
        // The reported type is stored first because onNetConnectChanged reads it from the field
        // rather than from a parameter.
        this.netMobile = netMobile;
        onNetConnectChanged();
    }


    /**
     * Web端返回消息接收器.
     */
    class WebServiceResponseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on the completion actions registered in
            // registerWebServiceResponseReceiver; any other action is logged and ignored.
            String strAction = intent.getAction();
            Debugger.printConsoleLog("onReceive:" + strAction);

            if (GlobalConstants.BroadCastConstants.ACTION_BINDUSER_COMPLETE
                    .equals(strAction)
                    || GlobalConstants.BroadCastConstants.ACTION_UPLOAD_IMAGE_COMPLETE
                    .endsWith(strAction)
                    || GlobalConstants.BroadCastConstants.ACTION_UPLOAD_EINFO_COMPLETE
                    .equals(strAction)

                    || GlobalConstants.BroadCastConstants.ACTION_UPLOAD_AUTH_COMPLETE
                    .equals(strAction)

                    || GlobalConstants.BroadCastConstants.ACTION_UPLOAD_SHEETCOMPLETE_COMPLETE
                    .equals(strAction)

                    || GlobalConstants.BroadCastConstants.ACTION_UPLOAD_AUDIO_COMPLETE
                    .equals(strAction)

                    || GlobalConstants.BroadCastConstants.ACTION_UPLOAD_INVOICE_COMPLETE
                    .equals(strAction)

                    || GlobalConstants.BroadCastConstants.ACTION_REPORT_ORDER_COMPLETE
                    .equals(strAction)

                    || GlobalConstants.BroadCastConstants.ACTION_GET_STATISTICAL_COMPLETE
                    .equals(strAction)

                    || GlobalConstants.BroadCastConstants.ACTION_HANDLE_PASSWORD_COMPLETE
                    .equals(strAction)

                    || GlobalConstants.BroadCastConstants.ACTION_UPLOAD_ADVICE_COMPLETE
                    .equals(strAction)

                    || GlobalConstants.BroadCastConstants.ACTION_UPLOAD_SHEETSTATUS_COMPLETE
                    .equals(strAction)) {
                // The reply data sits in a nested bundle. The request code, success flag and
                // response text are read from it and passed to doResponseAction.
                Bundle bundle = intent
                        .getBundleExtra(GlobalConstants.BroadCastConstants.ACTION_RESPONSE_EXTRA_BUNDLE_PREFIX);
                int requestCode = bundle
                        .getInt(GlobalConstants.BroadCastConstants.ACTION_EXTRAS_REQUESTCODE);
                boolean disposeState = bundle
                        .getBoolean(GlobalConstants.BroadCastConstants.ACTION_REQUEST_DISPOSE_STATE);
                final String responseInfo = bundle
                        .getString(GlobalConstants.BroadCastConstants.ACTION_RESPONSE_INFO);
                Debugger.printConsoleLog("onReceive send:" + requestCode + "/"
                        + disposeState + "/");
                doResponseAction(requestCode, disposeState, responseInfo);
            }
        }

    }

    /**
     * The order shown by the case 0 dialog, which reads it when the dialog is built, so it must be
     * set before what 0 is sent. The loop variable of the same name in getIndentInfo shadows this
     * field and does not set it.
     */
    OrderListBean.ListBean listBean;


    /**
     * 弹出新订单对话框或处理已走人工的订单
     */
    public Handler baseActivityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Intent intent = new Intent(BaseActivity.this, NewOrderActivity.class);
                    /**
                     * 判断Dialog是否在弹出状态，一旦正在弹出取消原对话框，弹出新一个订单的对话框
                     */
                    if (newOrderDialog != null && newOrderDialog.isShowing()) {
                        newOrderDialog.dismiss();
                        newOrderDialog = null;
                    }
                    // A new dialog is built for each message from the current listBean.
                    newOrderDialog = new NewOrderDialog(mContext, listBean);
                    newOrderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // However the dialog is closed, the notification with id 1 from this
                            // app is cancelled.
                            NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                            manager.cancel(1);
                        }
                    });
                    newOrderDialog.show();
                    break;

                // Sent by getIndentInfo when the server reports the order with status "12". The
                // activity finishes and a long toast is shown.
                case 900001:
                    //当前订单已走人工
                    finish();
                    Toast.makeText(BaseActivity.this, "当前订单已走人工", Toast.LENGTH_LONG).show();
                    Log.e("BaseActivity", "走人工了");
                    break;
            }
        }
    };

    public String strSheetNo;

    /**
     * The server query runs on a new thread because it is a blocking network call, and results
     * reach the UI only as handler messages.
     */
    public void getIndentInfo(final Handler handler, final int code,final String strSheetNo) {
        Log.e("BaseActivity",LocalDataStroage.getInstance().getTerminal(null));
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonObject = WebRequestManager.getInstance().querySheetSimple(LocalDataStroage.getInstance().getTerminal(null));

                Log.e("BaseActivity", "querySheetSimple "+jsonObject);
                OrderListBean orderListBean = GsonUtil.parseJsonWithGson(jsonObject, OrderListBean.class);
                // A null parse or a result other than "success" falls through to the final send.
                // The caller's code is therefore sent in every case except a matching order with
                // status "12", which sends 900001 to baseActivityHandler instead.
                if (orderListBean != null && orderListBean.getResult().equals("success")) {
                    List<OrderListBean.ListBean> list = orderListBean.getList();
                    for (OrderListBean.ListBean listBean : list) {
                        if (listBean.getSheetNo().equals(strSheetNo)) {

                            /*
                            已走人工(12):
                        */
                            if(listBean.getStatus().equals("12")){
                                baseActivityHandler.sendEmptyMessage(900001);
                            }else{
                                handler.sendEmptyMessage(code);
                            }
                            // Returns right after the first match, so the send after the loop does
                            // not deliver the caller's code a second time.
                            return;
                        }
                    }
                }
                handler.sendEmptyMessage(code);
            }
        }).start();
    }


    /**
     * 查找本地订单中是否有此订单
     * @param sheetno
     * @return
     */
    private boolean isHasSheet(String sheetno) {
        // Scans every row, newest first, comparing _sheetno with the argument. It returns true on
        // the first equal value and false when none match or the table is empty.
        boolean isHasSheet = false;
        Cursor cursor = getContentResolver().query(GlobalConstants.StorageConstants.URI_NOTIFICATION,
                new String[]{"_sheetno"},
                null,
                null, "_id desc");

        while (cursor.moveToNext()) {

            String sheet = cursor.getString(cursor.getColumnIndex("_sheetno"));
            if (sheet.equals(sheetno)) {
                isHasSheet = true;
                break;
            }
            isHasSheet = false;
        }
        cursor.close();
        return isHasSheet;
    }

    /**
     * Fills the title view and makes the back control finish this screen. Any exception, such as a
     * layout without these ids, is printed, and the title is left unset.
     */
    void setupTitle(String title){
        try {
            TextView tv = (TextView) findViewById(R.id.action_title);
            tv.setText(title);

            findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Works like setupTitle(String), except that the back control first starts cls when it is not
     * null and then finishes. With null, it behaves exactly like the one-argument version.
     */
    void setupTitle(String title, final Class cls){
        try {
            TextView tv = (TextView) findViewById(R.id.action_title);
            tv.setText(title);

            findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   if (cls!=null){
                       Intent intent = new Intent(v.getContext(),cls);
                       startActivity(intent);
                   }
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



}

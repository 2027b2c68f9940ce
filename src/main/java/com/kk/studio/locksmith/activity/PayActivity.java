/*
 * Drives payment of one order sheet. The sheet number, no, account and custCityCode arrive as
 * intent extras, and the user expands one of three panes: WeChat, Alipay or cash. Opening WeChat
 * or Alipay asks PayPresenter for a QR code; success draws that code and starts a Timer that calls
 * Pay2Presenter.PayCallBack(sheetNo) every 5 seconds. success2 receives a PaidSheetBean, stops
 * that polling and moves on to QRActivity. The cash pane's two buttons instead run PaymentTask,
 * which fetches charge data over HTTP and hands it to Pingpp, whose outcome comes back through
 * onActivityResult. The timer and task fields are shared by success, success2 and onPause, and
 * because those calls null them, success must create a new timer.
 */
package com.kk.studio.locksmith.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.retrofit.IView;
import com.kk.studio.locksmith.retrofit.bean.PaidSheetBean;
import com.kk.studio.locksmith.retrofit.bean.PaySheetBean;
import com.kk.studio.locksmith.retrofit.presenter.Pay2Presenter;
import com.kk.studio.locksmith.retrofit.presenter.PayPresenter;
import com.kk.studio.locksmith.utils.DensityUtil;
import com.kk.studio.locksmith.utils.QRCodeUtil;
import com.kk.studio.locksmith.utils.UrlUtil;
import com.pingplusplus.android.Pingpp;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the IView given to both presenters and as the click listener for every clickable pane
 * and button.
 */
public class PayActivity extends BaseActivity_v2 implements IView, View.OnClickListener {

    ImageView action_back;
    TextView action_title;
    ImageView iv_wx;
    ImageView iv_ali;
    LinearLayout ll_wx_code;
    LinearLayout ll_ali_code;
    LinearLayout ll_wx_pay;
    LinearLayout ll_ali_pay;
    LinearLayout ll_xj_pay;
    LinearLayout ll_xj_code;
    TextView tv_xj;
    LinearLayout ll_goXJ;
    LinearLayout ll_goXJ2;
    ImageView iv_1;
    ImageView iv_2;
    ImageView iv_3;

    /**
     * Holds the QR channel last requested, which selectPayType sets to wx_pub_qr or alipay_qr. The
     * cash buttons do not read it and pass their own channel strings.
     */
    String channel;
    String no;
    String account;
    String sheetNo;
    PayPresenter presenter = new PayPresenter(this);
    /**
     * These are the open flags for the WeChat and Alipay panes. With isXj, at most one of the
     * three is true, because opening a pane clears the other two.
     */
    boolean isWx;
    boolean isAli;
    String custCityCode;
    Pay2Presenter mPresenter = new Pay2Presenter(this);
    /**
     * Holds the latest polling task so that onPause and success2 can cancel it.
     */
    TimerTask task;

    @Override
    public void onResume() {
        super.onResume();
        // Checks the sheet's payment status once each time the screen returns, since polling is
        // stopped while it is paused.
        mPresenter.PayCallBack(sheetNo);
        MobclickAgent.onPageStart("PayActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        setupView();
    }

    private void setupView() {
        action_back = (ImageView) findViewById(R.id.action_back);
        action_title = (TextView) findViewById(R.id.action_title);
        action_title.setText("订单支付");
        iv_wx = (ImageView) findViewById(R.id.iv_wx);
        iv_ali = (ImageView) findViewById(R.id.iv_ali);
        ll_wx_pay = (LinearLayout) findViewById(R.id.ll_wx_pay);
        ll_ali_pay = (LinearLayout) findViewById(R.id.ll_ali_pay);
        ll_xj_pay = (LinearLayout) findViewById(R.id.ll_xj_pay);

        ll_goXJ = (LinearLayout) findViewById(R.id.ll_goXJ);
        ll_goXJ2 = (LinearLayout) findViewById(R.id.ll_goXJ2);

        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        iv_3 = (ImageView) findViewById(R.id.iv_3);

        action_back.setOnClickListener(this);
        ll_wx_pay.setOnClickListener(this);
        ll_ali_pay.setOnClickListener(this);
        ll_xj_pay.setOnClickListener(this);
        ll_goXJ.setOnClickListener(this);
        ll_goXJ2.setOnClickListener(this);

        ll_wx_code = (LinearLayout) findViewById(R.id.ll_wx_code);
        ll_ali_code = (LinearLayout) findViewById(R.id.ll_ali_code);
        ll_xj_code = (LinearLayout) findViewById(R.id.ll_xj_code);
        ll_xj_code.setOnClickListener(this);
        // The intent must carry extras: getExtras() returns null without them, and this line then
        // throws. The incoming key is "SheetNo", while QRActivity is given "sheetNo".
        sheetNo = getIntent().getExtras().getString("SheetNo");
        no = getIntent().getExtras().getString("no");
        account = getIntent().getExtras().getString("account");
        custCityCode = getIntent().getExtras().getString("custCityCode");
        defaultPay();//默认选中微信
    }

    //默认选中微信支付
    private void defaultPay() {
        // isWx starts false, so the toggle makes it true. selectPayType then opens the WeChat pane
        // and immediately requests its QR code.
        type = 1;
        isWx = !isWx;
        selectPayType(type, isWx);
    }

    @Override
    public void success(Object o) {
        PaySheetBean bean = (PaySheetBean) o;
        // Converts 240 dp to pixels for the device density; the QR bitmap is square at that size.
        int erweimaSize = DensityUtil.dip2px(this, 240);
        Bitmap mBitmap = QRCodeUtil.createQRCodeBitmap(bean.getQrcode(),
                erweimaSize,
                erweimaSize);
        // The QR goes to the WeChat image only while that pane is open. In any other state,
        // including cash or no pane open, it lands in the Alipay image.
        if (isWx) {
            iv_wx.setImageBitmap(mBitmap);
        } else {
            iv_ali.setImageBitmap(mBitmap);
        }

        final int flag[] = {0};
        long delay = 0;
        long intevalPeriod = 5 * 1000;
        // 计时器在 onPause 中被取消后重新创建
        if (timer == null) {
            timer = new Timer();
        }
// schedules the task to be run in an interval
        task = new TimerTask() {
            @Override
            public void run() {

                mPresenter.PayCallBack(sheetNo);
            }
        };
        // With delay 0 and period 5000 ms, the first status check runs at once, then repeats every
        // 5 s until cancelled.
        timer.schedule(task, delay, intevalPeriod);
    }

    public void success2(Object o) {
        PaidSheetBean bean = (PaidSheetBean) o;
        Toast.makeText(PayActivity.this, bean.getResultInfo(), Toast.LENGTH_SHORT).show();
        // Polling stops first, so no further status checks fire after this screen is left.
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Finishes the static Distribute_Paying_Activity instance if one is set, so it is not left
        // beneath QRActivity.
        if (Distribute_Paying_Activity.mActivivty != null) {
            Distribute_Paying_Activity.mActivivty.finish();
        }
        Intent preIntent = new Intent(PayActivity.this, QRActivity.class);
        // The no passed on is the declaration number from the result bean, not the no extra this
        // screen received.
        preIntent.putExtra("no", bean.getDeclarationNo());//第一个参数为key（变量名），第二个参数是传递的值
        preIntent.putExtra("flag", "0");
        preIntent.putExtra("account", account);
        preIntent.putExtra("sheetNo", sheetNo);
        preIntent.putExtra("custCityCode", custCityCode);
        startActivity(preIntent);
        finish();
    }


    @Override
    public void failed(String msg) {

    }

    /**
     * Created with the activity. onPause and success2 set it to null, and success then creates a
     * new one.
     */
    Timer timer = new Timer();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                finish();
                break;
            case R.id.ll_wx_pay:
                // Each tap toggles the pane's flag, so a second tap on the same header closes it.
                // For example, with WeChat open, tapping WeChat makes isWx false and hides every
                // pane.
                type = 1;
                isWx = !isWx;
                selectPayType(type, isWx);

                break;
            case R.id.ll_ali_pay:
                type = 2;
                isAli = !isAli;
                selectPayType(type, isAli);
                break;
            case R.id.ll_xj_pay:
                type = 3;
                isXj = !isXj;
                selectPayType(type, isXj);

                break;
            case R.id.ll_goXJ:
                // Both cash buttons send the same request and differ only in channel: alipay here
                // and wx below. account fills the amount slot, so it is sent as the amount
                // parameter.
                new PaymentTask().execute(new PaymentRequest(no, sheetNo, account, "alipay"));
                break;
            case R.id.ll_goXJ2:
                new PaymentTask().execute(new PaymentRequest(no, sheetNo, account, "wx"));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the 5 s polling while the screen is not visible; onResume makes a single check on
        // return.
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        MobclickAgent.onPageEnd("NoticeActivity2");
        MobclickAgent.onPause(this);
    }

    /**
     * Carries the four query values from onClick into PaymentTask.
     */
    class PaymentRequest {
        public PaymentRequest(String no, String sheetNo, String amount, String channel) {
            this.no = no;
            this.sheetNo = sheetNo;
            this.channel = channel;
            this.amount = amount;
        }

        String no;
        String sheetNo;
        String channel;
        String amount;
    }


    /**
     * Sends a GET to mobile/sheetPaidByEmp under UrlUtil.BASE_URL with the four values as query
     * parameters. On HTTP 200 it returns the body lines joined without line breaks; any other
     * status gives null, and an IOException passes to the caller.
     */
    private static String postJson(String no, String sheetNo, String amount, String channel) throws IOException {
        String urlStr = UrlUtil.BASE_URL + "mobile/sheetPaidByEmp?no=" + no + "&sheetNo=" + sheetNo + "&amount=" + amount + "&channel=" + channel;
        URL url = new URL(urlStr);


// 创建HttpURLConnection对象
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

// 设置超时时间为8秒
        conn.setConnectTimeout(8000);
        // The read timeout matches the 8000 ms connect timeout. Either one expiring throws an
        // IOException, which doInBackground turns into null.
        conn.setReadTimeout(8000);

        conn.setRequestMethod("GET");
        conn.setRequestProperty("Content-Type", "application/json");

// 设置是否向httpUrlConnection输出
        conn.setDoOutput(true);

// 设置是否从httpUrlConnection读入
        conn.setDoInput(true);

        // getResponseCode sends the request; any status other than 200 falls through to return
        // null.
        if (conn.getResponseCode() == 200) {
            // 读取HttpURLConnection输入流中返回的内容
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }

            return response.toString();
        }

        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 处理支付结果
         */
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Only a RESULT_OK return from the Pingpp payment request is handled, and data must
            // then be non-null. Any other request or result code is ignored.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
		/* 处理返回值
		 * "success" - 支付成功
		 * "fail"    - 支付失败
		 * "cancel"  - 取消支付
		 * "invalid" - 支付插件未安装
		 */
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                // On success, the sheet's status is queried with PayCallBack rather than relying
                // on the client-side result. fail, cancel and invalid only show a toast, and any
                // other value does nothing.
                if (result.equals("success")) {
                    // 支付成功，查询订单支付状态
                    mPresenter.PayCallBack(sheetNo);

                } else if (result.equals("fail")) {
                    this.showToast("支付失败");
                } else if (result.equals("cancel")) {
                    this.showToast("支付取消");
                } else if (result.equals("invalid")) {
                    this.showToast("未安装支付插件");
                }
            }
        }
    }

    /**
     * Marks the selected pane: 1 is WeChat, 2 Alipay, 3 cash. It stays -1 until defaultPay sets 1.
     */
    private int type = -1;//1、wx支付
    boolean isXj = false;

    //选中某种支付方式
    private void selectPayType(int type, boolean isOpen) {
        // All three arrows are reset to down first. Below, only the tapped pane's arrow is set,
        // and it points up only when that pane is now open.
        iv_1.setBackgroundResource(R.drawable.xialaxia);
        iv_2.setBackgroundResource(R.drawable.xialaxia);
        iv_3.setBackgroundResource(R.drawable.xialaxia);
        /**
         *1、wx支付
         */
        if (type == 1) {
            // Opening a pane clears the other two flags. For example, with WeChat open, tapping
            // Alipay sets isAli true and isWx false, shows only the Alipay pane, and requests an
            // alipay_qr code.
            if (isWx) {
                isWx = true;
                isAli = false;
                isXj = false;
                ll_wx_code.setVisibility(View.VISIBLE);
                ll_ali_code.setVisibility(View.GONE);
                ll_xj_code.setVisibility(View.GONE);

                channel = "wx_pub_qr";
                // A new QR request is made every time the pane is opened, not only the first time.
                presenter.PayQrCode(sheetNo, no, account, channel);

            } else {
                // Closing hides every pane and leaves the other flags as they were.
                ll_wx_code.setVisibility(View.GONE);
                ll_ali_code.setVisibility(View.GONE);
                ll_xj_code.setVisibility(View.GONE);
            }


            if (isOpen) {
                iv_1.setBackgroundResource(R.drawable.shangla);
            } else {
                iv_1.setBackgroundResource(R.drawable.xialaxia);
            }
        }
        /**
         *2、ali 支付
         */
        else if (type == 2) {
            if (isAli) {
                isWx = false;
                isAli = true;
                isXj = false;
                ll_wx_code.setVisibility(View.GONE);
                ll_ali_code.setVisibility(View.VISIBLE);
                ll_xj_code.setVisibility(View.GONE);
                channel = "alipay_qr";
                presenter.PayQrCode(sheetNo, no, account, channel);

            } else {
                ll_wx_code.setVisibility(View.GONE);
                ll_ali_code.setVisibility(View.GONE);
                ll_xj_code.setVisibility(View.GONE);
            }


            if (isOpen) {
                iv_2.setBackgroundResource(R.drawable.shangla);
            } else {
                iv_2.setBackgroundResource(R.drawable.xialaxia);
            }
        }
        /**
         *3、现金 支付
         */
        else if (type == 3) {
            // The cash pane only changes visibility; its payments start from the ll_goXJ buttons,
            // not from a QR request.
            if (isXj) {
                isWx = false;
                isAli = false;
                isXj = true;
                ll_wx_code.setVisibility(View.GONE);
                ll_ali_code.setVisibility(View.GONE);
                ll_xj_code.setVisibility(View.VISIBLE);

            } else {
                ll_wx_code.setVisibility(View.GONE);
                ll_ali_code.setVisibility(View.GONE);
                ll_xj_code.setVisibility(View.GONE);
            }


            if (isOpen) {
                iv_3.setBackgroundResource(R.drawable.shangla);
            } else {
                iv_3.setBackgroundResource(R.drawable.xialaxia);
            }
        }

    }

    class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {
        private TimerTask timerTask1;

        @Override
        protected void onPreExecute() {
            // Both cash buttons are disabled and greyed before the request, so another tap cannot
            // start a parallel charge.
            ll_goXJ.setClickable(false);
            ll_goXJ.setBackgroundResource(R.drawable.bg_gray_cor2str1blue);
            ll_goXJ2.setClickable(false);
            ll_goXJ2.setBackgroundResource(R.drawable.bg_gray_cor2str1blue);

            showLonding();
        }

        @Override
        protected String doInBackground(PaymentRequest... pr) {

            // Only the first request passed to execute is used.
            PaymentRequest paymentRequest = pr[0];
            String data = null;
            try {
                data = postJson(paymentRequest.no, paymentRequest.sheetNo, paymentRequest.amount, paymentRequest.channel);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            closeLonding();
            // A null result means no 200 response was read. Only a toast follows, and no message
            // is posted to mHandler.
            if (data == null) {
                showToast("请求出错");
                return;
            }
            Log.d("charge", data);

            // Starts the Pingpp payment with the returned charge data; its outcome arrives later
            // in onActivityResult.
            Pingpp.createPayment(PayActivity.this, data);

            // mHandler makes both cash buttons clickable again 2000 ms after the payment starts.
            mHandler.sendEmptyMessageDelayed(1, 2000);

        }
    }

   /**
    * Built while the activity is constructed on the main thread, so handleMessage runs on the UI
    * thread and may touch views. It acts only on message 1, which PaymentTask posts.
    */
   private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1) {
                ll_goXJ.setClickable(true);
                ll_goXJ.setBackgroundResource(R.drawable.bg_whie_cor2str1blue);
                ll_goXJ2.setClickable(true);
                ll_goXJ2.setBackgroundResource(R.drawable.bg_whie_cor2str1blue);
            }
        };
    };
}

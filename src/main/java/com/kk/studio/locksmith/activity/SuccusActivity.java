/*
 * Shows the result of a withdrawal request. The "isSuccess" extra picks the layout: "0" gives the
 * success view with the amount and a destination text chosen by "type", and any other value,
 * including a missing one, gives the failure view. The current time is shown in both cases.
 * Tapping tv_go_my returns flag as "result" with RESULT_OK.
 */
package com.kk.studio.locksmith.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kk.studio.locksmith.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SuccusActivity extends BaseActivity_v2 {
    String flag;
    private String isSuccess, amount;
    private Intent intent;
    /**
     * Defaults to -1 when the extra is missing. Values other than 0, 1 and 2 leave tvSecond with
     * its layout text.
     */
    private int type;
    @BindView(R.id.iv_flag)
    ImageView ivFlag;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_go_my)
    TextView tvGoMy;
    @BindView(R.id.tv_first)
    TextView tvFirst;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_second)
    TextView tvSecond;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetContentLayout(R.layout.activity_succes);
        if (null != getIntent()) {
            isSuccess = getIntent().getStringExtra("isSuccess");
            // amount and type are read only when isSuccess is non-empty. Otherwise amount stays
            // null and type stays 0.
            if (!TextUtils.isEmpty(isSuccess)) {
                amount = getIntent().getStringExtra("amount");
                type = getIntent().getIntExtra("type", -1);
            }
            // Copied even when null or empty, and returned as "result" later.
            flag = isSuccess;
        }
        // Reused by onViewClicked to carry the result back.
        intent = new Intent();

        // 根据信息是否成功进行相关设置
        if ("0".equals(flag)) {
            setTvTitle("提现申请成功");
            ivFlag.setImageResource(R.drawable.icon_payment_success);// 图标
            if (!TextUtils.isEmpty(amount)) {
                tvMoney.setText(amount);
            }
            tvGoMy.setText("查看余额");
            // Destination text: 0 is Alipay, 1 is WeChat, 2 is bank card.
            if (type == 0) {
                tvSecond.setText("元到支付宝");
            } else if (type == 1) {
                tvSecond.setText("元到微信");
            } else if (type == 2) {
                tvSecond.setText("元到银行卡");
            }
            tvFirst.setVisibility(View.VISIBLE);
            tvSecond.setVisibility(View.VISIBLE);
        } else {
            setTvTitle("提现申请失败");
            ivFlag.setImageResource(R.drawable.icon_payment_err);// 图标
            tvMoney.setText("很抱歉，请重新申请提现"); // 金额
            tvGoMy.setText("查看余额");
            // INVISIBLE rather than GONE, so the two labels still take up their space in the
            // layout.
            tvFirst.setVisibility(View.INVISIBLE);
            tvSecond.setVisibility(View.INVISIBLE);
        }

        // 显示当前的时间
        SimpleDateFormat formater = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
        // Formatted with the device's default time zone, for example 2024年-03月05日-14时07分09秒.
        Date date = new Date(System.currentTimeMillis());
        tvTime.setText(formater.format(date));

    }

    @Override
    @OnClick(R.id.tv_go_my)
    public void onViewClicked(View view) {
        // flag may be null, in which case "result" carries null.
        intent.putExtra("result",flag);
        setResult(RESULT_OK, intent);
        finish();
    }

}

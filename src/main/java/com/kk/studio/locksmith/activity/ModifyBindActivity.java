/*
 * Shows the withdrawal account currently bound, whether Alipay, bank card or WeChat, and lets the
 * user go on to replace it. onCreate reads the "from" extra and the serializable MineBean "model",
 * then sets the title, button text and reminder. For Alipay and bank card it fills the account row
 * from the model. For WeChat it asks the presenter for the bound WeChat info, using the terminal
 * from LocalDataStroage. success, when given a MineInfoBean, fills the WeChat panel from its first
 * employee. Tapping the button passes the same model to the matching bind screen and closes this
 * one.
 */
package com.kk.studio.locksmith.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.retrofit.bean.MineBean;
import com.kk.studio.locksmith.retrofit.bean.MineInfoBean;
import com.kk.studio.locksmith.retrofit.presenter.WxPayBindModifyPresenter;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.umeng.analytics.MobclickAgent;

public class ModifyBindActivity extends BaseActivity_v2 {

    @BindView(R.id.ll_account)
    LinearLayout llAccount;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_reminder)
    TextView tvReminder;
    @BindView(R.id.tv_bind_modify)
    TextView tvBindModify;
    @BindView(R.id.rl_wx)
    RelativeLayout rlWx;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    /**
     * Account data passed in by the caller. It may be null; then the account row keeps its layout
     * text and the bind screen receives null.
     */
    private MineBean model;
    /**
     * "1" selects Alipay, "2" bank card, and any other non-empty value the WeChat path. It stays
     * null when the extra is missing or empty.
     */
    private String from;
    /**
     * Built during field initialization with this activity, so it already exists when onCreate
     * makes the WeChat request.
     */
    WxPayBindModifyPresenter presenter = new WxPayBindModifyPresenter(this);


    /**
     * Page start and session resume are reported to Umeng analytics under the same page name that
     * onPause uses to end them.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ModifyBindActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ModifyBindActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetContentLayout(R.layout.activity_bind_modify);
        // Must run after the layout is set; otherwise the @BindView fields stay null and the
        // setText calls below fail.
        ButterKnife.bind(this);
        LocalDataStroage dataStroage = LocalDataStroage.getInstance();
        // All setup is skipped when "from" is absent or empty, leaving the layout defaults and
        // from as null.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
            from = getIntent().getStringExtra("from");
            model = (MineBean) getIntent().getSerializableExtra("model");
            if (from.equals("1")) {//支付宝绑定
                setTvTitle("更换支付宝");
                tvBindModify.setText("更换支付宝");
                if (model != null && !TextUtils.isEmpty(model.getApplyAccount())) {
                    tvAccount.setText(model.getApplyAccount());
                }
                tvReminder.setText("如您发现此信息与您支付宝的信息不一致，请及时更换绑定支付宝");
            } else if (from.equals("2")) {//银行卡
                setTvTitle("更换银行卡");
                tvBindModify.setText("更换银行卡");
                if (model != null && !TextUtils.isEmpty(model.getBankAccount())) {
                    tvAccount.setText(model.getBankAccount());
                }
                tvReminder.setText("如您发现此信息与您银行卡的信息不一致，请及时更换绑定银行卡");
            } else {//wx
                // Every value other than "1" or "2" reaches this branch, "3" included; the remote
                // request is started before the texts are set.
                presenter.getBindWxPayInfo(dataStroage.getTerminal(""));
                setTvTitle("更换微信");
                tvBindModify.setText("更换微信");
                tvReminder.setText("如您发现此信息与您微信的信息不一致，请及时更换绑定微信");

            }
            // Visibility is decided separately from the chain above. Only an exact "3" shows the
            // WeChat panel and hides the account row; "1", "2" or any other value shows the
            // account row.
            if (from.equals("3")) {
                rlWx.setVisibility(View.VISIBLE);
                llAccount.setVisibility(View.GONE);
            } else {
                rlWx.setVisibility(View.GONE);
                llAccount.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.tv_bind_modify)
    public void onViewClicked() {
        // Writing "1".equals(from) means a null from, left by a missing extra, falls through to
        // the WeChat branch instead of throwing.
        if ("1".equals(from)) {//支付宝绑定
            Intent intent = new Intent(this, ALPayBindActivity.class);
            intent.putExtra("model", model);
            startActivity(intent);
            // Finishing here means pressing back on the bind screen does not return to the old
            // account view.
            finish();
        } else if ("2".equals(from)) {//银行卡
            Intent intent = new Intent(this, CardBankBindActivity.class);
            intent.putExtra("model", model);
            startActivity(intent);
            finish();
        } else {//wx
            Intent intent = new Intent(this, WxPayBindActivity.class);
            intent.putExtra("model", model);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Only the first entry of getEmployee is used; a null or empty list leaves the panel
     * unchanged. An empty nickname, sex or region is written as "" so that older text is cleared.
     */
    public void success(Object obj) {
        final MineInfoBean mineInfo = (MineInfoBean) obj;
        if (mineInfo.getEmployee() != null && mineInfo.getEmployee().size() > 0) {
            MineInfoBean.Employee employee = mineInfo.getEmployee().get(0);
            if (!TextUtils.isEmpty(employee.getNickName())) {
                tvName.setText(employee.getNickName());
            } else {
                tvName.setText("");
            }


            if (!TextUtils.isEmpty(employee.getWxSex())) {
                // The sex is wrapped in full-width parentheses, so "男" is shown as "（男）".
                tvSex.setText("（" + employee.getWxSex() + "）");
            } else {
                tvSex.setText("");
            }

            if (!TextUtils.isEmpty(employee.getWxProvinceCity())) {
                tvAddress.setText(employee.getWxProvinceCity());
            } else {
                tvAddress.setText("");
            }
            if (!TextUtils.isEmpty(employee.getWxHeadimgurl())) {

                // Glide shows the placeholder while loading, center-crops the image and caches the
                // source on disk. With an empty URL no request is made and ivHead keeps its
                // current image.
                Glide.with(ModifyBindActivity.this)
                        .load(employee.getWxHeadimgurl())
                        .placeholder(R.drawable.ic_default_pic)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(ivHead);
            }
        }
    }

    public void failed(String msg) {

    }
}

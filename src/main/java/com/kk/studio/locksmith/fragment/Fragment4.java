/*
 * Shows the signed-in user's profile page. On each resume or un-hide, it reads the stored terminal
 * phone number, displays it and asks MinePresenter for profile data; the reply comes back through
 * success, and setData fills the avatar, name, balance and the Alipay, bank card and WeChat rows.
 * Taps go through onViewClicked to other screens, and the binding screens are started for a result
 * so onActivityResult can patch the matching row at once. Hotline calls on API 23+ pass a runtime
 * CALL_PHONE check, and the call field remembers which number to dial once the permission result
 * arrives. mineBean stays null until the first reply, so several click branches test it first.
 */
package com.kk.studio.locksmith.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.activity.ALPayBindActivity;
import com.kk.studio.locksmith.activity.BalanceActivity;
import com.kk.studio.locksmith.activity.CardBankBindActivity;
import com.kk.studio.locksmith.activity.FeedbackActivity;
import com.kk.studio.locksmith.activity.HeadActivity;
import com.kk.studio.locksmith.activity.InformationActivity;
import com.kk.studio.locksmith.activity.ModifyBindActivity;
import com.kk.studio.locksmith.activity.NoticeActivity;
import com.kk.studio.locksmith.activity.NoticeActivity2;
import com.kk.studio.locksmith.activity.SettingsActivity;
import com.kk.studio.locksmith.activity.WithdrawalsActivity;
import com.kk.studio.locksmith.activity.WxPayBindActivity;
import com.kk.studio.locksmith.retrofit.bean.MineBean;
import com.kk.studio.locksmith.retrofit.presenter.MinePresenter;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.GlideCircleTransform;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import pub.devrel.easypermissions.AppSettingsDialog;

public class Fragment4 extends BaseFragment {

    /**
     * ButterKnife fills these views in onCreateView and clears them in onDestroyView; they can be
     * used only between those two calls.
     */
    @BindView(R.id.iv_touxiang)
    ImageView ivTouxiang;
    @BindView(R.id.tv_kf_phone)
    TextView tvKfPhone;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_7)
    LinearLayout ll7;
    @BindView(R.id.ll_l1)
    LinearLayout llL1;
    @BindView(R.id.ll_l2)
    LinearLayout llL2;
    @BindView(R.id.ll_l3)
    LinearLayout llL3;
    @BindView(R.id.ll_l4)
    LinearLayout llL4;
    @BindView(R.id.ll_l5)
    LinearLayout llL5;
    @BindView(R.id.ll_l6)
    LinearLayout llL6;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ll_8)
    LinearLayout ll_8;
    @BindView(R.id.tv_tixian)
    TextView tvTixian;
    @BindView(R.id.tv_isZhifubao)
    TextView tvIsZhifubao;
    /**
     * Holds the binding made in onCreateView so that onDestroyView can release it.
     */
    Unbinder unbinder;
    @BindView(R.id.ll_share)
    LinearLayout ll_share;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_cardeNo)
    TextView tvCardeNo;
    @BindView(R.id.tv_wxNo)
    TextView tvWxNo;
    /**
     * The last profile reply, or null before any reply; the bind, modify and withdraw branches use
     * it to choose their screen.
     */
    MineBean mineBean;
    /**
     * The avatar URL from the last reply; an avatar tap opens HeadActivity only when it is
     * non-empty.
     */
    private String imageUrl;
    private LocalDataStroage dataStroage;
    /**
     * Built with this fragment as its view, so the presenter's replies arrive in success and
     * failed.
     */
    private MinePresenter presenter = new MinePresenter(this);
    private String phoneNo;
    private String name;
    private String cash; // 账户余额的提现。
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult uses it to recognise
     * the CALL_PHONE answer.
     */
    private final int CALL_PHONE_PERMISSION_REQUEST_CODE = 0;
    private String[] mPermissionList = {Manifest.permission.CALL_PHONE};
    /**
     * 1 or 2, set by the tap on the matching hotline, so that the permission callback can dial the
     * number that was asked for.
     */
    private int call;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_my;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates getLayoutRes(); the views must be bound to that root before
        // initData draws into ivTouxiang.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        dataStroage = LocalDataStroage.getInstance();
        initData();
        return rootView;
    }

    /**
     * Shows the bundled default avatar, cropped to a circle with a white border of width 2, until
     * a profile reply replaces it.
     */
    private void initData() {
        Glide.with(this)
                .load(R.drawable.touxiang)
                .placeholder(R.drawable.touxiang)
                .centerCrop()
                .transform(new GlideCircleTransform(getActivity(), 2, mContext.getResources().getColor(R.color.white)))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ivTouxiang);
    }

    @Override
    public void onResume() {
        ivTouxiang.setClickable(false);
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics agent can time this page.
        MobclickAgent.onPageStart("Fragment4"); //统计页面
        MobclickAgent.onResume(getActivity());      //统计时长
        // Re-read on every resume, so a number stored while another screen was open appears here
        // and is used for the profile request.
        phoneNo = dataStroage.getTerminal("");
        tvPhone.setText("" + phoneNo);
        presenter.getMineInfo(phoneNo);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Fragment4"); // 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Under show/hide switching, onResume does not run again, so becoming visible repeats the same
     * refresh; hiding does nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) return;
        phoneNo = dataStroage.getTerminal("");
        tvPhone.setText("" + phoneNo);
        presenter.getMineInfo(phoneNo);
    }


    /**
     * A single handler for every listed view; the switch on the view id picks the action.
     */
    @OnClick({R.id.iv_touxiang, R.id.tl_goInformationActivity, R.id.tv_tixian, R.id.ll_l1, R.id.ll_l2, R.id.ll_l3, R.id.ll_l4, R.id.ll_l5, R.id.ll_l6, R.id.ll_7, R.id.ll_8, R.id.tv_kf_phone, R.id.tv_kf_phone2, R.id.tv_fuwu, R.id.ll_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_touxiang: //头像显示
                if (!TextUtils.isEmpty(imageUrl)) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("imgUrl", imageUrl);
                    startActivity(getActivity(), HeadActivity.class, mBundle, false);
                }
                break;
            case R.id.ll_7: // 意见反馈
                startActivity(getActivity(), FeedbackActivity.class, false);
                break;
            case R.id.ll_8: // 公告消息
                startActivity(getActivity(), NoticeActivity.class, false);
                break;
            case R.id.ll_l2: // 账户余额
                startActivity(getActivity(), BalanceActivity.class, false);
                break;
            case R.id.ll_l3: // 修改支付宝号那一块。
                // A bound Alipay account opens the modify screen with from "1" and the whole bean;
                // otherwise the bind screen opens. Both paths use request code 1, so
                // onActivityResult updates the Alipay row.
                if (mineBean != null && !TextUtils.isEmpty(mineBean.getApplyAccount())) {
                    Intent i = new Intent(getActivity(), ModifyBindActivity.class);
                    i.putExtra("from", "1"); // 支付宝
                    i.putExtra("model", mineBean);
                    startActivityForResult(i, 1);
                } else {
                    Intent aLiIntent = new Intent(getActivity(), ALPayBindActivity.class);
                    startActivityForResult(aLiIntent, 1);
                }
                break;
            case R.id.ll_l4: // 修改银行卡信息那一块
                // The same rule for the bank card: from "2" and request code 2 when a card is
                // bound, otherwise CardBankBindActivity.
                if (mineBean != null && !TextUtils.isEmpty(mineBean.getBankAccount())) {
                    Intent i = new Intent(getActivity(), ModifyBindActivity.class);
                    i.putExtra("from", "2"); // 2 银行卡
                    i.putExtra("model", mineBean);
                    startActivityForResult(i, 2);
                } else {
                    Intent bankIntent = new Intent(getActivity(), CardBankBindActivity.class);
                    startActivityForResult(bankIntent, 2);
                }
                break;
            case R.id.ll_l5: // 绑定微信。
                // A WeChat binding counts as present when openId is non-empty; from "3" and
                // request code 3 are used either way.
                if (mineBean != null && !TextUtils.isEmpty(mineBean.getOpenId())) {
                    Intent i = new Intent(getActivity(), ModifyBindActivity.class);
                    i.putExtra("from", "3"); // 微信
                    i.putExtra("model", mineBean);
                    startActivityForResult(i, 3);

                } else {
                    Intent aLiIntent = new Intent(getActivity(), WxPayBindActivity.class);
                    startActivityForResult(aLiIntent, 3);
                }
                break;
            case R.id.ll_l6:// 设置中心
                startActivity(getActivity(), SettingsActivity.class, false);
                break;
            case R.id.tv_kf_phone: // 打电话 交易纠纷
                call = 1;
                // Below API 23 the install-time grant is enough, so it dials directly. From API 23
                // it dials only if CALL_PHONE is already granted; otherwise it asks, and the dial
                // happens later in onRequestPermissionsResult.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(getContext(), mPermissionList[0]) == PackageManager.PERMISSION_GRANTED) {
                        call1();
                    } else { // 没有权限，申请权限
                        requestPermissions(mPermissionList, CALL_PHONE_PERMISSION_REQUEST_CODE);
                    }
                } else { //当前应用的版本低于6.0 系统默认已经获取权限了。
                    call1();
                }

                break;
            case R.id.tv_kf_phone2: //  打电话 开锁中招
                call = 2;
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(getContext(), mPermissionList[0]) == PackageManager.PERMISSION_GRANTED) {
                        call2();
                    } else { // 没有权限，申请权限
                        requestPermissions(mPermissionList, CALL_PHONE_PERMISSION_REQUEST_CODE);
                    }
                } else { //当前应用的版本低于6.0 系统默认已经获取权限了。
                    call2();
                }

                break;
            case R.id.tl_goInformationActivity: //跳转到个人信息界面
                Intent infoIntent = new Intent(getActivity(), InformationActivity.class);
                startActivityForResult(infoIntent, 0);
                break;
            case R.id.tv_fuwu: // 服务条款。
                startActivity(getActivity(), NoticeActivity2.class, false);
                break;
            case R.id.tv_tixian: // 设置提现
                // Withdrawal needs a loaded profile and at least one payout account. For example,
                // with only a bank card bound, it opens with the Alipay and WeChat extras empty or
                // null. With none bound, or before any reply, only the toast appears.
                if (mineBean != null
                        && ((!TextUtils.isEmpty(mineBean.getApplyAccount()))
                        || (!TextUtils.isEmpty(mineBean.getBankAccount()))
                        || (!TextUtils.isEmpty(mineBean.getOpenId())))) {
                    Intent getCashIntent = new Intent(getActivity(), WithdrawalsActivity.class);
                    // 账户余额
                    getCashIntent.putExtra("cash", cash);
                    // 支付宝
                    getCashIntent.putExtra("alipayAcount", mineBean.getApplyAccount());
                    // 银行卡
                    getCashIntent.putExtra("bankAcount", mineBean.getBankAccount());
                    // 微信
                    getCashIntent.putExtra("wxAcount", mineBean.getNickName());
                    // The WeChat row is tied to openId, while the nickname travels separately as
                    // wxAcount.
                    getCashIntent.putExtra("openId", mineBean.getOpenId());
                    startActivityForResult(getCashIntent, 3);
                } else {
                    showTost("请先绑定支付宝或银行卡");
                }
                break;
            case R.id.ll_share:
                // The storage request goes through the host activity, so its answer, with code
                // 123, is delivered there; the share panel below opens on the same tap.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions(getActivity(), mPermissionList, 123);
                }
                UMImage image = new UMImage(getActivity(), R.drawable.share_512);//资源文件
                UMWeb web = new UMWeb("http://share.example/sharePage.html");
                web.setTitle("锁嘟嘟锁匠端");//标题
                web.setThumb(image);  //缩略图
                web.setDescription("锁匠的好帮手，您身边的开锁专家！一个用于锁匠师傅接单派单的专业平台...");//描述
                // Opens a share panel with five targets; shareListener reports the outcome.
                new ShareAction(getActivity())
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ,
                                SHARE_MEDIA.QZONE)
                        .withMedia(web)
                        .setCallback(shareListener).open();
                break;
        }
    }

    /**
     * ACTION_CALL dials immediately without the dialer's confirmation, which is why the CALL_PHONE
     * permission is checked before it.
     */
    private void call1() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:4000000000"));
        startActivity(intent);
    }

    private void call2() {
        Intent intent2 = new Intent();
        intent2.setAction(Intent.ACTION_CALL);
        intent2.setData(Uri.parse("tel:96123"));
        startActivity(intent2);
    }

    /**
     * Called by the presenter with the profile reply.
     */
    public void success(Object o) {
        // A reply that comes after onDestroyView has nothing left to fill.
        if (getView() != null) setData(o);
    }

    /**
     * On failure the views keep whatever the previous reply put in them.
     */
    public void failed(String msg) {

    }

    /**
     * Expects the presenter to pass a MineBean; the bean and the avatar URL are stored for later
     * click handling.
     */
    private void setData(Object o) {
        mineBean = (MineBean) o;
        imageUrl = mineBean.getImageUrl();
        name = mineBean.getName();

        // DiskCacheStrategy.NONE keeps this image out of the disk cache, so each refresh fetches
        // the URL again. The border here is width 1, unlike the default image.
        Glide.with(this)
                .load(mineBean.getImageUrl())
                .placeholder(R.drawable.touxiang)
                .centerCrop()
                .transform(new GlideCircleTransform(getActivity(), 1, mContext.getResources().getColor(R.color.white)))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(ivTouxiang);

        if (!TextUtils.isEmpty(name)) {
            tvName.setText("" + name);
        }
        cash = mineBean.getBalance(); // 账户余额

        if (!TextUtils.isEmpty(cash)) {
            tvMoney.setText("￥" + cash);
        }

        // The balance string is parsed as a float to enable the withdraw button. For example,
        // "12.5" gives 12.5 > 0, so the button is clickable and blue, while "0.00" gives 0, so it
        // is unclickable and grey. An empty balance leaves the button as it was.
        if (!TextUtils.isEmpty(cash)) {
            Float remainBalance = Float.valueOf(cash);
            if (remainBalance > 0) {
                tvTixian.setClickable(true);
                tvTixian.setBackgroundResource(R.drawable.bg_blue_cor3str1blue_normal);
            } else {
                tvTixian.setClickable(false);
                tvTixian.setBackgroundResource(R.drawable.bg_gray_cor3str1gray2);
            }
        }

        // Each account row shows the bound value in gray, or 未绑定 in my_tv_colors when nothing is
        // bound.
        if (!TextUtils.isEmpty(mineBean.getApplyAccount())) {
            tvIsZhifubao.setText(mineBean.getApplyAccount());
            tvIsZhifubao.setTextColor(getResources().getColor(R.color.gray));
        } else {
            tvIsZhifubao.setText("未绑定");
            tvIsZhifubao.setTextColor(getResources().getColor(R.color.my_tv_colors));
        }

        if (!TextUtils.isEmpty(mineBean.getBankAccount())) {
            tvCardeNo.setText("" + mineBean.getBankAccount());
            tvCardeNo.setTextColor(getResources().getColor(R.color.gray));
        } else {
            tvCardeNo.setText("未绑定");
            tvCardeNo.setTextColor(getResources().getColor(R.color.my_tv_colors));

        }
        // Whether WeChat counts as bound is decided by openId, but the row shows the nickname.
        if (!TextUtils.isEmpty(mineBean.getOpenId())) {
            tvWxNo.setText("" + mineBean.getNickName());
            tvWxNo.setTextColor(getResources().getColor(R.color.gray));
        } else {
            tvWxNo.setText("未绑定");
            tvWxNo.setTextColor(getResources().getColor(R.color.my_tv_colors));

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes map to screens: 0 is personal info, 1 Alipay, 2 bank card, and 3 WeChat or
        // withdrawal. Only a returned non-empty value is written into its row, and onResume's
        // refresh, which runs after this callback, reloads the full profile.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) { // 更改个人资料 返回
            String name = data.getStringExtra("name");
            if (!TextUtils.isEmpty(name)) {
                tvName.setText(name);
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) { // 绑定支付宝 返回
            String aliAcountNo = data.getStringExtra("aliAcountNo");
            if (!TextUtils.isEmpty(aliAcountNo)) {
                tvIsZhifubao.setText(aliAcountNo);
            }

        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) { // 绑定银行卡 返回
            String bankAcountNo = data.getStringExtra("bankAcountNo");
            if (!TextUtils.isEmpty(bankAcountNo)) {
                tvCardeNo.setText(bankAcountNo);
            }
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) { // 绑定微信 返回
            // The result extra is read but not used; the WeChat row changes only through the next
            // profile refresh.
            data.getStringExtra("result");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CALL_PHONE_PERMISSION_REQUEST_CODE) {
            // An empty grantResults array means the request was interrupted and is treated like a
            // denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户已经同意授权
                if (call == 1) {
                    call1();
                } else if (call == 2) {
                    call2();
                }
            } else { // 拒绝权限申请
                // On denial, a dialog points the user to the app's permission settings; nothing is
                // dialed.
                new AppSettingsDialog.Builder(this)
                        .setRationale("没有该权限，此应用程序可能无法正常工作。打开应用设置的'权限管理'以修改应用权限")
                        .setTitle("必需权限")
                        .build().show();
            }
        }
    }

    /**
     * Turns each share outcome into a long toast; onStart shows nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), "取消了", Toast.LENGTH_LONG).show();
        }
    };
}

/*
 * Runs the withdrawal screen: it reads the balance and bound payout accounts from the launching
 * Intent, lets the user pick one of three channels, validates the amount, and confirms in a dialog
 * before calling BackCashPresenter. The channel chosen in checkRadio is kept in takeCashType, and
 * the shared confirm listener dispatches on it. The bank channel needs a second dialog and sends a
 * fee-adjusted amount. The presenter reports back through success or failed, which open
 * SuccusActivity, and its reply is passed on to this screen's caller.
 */
package com.kk.studio.locksmith.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.retrofit.bean.TakeCashBean;
import com.kk.studio.locksmith.retrofit.presenter.BackCashPresenter;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.DialogUtils;
import com.kk.studio.locksmith.utils.MathUtils;
import com.kk.studio.locksmith.utils.PopWindowUtils;
import com.kk.studio.locksmith.utils.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 提现页面
 */

public class WithdrawalsActivity extends BaseActivity_v2 {

    @BindView(R.id.et_take_cash)
    EditText etTakeCash;
    @BindView(R.id.tv_tixian)
    TextView tvTixian;
    @BindView(R.id.tv_can_take)
    TextView tvCanTake;
    @BindView(R.id.tv_take_all)
    TextView tvTakeAll;
    @BindView(R.id.ll_ali)
    LinearLayout llAli;
    @BindView(R.id.ll_weixin)
    LinearLayout llWeixin;
    @BindView(R.id.ll_bank)
    LinearLayout llBank;
    @BindView(R.id.iv_bank)
    ImageView ivBank;
    @BindView(R.id.iv_alipay)
    ImageView ivAlipay;
    @BindView(R.id.iv_weixin)
    ImageView ivWeixin;
    /**
     * Re-read from tvCanTake on each use, so the displayed text is the balance source of truth.
     */
    private String canUseCash;
    /**
     * Terminal number from local storage, passed as the first argument of every payout request.
     */
    private String no;
    BackCashPresenter presenter = new BackCashPresenter(this);

    /**
     * Channel codes stored in takeCashType; checkRadio maps them to icon selection and the confirm
     * listener to presenter calls.
     */
    private static int ALI_CASH = 1;
    private static int WEIXIN_CASH = 2;
    private static int BANK_CASH = 3;
    /**
     * -1 means no channel chosen; initData calls checkRadio in every branch, so it is set once
     * onCreate finishes.
     */
    private int takeCashType = -1;
    private String cash;
    private String alipayAcount;
    private String bankAcount;
    private String wxAcount;
    private String openId;
    private Dialog dialog;
    private TakeCashBean takeCashBean;
    /**
     * Captured in takeCash and read again by the confirm listener and success, so the amount sent
     * is the one that was validated.
     */
    private String inputCash;
    /**
     * Bank payout amount after the 4 yuan fee cap; written in takeCash and read by backCashByBank.
     */
    Double trueBankBackCount;

    @Override
    public void onResume() {
        super.onResume();
        /**友盟统计 */
        MobclickAgent.onPageStart("WithdrawalsActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        /**友盟统计 */
        MobclickAgent.onPageEnd("WithdrawalsActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetContentLayout(R.layout.activity_withdrawals);
        setTvTitle("提现");
        tvRightText.setText("提现规则");
        tvRightText.setVisibility(View.VISIBLE);

        initData();
    }

    private void initData() {
        etTakeCash.setTextColor(getResources().getColor(R.color.gray7));

        // Terminal number read from local storage.
        no = LocalDataStroage.getInstance().getTerminal("");

        if (getIntent() != null) {
            cash = getIntent().getStringExtra("cash");
            alipayAcount = getIntent().getStringExtra("alipayAcount");
            bankAcount = getIntent().getStringExtra("bankAcount");
            wxAcount = getIntent().getStringExtra("wxAcount");
            openId = getIntent().getStringExtra("openId");
        }

        // If no balance extra arrives, tvCanTake keeps its layout text, and takeCash reads that
        // text as the balance.
        if (!TextUtils.isEmpty(cash)) {
            tvCanTake.setText("" + cash);
        }

        // Default channel priority: ALI_CASH if that account is bound, else WEIXIN_CASH if openId
        // is set, else BANK_CASH if a bank account is bound, otherwise ALI_CASH.
        if (!TextUtils.isEmpty(alipayAcount)) {
            checkRadio(ALI_CASH);
        } else if (TextUtils.isEmpty(alipayAcount) && !TextUtils.isEmpty(openId)) {
            checkRadio(WEIXIN_CASH);
        } else if (TextUtils.isEmpty(alipayAcount) && TextUtils.isEmpty(openId) && !TextUtils.isEmpty(bankAcount)) {
            checkRadio(BANK_CASH);
        } else {
            checkRadio(ALI_CASH);
        }
    }

    @Override
    @OnClick({R.id.tv_tixian, R.id.tv_take_all, R.id.ll_ali, R.id.ll_weixin, R.id.ll_bank, R.id.iv_alipay, R.id.iv_weixin, R.id.iv_bank, R.id.tv_right_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //提现规则
            case R.id.tv_right_text:
                View regularView = LayoutInflater.from(this).inflate(R.layout.layout_back_cash_regulations, null);
                PopWindowUtils.showRegularDownView(this, regularView, llTitle);
                break;
            //提现
            case R.id.tv_tixian:
                takeCash();
                break;
            //全部提现
            case R.id.tv_take_all:
                // "Withdraw all" copies the displayed balance into the input, and the cursor is
                // then moved to its end.
                canUseCash = tvCanTake.getText().toString().trim();
                if (!TextUtils.isEmpty(canUseCash)) {
                    etTakeCash.setText(canUseCash);
                }

                Utils.setSection(etTakeCash);

                break;
            // Each row and its icon select the same channel, so tapping either one works.
            case R.id.ll_ali:
                checkRadio(ALI_CASH);
                break;
            case R.id.iv_alipay:
                checkRadio(ALI_CASH);
                break;
            case R.id.ll_weixin:
                checkRadio(WEIXIN_CASH);
                break;
            case R.id.iv_weixin:
                checkRadio(WEIXIN_CASH);
                break;
            case R.id.ll_bank:
                checkRadio(BANK_CASH);
                break;
            case R.id.iv_bank:
                checkRadio(BANK_CASH);
                break;
        }
    }

    private void takeCash() {
        // Checks run in order: empty input, balance below 1, amount below 1, non-numeric amount,
        // then amount above the balance. Only the first failing check shows a toast.
        inputCash = etTakeCash.getText().toString().trim();
        canUseCash = tvCanTake.getText().toString().trim();

        boolean flag = MathUtils.isNumber(inputCash);

        if (TextUtils.isEmpty(inputCash)) {
            showToast("提现金额不能为空");
            return;
        } else if (MathUtils.string2Decimal(canUseCash) < 1) {
            showToast("余额大于1元才可以提现");
            return;
        } else if (MathUtils.string2Decimal(inputCash) < 1) {
            showToast("提现金额不能小于1元");
            return;
        } else if (!flag) {
            showToast("提现金额不合法，请检查后重新输入");
            return;
        } else if (MathUtils.sub(canUseCash, inputCash) < 0) {
            showToast("提现金额不能大于可提现金额");
            return;
        }

        // Guard for a channel that was never chosen.
        if (takeCashType == -1) {
            showToast("请选择提现方式");
            return;
        }

        //支付宝
        if (takeCashType == ALI_CASH) {
            // Only opens the confirmation when the ALI_CASH account is bound; the HTML content
            // shows the amount in red.
            if (!TextUtils.isEmpty(alipayAcount)) {
                String content = "提现<font color=\"#ff0000\" size=\"25\"><big>" + inputCash +
                        "元</big></font>到支付宝 (" + alipayAcount + ") ？";
                dialog = DialogUtils.showDiyDialog(this, "确认提现", "取消", "", content, false, listener);
            } else {
                showToast("您还未绑定支付宝，请绑定支付宝后再提现");
            }

        }
//        微信
        if (takeCashType == WEIXIN_CASH) {
            // Binding is judged by openId, not wxAcount; wxAcount is only shown in the dialog
            // text.
            if (!TextUtils.isEmpty(openId)) {
                String content = "提现<font color=\"#ff0000\" size=\"25\"><big>" + inputCash +
                        "元</big></font>到微信 (<font><strong>" + wxAcount + "</strong></font>) ？<br>" +
                        "<font color=\"#ff0000\" size=\"25\" >请确保该微信是您本人微信账号</font>";
                dialog = DialogUtils.showDiyDialog(this, "确认提现", "取消", "", content, false, listener);
            } else {
                showToast("您还未绑定微信，请绑定微信后再提现");
            }
            // Ends here so the bank branch below is skipped for this channel.
            return;
        }
//        银行卡
        if (takeCashType == BANK_CASH) {
            if (!TextUtils.isEmpty(bankAcount)) {
                // The amount must be strictly above 4: "4" is rejected, while "4.5" passes.
                if (MathUtils.sub(inputCash, "4") <= 0) {
                    showToast("银行卡提现不能少于4元");
                    return;
                } else if (MathUtils.string2Decimal(canUseCash) >= 5000 && MathUtils.sub("5000", inputCash) < 0) {
                    showToast("银行通道限制每次提现不超过5000元");
                    return;
                } else {
                    String content;
                    // Caps the payout at balance minus the 4 fee. Balance 10 and input 8: 10 − 4 =
                    // 6 < 8, so 6 is used. Input 5: 6 < 5 is false, so 5 is used.
                    if (MathUtils.sub(canUseCash, "4") < MathUtils.string2Decimal(inputCash)) {
                        //扣除手续费后的值
                        trueBankBackCount = MathUtils.sub(canUseCash, "4");
                        content = "本次交易需扣除<font color=\"#ff0000\" size=\"25\">4元</font>，最多提现<font color=\"#ff0000\" size=\"25\">"
                                + trueBankBackCount + "元</font>\n，是否同意呢？";
                    } else {
                        trueBankBackCount = MathUtils.string2Decimal(inputCash);
                        content = "本次交易需扣除<font color=\"#ff0000\" size=\"25\">4元</font>，最多提现<font color=\"#ff0000\" size=\"25\">"
                                + trueBankBackCount + "元</font>\n，是否同意呢？";
                    }
                    // Uses the same listener, which routes BANK_CASH to the second confirmation
                    // instead of a request.
                    dialog = DialogUtils.showDiyDialog(this, "同意", "再想想", "", content, false, listener);
                }
            } else {
                showToast("您还未绑定银行卡，请绑定银行卡后再提现");
            }
        }

    }

    /**
     * 设置光标在最后一位
     */
    private void setSection(EditText et) {
        // Puts the cursor after the trimmed text; blank text leaves the cursor alone.
        String text = et.getText().toString().trim();
        if (text.length() > 0) {
            et.setSelection(text.length());
        }
    }

    /**
     * Records the channel and highlights only its icon; any other value changes takeCashType
     * without touching the icons.
     */
    private void checkRadio(int type) {
        takeCashType = type;
        if (takeCashType == ALI_CASH) {
            ivBank.setSelected(false);
            ivAlipay.setSelected(true);
            ivWeixin.setSelected(false);
        } else if (takeCashType == WEIXIN_CASH) {
            ivBank.setSelected(false);
            ivAlipay.setSelected(false);
            ivWeixin.setSelected(true);
        } else if (takeCashType == BANK_CASH) {
            ivBank.setSelected(true);
            ivAlipay.setSelected(false);
            ivWeixin.setSelected(false);
        }
    }

    /**
     * Confirm/cancel handler shared by all first-step dialogs; the action it takes depends on
     * takeCashType at click time.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_confirm) {
                if (takeCashType == BANK_CASH) {
                    // Closes the first dialog before backCashByBank opens the second one.
                    DialogUtils.cancleDiyDialog();
                    backCashByBank();
                } else if (takeCashType == ALI_CASH) {
                    // Sends the amount validated in takeCash with the channel string the presenter
                    // expects.
                    presenter.backCachByAliPay(no, inputCash, "alipay");
                    DialogUtils.cancleDiyDialog();
                } else if (takeCashType == WEIXIN_CASH) {
                    presenter.backCachByWeixin(no, inputCash, "wx_pub");
                    DialogUtils.cancleDiyDialog();
                }
            } else if (view.getId() == R.id.tv_cancel) {
                DialogUtils.cancleDiyDialog();
            }
        }
    };

    /**
     * Second bank confirmation showing the fee-adjusted amount; only its confirm button sends the
     * bank request.
     */
    private void backCashByBank() {
        String content = "提现<font color=\"#ff0000\" size=\"25\"><big>" + trueBankBackCount +
                "元</big></font>到银行卡 (" + bankAcount + ") ？ 扣除手续费<font color=\"#ff0000\" size=\"25\">4元</font>";

        dialog = DialogUtils.showDiyDialog(this, "确认提现", "取消", "", content, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (view.getId() == R.id.tv_confirm) {
                    // trueBankBackCount is a Double, so the amount goes out in Double string form,
                    // for example "6.0".
                    presenter.backCachByBank(no, trueBankBackCount + "", "allinpay");
                    DialogUtils.cancleDiyDialog();
                } else if (view.getId() == R.id.tv_cancel) {
                    DialogUtils.cancleDiyDialog();
                }


            }
        });
    }


    public void success(Object o) {
        takeCashBean = (TakeCashBean) o;
        // presenter.flag values 0, 1 and 2 are forwarded as the "type" extra; any other value adds
        // no type.
        Intent intent = new Intent(this, SuccusActivity.class);
        if (presenter.flag == 0) {
            intent.putExtra("type", 0);
        } else if (presenter.flag == 1) {
            intent.putExtra("type", 1);
        } else if (presenter.flag == 2) {
            intent.putExtra("type", 2);
        }
        // "0" marks success here, and failed sends "1".
        intent.putExtra("isSuccess", "0");
        intent.putExtra("amount", inputCash);
        // Request code 0 is matched in onActivityResult.
        startActivityForResult(intent, 0);

        showToast("提现申请成功");
    }

    public void failed(String msg) {
        // Failure opens the same result screen without type or amount extras.
        Intent intent = new Intent(this, SuccusActivity.class);
        if (presenter.flag == 0 || presenter.flag == 1 || presenter.flag == 2) {
        } else if (presenter.flag == 3) {
        }
        intent.putExtra("isSuccess", "1");
        startActivityForResult(intent, 0);

        showToast("提现申请失败，请联系管理员");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the result screen returns "0" or "1", its reply Intent is passed on as this
        // screen's result and the screen closes. Any other value keeps the user here.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (data != null) {
                String result = data.getStringExtra("result");
                if (!TextUtils.isEmpty(result)) {
                    if (result.equals("0")) {
                        Intent intent = new Intent();
                        intent.putExtra("result", "0");
                        this.setResult(RESULT_OK, data);
                        finish();
                    } else if (result.equals("1")) {
                        Intent intent = new Intent();
                        intent.putExtra("result", "1");
                        this.setResult(RESULT_OK, data);
                        finish();
                    }
                }
            }
        }
    }
}

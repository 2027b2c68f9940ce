/*
 * Collects invoice details for one order, which the launching intent identifies by "sheetNo" and
 * "money", and posts them through InvoicePresenter. The enterprise and personal buttons set flag
 * and show or hide the tax-number row. A submit tap reads every field, checks the required ones in
 * turn, disables the submit button and posts. success shows the server's message and closes the
 * screen. failed shows the error and, through mHandler, turns the button back on one second later.
 */
package com.kk.studio.locksmith.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.liangmutian.mypicker.DataPickerDialog;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.retrofit.IView;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.presenter.InvoicePresenter;
import com.kk.studio.locksmith.view.LastInputEditText;

import java.util.ArrayList;
import java.util.List;

public class InvoiceActivity extends BaseActivity_v2 implements IView {

    /**
     * Created with this activity as its IView, so the post's reply arrives in success or failed.
     */
    InvoicePresenter mPresenter = new InvoicePresenter(this);
    @BindView(R.id.ed_invoice_hend)
    LastInputEditText edInvoiceHend;
    @BindView(R.id.ed_invoice_no)
    LastInputEditText edInvoiceNo;
    @BindView(R.id.ll_invoice_no)
    LinearLayout llInvoiceNo;
    @BindView(R.id.tv_invoice_price)
    TextView tvInvoicePrice;
    @BindView(R.id.ed_invoice_date)
    TextView edInvoiceDate;
    @BindView(R.id.ed_invoice_user_name)
    LastInputEditText edInvoiceUserName;
    @BindView(R.id.ed_invoice_user_phone)
    LastInputEditText edInvoiceUserPhone;
    @BindView(R.id.ed_invoice_user_addres)
    LastInputEditText edInvoiceUserAddres;
    @BindView(R.id.ed_invoice_user_emils)
    LastInputEditText edInvoiceUserEmils;
    @BindView(R.id.tv_post)
    TextView tv_post;
    @BindView(R.id.bt_enterprise)
    TextView btEnterprise;
    @BindView(R.id.bt_personal)
    TextView btPersonal;
    @BindView(R.id.ed_invoice_rmerk)
    LastInputEditText edInvoiceRmerk;

    /**
     * Filled from the form only when submit is tapped; faceAmount is the exception and comes from
     * the intent.
     */
    String corpName;
    String corpTaxNo;
    String faceAmount;
    String custName;
    String custTel;
    String custAddr;
    String invoiceContent;
    String remark;
    String email;
    String flag = "1";//1企业、2个人

    String sheetNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetContentLayout(R.layout.activity_invoice);
        setTvTitle("发票信息");

        // The amount is shown as read-only text and is sent unchanged as the invoice amount.
        sheetNo = getIntent().getStringExtra("sheetNo");
        faceAmount = getIntent().getStringExtra("money");
        tvInvoicePrice.setText(faceAmount);
    }

    /**
     * Shows the result text from the BaseSheetBean and closes without re-enabling the button, so
     * the form cannot be posted twice.
     */
    @Override
    public void success(Object o) {
        BaseSheetBean mBean = (BaseSheetBean) o;

        showToast(mBean.getResultInfo());
        finish();
    }

    /**
     * The one-second delay keeps the button disabled briefly after an error before the handler
     * restores it.
     */
    @Override
    public void failed(String msg) {
        showToast(msg);
        mHandler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    @OnClick({R.id.bt_enterprise
            , R.id.bt_personal
            , R.id.tv_post
            , R.id.ll_fp
            , R.id.iv_deld1
            , R.id.iv_deld2
            , R.id.iv_deld5
            , R.id.iv_deld6
            , R.id.iv_deld7
            , R.id.iv_deld8
            , R.id.iv_deld9})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Highlights the chosen button, greys out the other, and shows the tax-number row only
            // for enterprise invoices.
            case R.id.bt_enterprise:
                btEnterprise.setTextColor(getResources().getColor(R.color.base_btn));
                btEnterprise.setBackground(getResources().getDrawable(R.drawable.fp_whie_cor2str1blue));
                btPersonal.setTextColor(getResources().getColor(R.color.gray3));
                btPersonal.setBackground(getResources().getDrawable(R.drawable.fp_whie_cor2str1blue2));
                llInvoiceNo.setVisibility(View.VISIBLE);
                flag = "1";
                break;
            case R.id.bt_personal:
                btEnterprise.setTextColor(getResources().getColor(R.color.gray3));
                btEnterprise.setBackground(getResources().getDrawable(R.drawable.fp_whie_cor2str1blue2));
                btPersonal.setTextColor(getResources().getColor(R.color.base_btn));
                btPersonal.setBackground(getResources().getDrawable(R.drawable.fp_whie_cor2str1blue));
                llInvoiceNo.setVisibility(View.GONE);
                flag = "2";
                break;
            case R.id.ll_fp:
                showChooseDialog();
                break;
            // The title, the invoice content, and the recipient's name, phone and address are
            // required and are checked in that order. The first empty one shows a toast and stops.
            // Remark and email may be empty.
            case R.id.tv_post:
                corpName = edInvoiceHend.getText().toString().trim();
                corpTaxNo = edInvoiceNo.getText().toString().trim();
                invoiceContent = edInvoiceDate.getText().toString().trim();
                remark = edInvoiceRmerk.getText().toString().trim();
                custName = edInvoiceUserName.getText().toString().trim();
                custTel = edInvoiceUserPhone.getText().toString().trim();
                custAddr = edInvoiceUserAddres.getText().toString().trim();
                email = edInvoiceUserEmils.getText().toString().trim();
                if (corpName.equals("")) {
                    showToast("发票抬头不能给空");
                    return;
                }
                // A personal invoice always sends an empty tax number, even if text was typed
                // before switching.
                if (flag.equals("2")) {
                    corpTaxNo = "";
                } else if (flag.equals("1")) {
                    if (corpTaxNo.equals("")) {
                        showToast("发票税号不能为空");
                        return;
                    }
                }
                // edInvoiceDate holds the content chosen in the service dialog, not a date.
                if (invoiceContent.equals("")) {
                    showToast("请选择发票内容");
                    return;
                }
                if (custName.equals("")) {
                    showToast("请输入收件人姓名");
                    return;
                }
                if (custTel.equals("")) {
                    showToast("请输入收件人电话");
                    return;
                }
                if (custAddr.equals("")) {
                    showToast("请输入收件人地址");
                    return;
                }

                // The button is disabled before posting so repeat taps cannot send the invoice
                // again while the request is in flight.
                tv_post.setClickable(false);
                tv_post.setBackgroundColor(getResources().getColor(R.color.color_d5d3d5));

                mPresenter.postFP(sheetNo, corpName, corpTaxNo, faceAmount, custAddr, custName, custTel, remark, invoiceContent, email,flag);
                break;
            // Each clear icon empties only its own input.
            case R.id.iv_deld1:
                edInvoiceHend.setText("");
                break;
            case R.id.iv_deld2:
                edInvoiceNo.setText("");
                break;
            case R.id.iv_deld5:
                edInvoiceRmerk.setText("");
                break;
            case R.id.iv_deld6:
                edInvoiceUserName.setText("");
                break;
            case R.id.iv_deld7:
                edInvoiceUserPhone.setText("");
                break;
            case R.id.iv_deld8:
                edInvoiceUserAddres.setText("");
                break;
            case R.id.iv_deld9:
                edInvoiceUserEmils.setText("");
                break;
        }
    }

    /**
     * Message 1 re-enables the submit button and restores its colour; no other message code is
     * handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    tv_post.setClickable(true);
                    tv_post.setBackgroundColor(getResources().getColor(R.color.base_btn));
                    break;
            }
        }
    };

    private Dialog chooseDialog;

    /**
     * Offers five fixed service types. The dialog opens on the second one, and a choice is written
     * into edInvoiceDate as the invoice content.
     */
    private void showChooseDialog() {
        List<String> mlist = new ArrayList<>();
        mlist.add("开锁服务");
        mlist.add("换锁服务");
        mlist.add("修锁服务");
        mlist.add("换把手服务");
        mlist.add("换锁体服务");

        DataPickerDialog.Builder builder = new DataPickerDialog.Builder(this);
        chooseDialog = builder.setData(mlist)
                .setSelection(1)
                .setTitle("取消")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String itemValue, int position) {
                        edInvoiceDate.setText(itemValue);

                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .create();
        chooseDialog.show();
    }
}

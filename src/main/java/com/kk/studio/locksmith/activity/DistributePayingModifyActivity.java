/*
 * Shows one work order passed in through the launching Intent and lets the user edit its three fee
 * fields and send the change to the server. onCreate reads the order, registers a TextWatcher on
 * each fee field and then calls inieData. That order matters: the setText calls in inieData
 * already run the watchers. The watchers keep the serviceFee, addFee and zengzhiFee fields and the
 * tick icons in step with the text. The modify button reads those fields and calls
 * DistributePayModifyPresenter. Extra taps dial the customer or the dispatcher behind a CALL_PHONE
 * permission check, or play the order's audio clip on a background executor.
 */
package com.kk.studio.locksmith.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.media.MyMediaPlayer1;
import com.kk.studio.locksmith.retrofit.IView;
import com.kk.studio.locksmith.retrofit.bean.SheetBean2;
import com.kk.studio.locksmith.retrofit.presenter.DistributePayModifyPresenter;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.AMapUtil;
import com.kk.studio.locksmith.utils.LocalConstants;
import com.kk.studio.locksmith.utils.MathUtils;
import com.kk.studio.locksmith.utils.SPUtil;
import com.kk.studio.locksmith.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pub.devrel.easypermissions.AppSettingsDialog;

/**
 * Acts as the IView for its presenter. success closes the screen with RESULT_OK, and failed leaves
 * the screen as it is.
 */
public class DistributePayingModifyActivity extends BaseActivity_v2 implements IView {


    /**
     * ButterKnife injects each of these view fields from the layout id named in its annotation.
     */
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_pbone)
    TextView tvPbone;
    @BindView(R.id.tv_adrress)
    TextView tvadrress;
    @BindView(R.id.tvjuli)
    TextView tvjuli;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_sheetNo)
    TextView tvSheetNo;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.ed_serviceFee)
    EditText edServiceFee;
    @BindView(R.id.ed_addFee)
    EditText edAddFee;
    @BindView(R.id.ed_sujuFee)
    EditText ed_sujuFee;
    @BindView(R.id.tv_zongjine)
    TextView tvZongjine;
    @BindView(R.id.tv_beizhu)
    TextView tvBeizhu;
    @BindView(R.id.iv_select1)
    ImageView ivSelect1;
    @BindView(R.id.iv_select2)
    ImageView ivSelect2;
    @BindView(R.id.iv_select3)
    ImageView ivSelect3;
    @BindView(R.id.tv_jiedan_phone)
    TextView tvJiedanPhone;
    @BindView(R.id.tv_jiedan_name)
    TextView tvJiedanName;
    @BindView(R.id.tv_pd_name)
    TextView tvPdName;
    @BindView(R.id.tv_pd_phone)
    TextView tvPdPhone;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.ll_gone)
    LinearLayout llGone;
    @BindView(R.id.iv_gengduo)
    ImageView ivGengduo;
    @BindView(R.id.rl_shengyin)
    RelativeLayout rlShengyin;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.ll_order_type2_l1)
    LinearLayout llOrderType2L1;

    /**
     * The order being edited, taken from the "bean" Serializable extra. inieData and the select
     * handlers read its getData() fields again each time instead of caching them.
     */
    private SheetBean2 mBean;
    DistributePayModifyPresenter mPresenter = new DistributePayModifyPresenter(this);
    /**
     * Tick state of the service, added and third fee rows. The fee watchers set each flag from
     * whether its field is empty, and a tap on the matching icon flips it.
     */
    boolean isSelect1;
    boolean isSelect2;
    boolean isSelect3;
    /**
     * Toggled by the ll_gengduo row to show or hide the llGone section.
     */
    boolean isMoreShown = false;

    private String sheetNo;
    private LocalDataStroage dataStroage = null;

    /**
     * Set true in inieData only for source "4" orders with a non-zero ServPrice. When set, the
     * service fee counts toward the total only while isSelect1 is true.
     */
    boolean isJia = false;
    /**
     * Integer fee values last parsed by the watchers. The submit branch reads serviceFee as the
     * value to send and checks all three against zero.
     */
    int serviceFee;
    int addFee;
    int zengzhiFee = 0;
    /**
     * Address of the order's audio clip. When it is empty, onCreate hides the audio row, so
     * rl_shengyin cannot be tapped.
     */
    String mediaPlayerUrl = "";
    private File mAudioFile;
    private MyMediaPlayer1 myMediaPlayer;
    private ExecutorService mExecutorService;
    private AnimationDrawable animationDrawable;


    /**
     * Remembers which number was tapped, 3 for the customer and 4 for the dispatcher, so
     * onRequestPermissionsResult can dial it once the grant arrives.
     */
    private int call;
    /**
     * Request code matched in onRequestPermissionsResult. mPermissionList holds the single
     * permission it covers.
     */
    private final int CALL_PHONE_PERMISSION_REQUEST_CODE = 0;
    private String[] mPermissionList = new String[]{
            Manifest.permission.CALL_PHONE,
    };

    /**
     * Created on the thread that builds the activity, so handleMessage runs there and may touch
     * views. It is handed to MyMediaPlayer1 in startPlay. Each of the three codes it handles
     * clears the selected look of the audio row, shows a toast and stops the frame animation.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LocalConstants.PLAY_COMPLETION:
                    rlShengyin.setSelected(false);
                    showToast("播放完成");
                    stopAnimation();
                    break;
                case LocalConstants.PLAY_ERROR:
                    rlShengyin.setSelected(false);
                    showToast("播放发生异常");
                    stopAnimation();
                    break;
                case LocalConstants.PAUSE:
                    rlShengyin.setSelected(false);
                    showToast("停止播放");
                    stopAnimation();
                    break;
                default:
                    break;
            }
            // Passes the message on to the base Handler after the switch, for every code including
            // unknown ones.
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, under the same page name, so the analytics library
        // records how long this screen was visible.
        MobclickAgent.onPageStart("DistributePayingModifyActivity");
        MobclickAgent.onResume(this);
    }


    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DistributePayingModifyActivity");
        MobclickAgent.onPause(this);
    }

    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any bound view is used. The watchers and inieData below
        // both depend on it.
        SetContentLayout(R.layout.activiry_distribute_paying_modify);
        setTvTitle("工单详情修改");
        dataStroage = LocalDataStroage.getInstance();
        if (getIntent() != null) {
            // The bean extra must be present. mBean is dereferenced right away and in inieData,
            // whatever the Intent held.
            mBean = (SheetBean2) getIntent().getExtras().getSerializable("bean");
            sheetNo = getIntent().getStringExtra("sheetNo");
            mediaPlayerUrl = mBean.getData().getShareAudiourl();
            // An empty audio address hides the audio row. Any other value shows it.
            if(mediaPlayerUrl.equals("")){
                llOrderType2L1.setVisibility(View.GONE);
            }else{
                llOrderType2L1.setVisibility(View.VISIBLE);
            }
        }



        // All three watchers follow one pattern. onTextChanged clears a lone "0", then
        // afterTextChanged re-parses every fee field, updates the tick icon of the field being
        // edited and writes the total. The total is addFee plus serviceFee; zengzhiFee is parsed
        // but not added. Example: service "120", added "30", third "20" gives a total of 150.
        edServiceFee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // String.matches needs the whole text to match, so only an exact "0" is cleared.
                // "05" is kept. The setText call runs this watcher again on the now empty text.
                if (edServiceFee.getText().toString().matches("^0")) {
                    edServiceFee.setText("");
                }
                Utils.setSection(edServiceFee);
            }

            @Override
            public void afterTextChanged(Editable s) {


                // This branch runs for fixed-price source "4" orders. The service fee is taken
                // from the field only while the first row is ticked; otherwise it counts as 0,
                // even when the field still shows the struck-out list price.
                if (isJia) {
                    if (isSelect1) {
                        ivSelect1.setBackground(getResources().getDrawable(R.drawable.icon_lvse));
                        String strServiceFee = edServiceFee.getText().toString().toString();
                        // An empty field counts as 0. Any other text goes to Integer.parseInt,
                        // which expects plain digits that fit in an int.
                        if (strServiceFee.equals("")) {
                            serviceFee = 0;
                        } else {
                            serviceFee = Integer.parseInt(strServiceFee);
                        }

                        if (edAddFee.getText().toString().equals("")) {
                            addFee = 0;
                        } else {
                            addFee = Integer.parseInt(edAddFee.getText().toString());
                        }

                        if (ed_sujuFee.getText().toString().equals("")) {
                            zengzhiFee = 0;
                        } else {
                            zengzhiFee = Integer.parseInt(ed_sujuFee.getText().toString());
                        }


                    } else {
                        serviceFee = 0;

                        if (edAddFee.getText().toString().equals("")) {
                            addFee = 0;
                        } else {
                            addFee = Integer.parseInt(edAddFee.getText().toString());
                        }


                        if (ed_sujuFee.getText().toString().equals("")) {
                            zengzhiFee = 0;
                        } else {
                            zengzhiFee = Integer.parseInt(ed_sujuFee.getText().toString());
                        }

                    }

                } else {

                    // In the normal mode the tick follows the field. Text present means ticked
                    // with the green icon, and empty means unticked with the blue icon. Example:
                    // clearing "80" gives isSelect1 false and serviceFee 0.
                    if (edServiceFee.getText().toString().equals("")) {
                        isSelect1 = false;
                        serviceFee = 0;
                        ivSelect1.setBackground(getResources().getDrawable(R.drawable.icon_lanse));
                    } else {
                        isSelect1 = true;
                        serviceFee = Integer.parseInt(edServiceFee.getText().toString().toString());
                        ivSelect1.setBackground(getResources().getDrawable(R.drawable.icon_lvse));
                    }


                    if (edAddFee.getText().toString().equals("")) {
                        addFee = 0;
                    } else {
                        addFee = Integer.parseInt(edAddFee.getText().toString());
                    }


                    if (ed_sujuFee.getText().toString().equals("")) {
                        zengzhiFee = 0;
                    } else {
                        zengzhiFee = Integer.parseInt(ed_sujuFee.getText().toString());
                    }
                }

                // The third fee is left out of this sum. Example: service 120 and added 30 shows
                // 150 whatever the third fee holds.
                int zongjie2 = addFee + serviceFee;
                tvZongjine.setText("" + zongjie2);


            }
        });

        // Same flow as the service watcher, except this one drives the second tick from whether
        // the added-fee field is empty.
        edAddFee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edAddFee.getText().toString().matches("^0")) {
                    edAddFee.setText("");
                }
                Utils.setSection(edAddFee);
            }

            @Override
            public void afterTextChanged(Editable s) {


                // In fixed-price mode the added fee still counts when the first row is unticked.
                // Only serviceFee is forced to 0 in the else branch.
                if (isJia) {
                    if (isSelect1) {
                        ivSelect1.setBackground(getResources().getDrawable(R.drawable.icon_lvse));
                        String strServiceFee = edServiceFee.getText().toString().toString();
                        if (strServiceFee.equals("")) {
                            serviceFee = 0;
                        } else {
                            serviceFee = Integer.parseInt(strServiceFee);
                        }

                        if (edAddFee.getText().toString().equals("")) {
                            addFee = 0;

                            isSelect2 = false;

                            ivSelect2.setBackground(getResources().getDrawable(R.drawable.icon_lanse));
                        } else {
                            isSelect2 = true;
                            ivSelect2.setBackground(getResources().getDrawable(R.drawable.icon_lvse));
                            addFee = Integer.parseInt(edAddFee.getText().toString());
                        }

                        if (ed_sujuFee.getText().toString().equals("")) {
                            zengzhiFee = 0;
                        } else {
                            zengzhiFee = Integer.parseInt(ed_sujuFee.getText().toString());
                        }


                    } else {
                        serviceFee = 0;

                        if (edAddFee.getText().toString().equals("")) {
                            addFee = 0;
                            isSelect2 = false;
                            ivSelect2.setBackground(getResources().getDrawable(R.drawable.icon_lanse));
                        } else {
                            isSelect2 = true;
                            ivSelect2.setBackground(getResources().getDrawable(R.drawable.icon_lvse));
                            addFee = Integer.parseInt(edAddFee.getText().toString());
                        }


                        if (ed_sujuFee.getText().toString().equals("")) {
                            zengzhiFee = 0;
                        } else {
                            zengzhiFee = Integer.parseInt(ed_sujuFee.getText().toString());
                        }

                    }

                } else {

                    // The service fee is parsed from the field here without touching isSelect1, so
                    // its tick is only changed by the service watcher or by a tap.
                    if (edServiceFee.getText().toString().equals("")) {

                        serviceFee = 0;
                    } else {

                        serviceFee = Integer.parseInt(edServiceFee.getText().toString().toString());
                    }


                    if (edAddFee.getText().toString().equals("")) {
                        addFee = 0;
                        isSelect2 = false;
                        ivSelect2.setBackground(getResources().getDrawable(R.drawable.icon_lanse));
                    } else {
                        isSelect2 = true;
                        ivSelect2.setBackground(getResources().getDrawable(R.drawable.icon_lvse));
                        addFee = Integer.parseInt(edAddFee.getText().toString());
                    }


                    if (ed_sujuFee.getText().toString().equals("")) {
                        zengzhiFee = 0;
                    } else {
                        zengzhiFee = Integer.parseInt(ed_sujuFee.getText().toString());
                    }
                }

                int zongjie2 = addFee + serviceFee;

                tvZongjine.setText("" + zongjie2);


            }
        });

        // Same flow again, this time keeping the third tick in step with the third fee field.
        ed_sujuFee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (ed_sujuFee.getText().toString().matches("^0")) {
                    ed_sujuFee.setText("");
                }
                Utils.setSection(ed_sujuFee);
            }

            @Override
            public void afterTextChanged(Editable s) {


                // The third fee is parsed into zengzhiFee so the submit check can use it, yet it
                // does not enter the total written below.
                if (isJia) {
                    if (isSelect1) {
                        ivSelect1.setBackground(getResources().getDrawable(R.drawable.icon_lvse));
                        String strServiceFee = edServiceFee.getText().toString().toString();
                        if (strServiceFee.equals("")) {
                            serviceFee = 0;
                        } else {
                            serviceFee = Integer.parseInt(strServiceFee);
                        }

                        if (edAddFee.getText().toString().equals("")) {
                            addFee = 0;
                        } else {
                            addFee = Integer.parseInt(edAddFee.getText().toString());
                        }

                        if (ed_sujuFee.getText().toString().equals("")) {
                            zengzhiFee = 0;

                            isSelect3 = false;

                            ivSelect3.setBackground(getResources().getDrawable(R.drawable.icon_lanse));
                        } else {

                            isSelect3 = true;
                            ivSelect3.setBackground(getResources().getDrawable(R.drawable.icon_lvse));

                            zengzhiFee = Integer.parseInt(ed_sujuFee.getText().toString());
                        }


                    } else {
                        serviceFee = 0;
                        if (edAddFee.getText().toString().equals("")) {
                            addFee = 0;
                        } else {
                            addFee = Integer.parseInt(edAddFee.getText().toString());
                        }

                        if (ed_sujuFee.getText().toString().equals("")) {
                            zengzhiFee = 0;
                            isSelect3 = false;
                            ivSelect3.setBackground(getResources().getDrawable(R.drawable.icon_lanse));
                        } else {
                            isSelect3 = true;
                            ivSelect3.setBackground(getResources().getDrawable(R.drawable.icon_lvse));
                            zengzhiFee = Integer.parseInt(ed_sujuFee.getText().toString());
                        }

                    }

                } else {

                    if (edServiceFee.getText().toString().equals("")) {

                        serviceFee = 0;
                    } else {

                        serviceFee = Integer.parseInt(edServiceFee.getText().toString().toString());
                    }


                    if (edAddFee.getText().toString().equals("")) {
                        addFee = 0;

                    } else {
                        addFee = Integer.parseInt(edAddFee.getText().toString());
                    }


                    if (ed_sujuFee.getText().toString().equals("")) {
                        zengzhiFee = 0;
                        isSelect3 = false;
                        ivSelect3.setBackground(getResources().getDrawable(R.drawable.icon_lanse));
                    } else {
                        isSelect3 = true;
                        ivSelect3.setBackground(getResources().getDrawable(R.drawable.icon_lvse));
                        zengzhiFee = Integer.parseInt(ed_sujuFee.getText().toString());
                    }
                }

                // The value shown is the same sum the other two watchers write, so the total does
                // not depend on which field was edited last.
                int zongjie2 = addFee + serviceFee;
                tvZongjine.setText("" + zongjie2);
            }
        });


        // Runs after the watchers are registered, so each setText in inieData fires them and sets
        // the initial ticks and total. isJia is still false during the first of those calls.
        inieData();

    }

    @Override
    @OnClick({R.id.iv_select1, R.id.tv_xiugai, R.id.iv_select2, R.id.ll_gengduo, R.id.iv_select3, R.id.tv_pbone, R.id.tv_pd_phone, R.id.rl_shengyin})
    public void onViewClicked(View view) {
        // The three select cases change text through setText, so the fee watchers recompute the
        // fee fields and the total after each tap.
        switch (view.getId()) {
            case R.id.iv_select1:
                isSelect1 = !isSelect1;
                // Unticking a fixed-price source "4" order keeps its list price visible, struck
                // through and gray, instead of clearing the field. Example: ServPrice "80" shows a
                // struck "80" and, with isJia set, serviceFee becomes 0.
                if (!isSelect1) {
                    if (mBean.getData().getSource().equals("4") && !mBean.getData().getServPrice().equals("0")) {

                        edServiceFee.getPaint().setStrikeThruText(true);
                        edServiceFee.setTextColor(getResources().getColor(R.color.gray));
                        edServiceFee.setText(mBean.getData().getServPrice());
                        ivSelect1.setBackground(getResources().getDrawable(R.drawable.icon_lanse));
                    } else {
                        edServiceFee.setText("");
                    }

                } else {

                    // Re-ticking a fixed-price order removes the strike-through and puts the list
                    // price back, so the watcher counts it again. For other orders ticking does
                    // not change the field.
                    if (mBean.getData().getSource().equals("4") && !mBean.getData().getServPrice().equals("0")) {

                        edServiceFee.getPaint().setStrikeThruText(false);
                        edServiceFee.setTextColor(getResources().getColor(R.color.gray2));
                        edServiceFee.setText(mBean.getData().getServPrice());
                        ivSelect1.setBackground(getResources().getDrawable(R.drawable.icon_lvse));
                    }
                }

                break;
            case R.id.iv_select2:
                isSelect2 = !isSelect2;
                // Unticking clears the field, and its watcher then sets the blue icon. Ticking
                // leaves the text alone, so the icon only turns green once something is typed.
                if (!isSelect2) {
                    edAddFee.setText("");
                }
                break;
            case R.id.iv_select3:
                isSelect3 = !isSelect3;
                if (!isSelect3) {
                    ed_sujuFee.setText("");
                }

                break;
            case R.id.ll_gengduo:
                isMoreShown = !isMoreShown;
                // isMoreShown true means the extra section is shown with the up arrow; false hides it
                // again.
                if (isMoreShown) {

                    ivGengduo.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_shang));
                    llGone.setVisibility(View.VISIBLE);
                } else {
                    ivGengduo.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_xia));
                    llGone.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_pbone:


                // The code is stored before the permission check, so a grant that comes later
                // dials this number.
                call = 3;
                // From Android M the permission is checked at runtime. Without a grant it is
                // requested and the call moves to onRequestPermissionsResult. Older versions dial
                // straight away.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    int result = ContextCompat.checkSelfPermission(this,mPermissionList[0]);
                    if(result == PackageManager.PERMISSION_GRANTED){
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + tvPbone.getText().toString()));
                        startActivity(intent);
                    }else{
                        ActivityCompat.requestPermissions(this,mPermissionList,CALL_PHONE_PERMISSION_REQUEST_CODE );
                    }
                }else{
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + tvPbone.getText().toString()));
                    startActivity(intent);
                }

                break;
            case R.id.tv_pd_phone:

                // Same flow as the customer number, for the dispatcher number shown on source "3"
                // orders.
                call = 4;

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    int result = ContextCompat.checkSelfPermission(this,mPermissionList[0]);
                    if(result == PackageManager.PERMISSION_GRANTED){
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_CALL);
                        i.setData(Uri.parse("tel:" + tvPdPhone.getText().toString()));
                        startActivity(i);
                    }else{
                        ActivityCompat.requestPermissions(this,mPermissionList,CALL_PHONE_PERMISSION_REQUEST_CODE );
                    }
                }else{
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_CALL);
                    i.setData(Uri.parse("tel:" + tvPdPhone.getText().toString()));
                    startActivity(i);
                }

                break;

            case R.id.tv_xiugai:

                // The service fee is sent from the parsed field, so a struck-out, unticked price
                // goes as "0". The added and third fees are sent as their field text, with empty
                // text turned into "0".
                String serviceFeeStr = "" + serviceFee;
                String addFeeStr = edAddFee.getText().toString();
                String suojuFeeStr = ed_sujuFee.getText().toString();
                String str = tvBeizhu.getText().toString();

                if (addFeeStr.equals("")) {
                    addFeeStr = "0";
                }
                if (suojuFeeStr.equals("")) {
                    suojuFeeStr = "0";
                }

                // All three parsed fees at zero blocks the request with a toast.
                if (serviceFee == 0 && addFee == 0 && zengzhiFee == 0) {

                    showToast("工单结算金额不允许为0");

                } else if (MathUtils.sub("" + serviceFee, "" + suojuFeeStr) <= 0) {

                    showToast("物料费要小于服务总价");
                } else {


                    // The current time in milliseconds is sent as a string, and the status text
                    // from tvBeizhu goes as the remark. The result comes back through success or
                    // failed.
                    mPresenter.sheetModify(dataStroage.getTerminal(null), sheetNo, serviceFeeStr, addFeeStr, suojuFeeStr, System.currentTimeMillis() + "", str);
                }
                break;
            case R.id.rl_shengyin:
                // A single-thread executor is made on the first tap and reused, and playback runs
                // on its thread.
                if (mExecutorService == null) {
                    mExecutorService = Executors.newSingleThreadExecutor();
                }
                // The frame animation is loaded into the play icon first, so startAnimation inside
                // startPlay has a drawable to run. The selected state stays until mHandler clears
                // it.
                ivPlay.setImageResource(R.drawable.frame_anim_play);
                animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
                rlShengyin.setSelected(true);
                startPlay();
                break;
        }
    }

    /**
     * Fills the order views from mBean and sets the starting fee fields, total, distance line,
     * dispatcher rows and fixed-price mode. The order's ServiceFee, AddedFee and LockFee strings
     * must parse as ints, or Integer.parseInt throws.
     */
    public void inieData() {

        tvName.setText(mBean.getData().getCustName());
        tvPbone.setText(mBean.getData().getCustTel());


        tvadrress.setText(mBean.getData().getCustAddr());
        tvTime.setText(mBean.getData().getVisitTime());
        tvType.setText(mBean.getData().getServType());

        // A ServPrice of "0" shows the negotiated-price label instead of an amount.
        if (mBean.getData().getServPrice().equals("0")) {
            tvMoney.setText("面议");
        } else {
            tvMoney.setText(mBean.getData().getServPrice() + "元");
        }

        tvSheetNo.setText(mBean.getData().getSheetNo());
        tvRemark.setText(mBean.getData().getRemark());

        edServiceFee.setText(mBean.getData().getServiceFee());
        edAddFee.setText(mBean.getData().getAddedFee());
        ed_sujuFee.setText(mBean.getData().getLockFee());

        int sfee = Integer.parseInt(mBean.getData().getServiceFee());
        int afee = Integer.parseInt(mBean.getData().getAddedFee());
        Integer.parseInt(mBean.getData().getLockFee());
        // The starting total uses the same rule as the watchers: service plus added fee.
        int zongjine = sfee + afee;

        tvZongjine.setText("" + zongjine);

        tvBeizhu.setText(mBean.getData().getStatusDesc());


        String location = mBean.getData().getLatlng();

        try {
            // The order location must be a "lat,lng" pair with exactly two parts. The current
            // position is read from SPUtil under LATLNG in the same form.
            if ((!TextUtils.isEmpty(location)) && location.split(",").length == 2) {

                String lat = location.split(",")[0];
                String lng = location.split(",")[1];

                String latlng = (String) SPUtil.get(DistributePayingModifyActivity.this, LocalConstants.LATLNG, "");

                String latNowTemp = latlng.split(",")[0];
                String lngNowTemp = latlng.split(",")[1];

                if ((!TextUtils.isEmpty(latNowTemp)) && (!TextUtils.isEmpty(lngNowTemp))) {

                    double latUser = Double.valueOf(lat);
                    double lngUser = Double.valueOf(lng);
                    double latNow = Double.valueOf(latNowTemp);
                    double lngNow = Double.valueOf(lngNowTemp);
                    // Any coordinate equal to 0 skips the distance line. Any failure to split or
                    // parse is caught below, and tvjuli is left as it was.
                    if (latUser != 0 && lngUser != 0 && latNow != 0 && lngNow != 0) {
                        tvjuli.setText("距您" + AMapUtil.getDistance(latUser, lngUser, latNow, lngNow) + "公里");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Source "3" orders show the dispatcher's name with the share rate as a percentage, plus
        // the dispatcher's phone. For every other source both rows are hidden.
        if (mBean.getData().getSource().equals("3")) {
            llName.setVisibility(View.VISIBLE);
            llPhone.setVisibility(View.VISIBLE);

            tvJiedanName.setText("发单人:");
            tvJiedanPhone.setText("联系电话:");

            tvPdName.setText(mBean.getData().getShareEmpName() + "(提成" + mBean.getData().getShareRate() + "%)");
            tvPdPhone.setText(mBean.getData().getShareEmpTel());
        } else {
            llName.setVisibility(View.GONE);
            llPhone.setVisibility(View.GONE);
        }


        // Every branch leaves the service field focusable. Only a source "4" order with a non-zero
        // ServPrice changes mode. It sets isJia and then sets the text again, so the watcher runs
        // once more in fixed-price mode.
        if (mBean.getData().getSource().equals("0") || mBean.getData().getSource().equals("1") || mBean.getData().getSource().equals("3")) {
            edServiceFee.setFocusable(true);


        } else if (mBean.getData().getSource().equals("4")) {


            if (mBean.getData().getServPrice().equals("0")) {
                edServiceFee.setFocusable(true);
            } else {
                isJia = true;
                edServiceFee.setText(mBean.getData().getServiceFee());

                edServiceFee.setFocusable(true);
            }

        } else {


            edServiceFee.setText(mBean.getData().getServiceFee());

            edServiceFee.setFocusable(true);
        }

    }

    @Override
    public void success(Object o) {
        // On success the screen shows a toast, sends RESULT_OK to the caller and closes.
        showToast("修改成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void failed(String msg) {

    }

    /**
     * The animation starts before the state check, in both branches. The player is created lazily
     * around mHandler. A player that is not playing gets the clip through the executor so the main
     * thread is not blocked, and one that is already playing is stopped and released.
     */
    private void startPlay() {
        startAnimation();
        if (myMediaPlayer == null) {
            myMediaPlayer = new MyMediaPlayer1(mHandler);
        }
        if (!myMediaPlayer.isPlaying()) {
            mExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    myMediaPlayer.startPlay(mediaPlayerUrl);
                }
            });

        } else {
            stopPlay();
        }
    }

    /**
     * Pause, reset, then release, and the field is nulled. The next startPlay then builds a fresh
     * player.
     */
    private void stopPlay() {
        if (myMediaPlayer != null) {
            myMediaPlayer.pause();
            myMediaPlayer.reset();
            myMediaPlayer.release();
            myMediaPlayer = null;
        }
    }

    private void startAnimation() {
        // setOneShot(false) makes the frames loop until stopAnimation. A running animation is not
        // restarted.
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.setOneShot(false);
            animationDrawable.start();
        }
    }

    private void stopAnimation() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            // Frame index 2 is selected before stopping, so that frame stays shown while idle.
            animationDrawable.selectDrawable(2);
            animationDrawable.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the mActivity reference held by the base class, then releases the player.
        // shutdown lets a submitted playback task finish but accepts no new ones.
        mActivity = null;
        stopPlay();
        if (mExecutorService != null) {
            mExecutorService.shutdown();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case CALL_PHONE_PERMISSION_REQUEST_CODE:
                // An empty result array is treated as a denial. A grant dials whichever number the
                // call code remembers.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    if(call==3){
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + tvPbone.getText().toString()));
                        startActivity(intent);
                    }else if(call==4){
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_CALL);
                        i.setData(Uri.parse("tel:" + tvPdPhone.getText().toString()));
                        startActivity(i);
                    }
                }else{
                    // On denial the EasyPermissions settings dialog is shown, so the user can
                    // grant the call permission from the app settings.
                    new AppSettingsDialog.Builder(this).setRationale("没有该权限，此应用程序可能无法正常工作。打开应用设置的'权限管理'以修改应用权限")
                            .setTitle("必需权限")
                            .build()
                            .show();
                }
                break;
            default:
                break;
        }
    }
}

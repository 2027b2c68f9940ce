/*
 * Shows one work sheet, lets the worker enter fees and submit completion, and handles pause,
 * resume, refuse, cancel, phone calls, the map and voice-note playback for it. onResume reads
 * SheetNo and Status from the intent extras and asks UpdateStatusPresenter for the sheet. success2
 * fills the views from the resulting SheetBean2, and success reloads the sheet after a status
 * change. Three fee fields share watchers that re-read all three fields on every edit, keeping
 * serviceFee, addFee, zengzhiFee and the three isSelect flags in step, while tv_zongjines shows
 * addFee plus serviceFee. Submitting sends those values through sheetComplete, and success3 opens
 * the confirmation screen with the displayed total.
 */
package com.kk.studio.locksmith.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.adapter.ImageRecyclerAdapter;
import com.kk.studio.locksmith.adapter.OnRecyclerItemClickListener;
import com.kk.studio.locksmith.media.MyMediaPlayer1;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.retrofit.IView;
import com.kk.studio.locksmith.retrofit.bean.SheetBean2;
import com.kk.studio.locksmith.retrofit.presenter.UpdateStatusPresenter;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.AMapUtil;
import com.kk.studio.locksmith.utils.LocalConstants;
import com.kk.studio.locksmith.utils.MathUtils;
import com.kk.studio.locksmith.utils.PopWindowUtils;
import com.kk.studio.locksmith.utils.SPUtil;
import com.kk.studio.locksmith.utils.Utils;
import com.kk.studio.locksmith.view.LastInputEditText;
import com.kk.studio.locksmith.view.MainView;
import com.kk.studio.locksmith.view.ZoomPhotoView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pub.devrel.easypermissions.AppSettingsDialog;

public class Distribute_received_Activity extends BaseActivity_v2 implements IView,MainView {
    /**
     * Set in onCreate and cleared in onDestroy, so any holder of this static reference must expect
     * null once the screen is gone.
     */
    public static Distribute_received_Activity mActivity;

    @BindView(R.id.sl_fill)
    ScrollView ll_fill;
    @BindView(R.id.rl_shengyin)
    RelativeLayout rlShengyin;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;

    /**
     * The last loaded sheet. It is static, so it outlives the activity, and it is null until the
     * first load. The iv_select1 and iv_ditu click cases check it for null before reading it.
     */
    static SheetBean2 mbean;
    @BindView(R.id.tv_zanting)
    TextView tvZanting;
    @BindView(R.id.tv_adrress)
    TextView tvAdrress;
    @BindView(R.id.tv_jiedan_phone)
    TextView tvJiedanPhone;
    @BindView(R.id.tv_jiedan_name)
    TextView tvJiedanName;
    @BindView(R.id.tv_pd_phone)
    TextView tvPdPhone;
    @BindView(R.id.tv_pd_name)
    TextView tvPdName;

    @BindView(R.id.ll_gone)
    LinearLayout llGone;
    @BindView(R.id.iv_gengduo)
    ImageView iv_gengduo;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_pbone)
    TextView tvPbone;

    @BindView(R.id.tv_yuyuetaime)
    TextView tvYuyuetaime;

    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_sheetNo)
    TextView tvSheetNo;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_juli)
    TextView tvJuli;

    @BindView(R.id.ed_sujuFee)
    EditText ed_sujuFee;
    @BindView(R.id.ed_addFee)
    EditText edAddFee;
    @BindView(R.id.ed_serviceFee)
    LastInputEditText edServiceFee;
    @BindView(R.id.tv_tijiao)
    TextView tvTijiao;
    @BindView(R.id.ed_remark)
    EditText edRemark;
    @BindView(R.id.iv_select1)
    ImageView ivSelect1;
    @BindView(R.id.tv_sheet_status)
    TextView tvSheetStatus;
    @BindView(R.id.tv_zongjines)
    TextView tv_zongjines;
    @BindView(R.id.id_recyclerview)
    RecyclerView idRecyclerview;

    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.ll_order_type2_l1)
    LinearLayout llOrderType2L1;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_select2)
    ImageView ivSelect2;
    @BindView(R.id.iv_select3)
    ImageView ivSelect3;
    @BindView(R.id.ll_photo)
    LinearLayout llPhoto;
    @BindView(R.id.ll_dengji)
    LinearLayout llDengji;
    /**
     * Built with this activity as its view, so status, sheet and completion results come back
     * through the callbacks below.
     */
    UpdateStatusPresenter mPresenter = new UpdateStatusPresenter(this);
    /**
     * Tracks whether the extra-details panel llGone is expanded. Each tap on ll_gengduo flips it.
     */
    boolean isMoreShown = false;
    public AlertDialog dialog = null;
    String sheetNo = "";
    String Status = "";
    boolean isPaused = false;
    /**
     * Character limit enforced on the remark field by its watcher in onCreate.
     */
    int maxLength = 50;
    /**
     * serviceFee and addFee are re-parsed from their fields on every fee watcher run; an empty
     * field counts as 0. submit and the total both read these fields rather than the text.
     */
    int serviceFee;
    int addFee;

    private LocalDataStroage dataStroage = null;
    /**
     * Each flag mirrors whether its fee counts. The watchers set it from the field's emptiness,
     * and the iv_select taps toggle it directly.
     */
    boolean isSelect1;
    boolean isSelect2;
    boolean isSelect3;
    /**
     * Set true in success2 only when the sheet's source is "4" and its price is not "0". In that
     * mode the service fee counts only while isSelect1 is true, even if the field still shows a
     * price.
     */
    boolean isJia = false;
    /**
     * Value of ed_sujuFee. It never enters the displayed total, but tv_tijiao uses it in the zero
     * check and compares it against serviceFee before submitting.
     */
    int zengzhiFee = 0;
    /**
     * Voice-note address taken from the sheet in success2. An empty value hides the playback row.
     */
    String mediaPlayerUrl = "";
    private MyMediaPlayer1 myMediaPlayer;
    //线程池执行异步任务
    private ExecutorService mExecutorService;
    private File mAudioFile;
    private AlertDialog jixuAlertDialog;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private final int CALL_PHONE_PERMISSION_REQUEST_CODE = 0;
    private String[] mPermissionList = {Manifest.permission.CALL_PHONE};
    /**
     * Remembers which number to dial once CALL_PHONE is granted: 1 is the customer (tvPbone) and 2
     * is the dispatcher (tvPdPhone).
     */
    private int call;
    private AnimationDrawable animationDrawable;
    /**
     * Customer area code from the loaded sheet, forwarded to OrderConfirmationActivity2 by
     * success3.
     */
    public String custCityCode = "";
    List<SheetBean2.SceneImageUrl> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetContentLayout(R.layout.activiry_distribute_received);
        setTvTitle("工单详情");
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText("？");
        mActivity = this;

        // Caps the remark at maxLength characters by truncating in place and keeping the cursor
        // inside the shortened text.
        edRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: pasting so the text reaches 53 characters shows the toast, keeps the
                // first 50 characters, and puts the cursor at the old end or at 50, whichever is
                // smaller.
                if (edRemark.getText().toString().length() > maxLength) {
                    showToast("不能大于" + maxLength + "个字符!");

                    Editable editable = edRemark.getText();
                    int len = editable.length();

                    if (len > maxLength) {
                        int selEndIndex = Selection.getSelectionEnd(editable);
                        String str = editable.toString();
                        String newStr = str.substring(0, maxLength);
                        // setText fires this watcher again, but the new length is exactly
                        // maxLength, so the check fails and the recursion stops after one pass.
                        edRemark.setText(newStr);
                        editable = edRemark.getText();

                        int newLen = editable.length();
                        // The old cursor end can lie past the truncated text, so it is clamped to
                        // the new length before Selection.setSelection.
                        if (selEndIndex > newLen) {
                            selEndIndex = editable.length();
                        }

                        Selection.setSelection(editable, selEndIndex);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Watches the service-fee field. Every edit re-reads all three fee fields, updates
        // serviceFee, addFee and zengzhiFee, refreshes the isSelect1 icon, and rewrites the total.
        edServiceFee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // String.matches needs the whole text to match, so only a lone "0" is cleared;
                // "10" or "05" pass. Clearing fires the watchers again with empty text, which sets
                // this fee to 0.
                if (edServiceFee.getText().toString().matches("^0")) {
                    // 输入框已经开头输入0了。
                    edServiceFee.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // In isJia mode the service fee counts only while isSelect1 is true. The other two
                // fields are still parsed the same way in both sub-branches.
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

                        } else {
                            zengzhiFee = Integer.parseInt(ed_sujuFee.getText().toString());
                        }
                    } else {
                        // Deselected in isJia mode: the struck-through price stays visible in the
                        // field but contributes 0. Example: price 120 and add fee 30 give a total
                        // of 30 instead of 150.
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
                    // Outside isJia mode the selection follows the text. A non-empty service fee
                    // turns isSelect1 on with the green icon, and an empty one turns it off with
                    // the blue icon.
                    if (edServiceFee.getText().toString().equals("")) {
                        serviceFee = 0;
                        isSelect1 = false;
                        ivSelect1.setBackground(getResources().getDrawable(R.drawable.icon_lanse));

                    } else {
                        isSelect1 = true;
                        ivSelect1.setBackground(getResources().getDrawable(R.drawable.icon_lvse));
                        serviceFee = Integer.parseInt(edServiceFee.getText().toString().toString());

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


                // Only addFee and serviceFee are summed. Example: service 200, add 50 and material
                // 30 display 250.
                int zongjie2 = addFee + serviceFee;
                tv_zongjines.setText("" + zongjie2);
            }
        });
        // Same recomputation as the service-fee watcher, but this one drives the isSelect2 flag
        // and icon from whether the add-fee field is empty.
        edAddFee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edAddFee.getText().toString().matches("^0")) {
                    // 输入框已经开头输入0了。
                    edAddFee.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // isSelect1 still decides here whether the service fee counts in isJia mode, so
                // editing the add fee never revives a deselected service price.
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


                // Same sum as the other watchers; whichever field changed last determines the
                // shown total.
                int zongjie2 = addFee + serviceFee;
                tv_zongjines.setText("" + zongjie2);
            }
        });

        // Third fee watcher. It drives isSelect3 and its icon from ed_sujuFee, while the total
        // still leaves this value out.
        ed_sujuFee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (ed_sujuFee.getText().toString().matches("^0")) {
                    // 输入框已经开头输入0了。
                    ed_sujuFee.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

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


                // zengzhiFee is parsed above but not added, so typing here changes the total only
                // through the other fields being re-read.
                int zongjie2 = addFee + serviceFee;
                tv_zongjines.setText("" + zongjie2);
            }
        });
    }


    /**
     * ButterKnife routes every listed view id to this one handler, and the switch picks the action
     * by id.
     */
    @Override
    @OnClick({R.id.tv_zanting, R.id.tv_tijiao, R.id.tv_chedan, R.id.tv_judan, R.id.tv_pbone, R.id.tv_right_text, R.id.tv_pd_phone, R.id.ll_dengji, R.id.iv_select1, R.id.rl_shengyin, R.id.iv_select2, R.id.iv_select3, R.id.iv_ditu, R.id.ll_gengduo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_shengyin:
                // One single-thread executor is made on the first tap and reused, so each playback
                // request runs off the main thread.
                if (mExecutorService == null) {
                    mExecutorService = Executors.newSingleThreadExecutor();
                }
                // The frame animation is taken from ivPlay before startPlay, so startAnimation has
                // a drawable to run.
                ivPlay.setImageResource(R.drawable.frame_anim_play);
                animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
                rlShengyin.setSelected(true);
                startPlay();
                break;
            // Toggles whether the service fee counts. Source "4" sheets with a nonzero price keep
            // the price visible and only change its styling; other sheets clear the field instead.
            case R.id.iv_select1:
                if (mbean == null) {
                    break;
                }
                isSelect1 = !isSelect1;
                if (!isSelect1) {

                    if (mbean.getData().getSource().equals("4") && !mbean.getData().getServPrice().equals("0")) {

                        // Deselecting strikes the price through and greys it, then re-sets the
                        // text. The watcher in isJia mode then counts serviceFee as 0 and leaves
                        // the blue icon set here.
                        edServiceFee.getPaint().setStrikeThruText(true);
                        edServiceFee.setTextColor(getResources().getColor(R.color.gray));
                        edServiceFee.setText(mbean.getData().getServPrice());
                        ivSelect1.setBackground(getResources().getDrawable(R.drawable.icon_lanse));
                    } else {
                        // Clearing the field makes the watcher recompute serviceFee as 0. Outside
                        // isJia mode it also resets isSelect1 to false.
                        edServiceFee.setText("");
                    }

                } else {

                    // Re-selecting restores the normal style and price only for source "4" with a
                    // nonzero price. For other sheets the flag flips but the field stays as it is
                    // until the next edit.
                    if (mbean.getData().getSource().equals("4") && !mbean.getData().getServPrice().equals("0")) {
                        edServiceFee.getPaint().setStrikeThruText(false);
                        edServiceFee.setTextColor(getResources().getColor(R.color.gray2));
                        edServiceFee.setText(mbean.getData().getServPrice());
                        ivSelect1.setBackground(getResources().getDrawable(R.drawable.icon_lvse));
                    }
                }
                break;
            case R.id.iv_select2:
                // Deselecting clears the add fee, and the watcher then resets the flag and icon.
                // Selecting only flips the flag; the icon follows the field text on the next edit.
                isSelect2 = !isSelect2;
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
            case R.id.tv_pbone:
                // Below API 23 CALL_PHONE is granted at install, so the call starts at once. From
                // API 23 a missing grant triggers a runtime request whose result is handled in
                // onRequestPermissionsResult using call.
                call = 1;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if ((ContextCompat.checkSelfPermission(this, mPermissionList[0])) == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + tvPbone.getText().toString()));
                        startActivity(intent);
                    } else {
                        // The dial is not retried here. The number is chosen again from call after
                        // the user answers the permission prompt.
                        this.requestPermissions(mPermissionList, CALL_PHONE_PERMISSION_REQUEST_CODE);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + tvPbone.getText().toString()));
                    startActivity(intent);
                }
                break;
            case R.id.tv_pd_phone:
                call = 2;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if ((ContextCompat.checkSelfPermission(this, mPermissionList[0])) == PackageManager.PERMISSION_GRANTED) {
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_CALL);
                        i.setData(Uri.parse("tel:" + tvPdPhone.getText().toString()));
                        startActivity(i);
                    } else {
                        this.requestPermissions(mPermissionList, CALL_PHONE_PERMISSION_REQUEST_CODE);
                    }
                } else {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_CALL);
                    i.setData(Uri.parse("tel:" + tvPdPhone.getText().toString()));
                    startActivity(i);
                }

                break;

            case R.id.tv_right_text:
                View inflate = LayoutInflater.from(this).inflate(R.layout.pop_show_order_tishi, null);
                PopWindowUtils.showRegularDownView(this, inflate, llTitle);
                break;
            case R.id.ll_dengji:
                regist_prompt();
                break;
            case R.id.tv_tijiao:
                String str = edRemark.getText().toString();
                // Refuses completion when all three fees are 0, which is also the case when every
                // field is empty.
                if ((serviceFee == 0) && (addFee == 0) && (zengzhiFee == 0)) {
                    showToast("工单结算金额不允许为0");
                } else {
                    // MathUtils.sub is given the service fee and zengzhiFee as strings, and
                    // completion is sent only when it returns a positive value. Otherwise the
                    // toast says the material fee must be lower than the service total.
                    double sub = MathUtils.sub(serviceFee + "", zengzhiFee + "");
                    if (sub > 0) {
                        // Sends the terminal id, sheet number, the three fees, the current time in
                        // milliseconds and the remark text.
                        mPresenter.sheetComplete(dataStroage.getTerminal(null),
                                sheetNo, serviceFee + "", addFee + "", zengzhiFee + "",
                                System.currentTimeMillis() + "", str);
                    } else {
                        showToast("物料费要小于服务总价");
                    }
                }
                break;
            case R.id.tv_judan:
                // Asks for confirmation before opening SheetRefuseActivity with this sheet number.
                // Cancel only dismisses the dialog.
                jixuAlertDialog = Utils.createDoubleBtnDialog(this,
                        null, "如果因自身原因无法完成服务，需要交给系统重新指派锁匠，请点击“拒单”",
                        "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //立即跳转
                                Bundle mBundle2 = new Bundle();
                                mBundle2.putString("SheetNo",sheetNo);
                                startActivity(Distribute_received_Activity.this,  SheetRefuseActivity.class, mBundle2, false);
                            }
                        }, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                jixuAlertDialog.dismiss();
                            }
                        });
                jixuAlertDialog.show();


                break;
            case R.id.tv_chedan:
                // Same confirmation pattern, leading to SheetCancelActivity with the sheet number.
                jixuAlertDialog = Utils.createDoubleBtnDialog(this,
                        null, "如果不能继续完成服务并确认关闭订单，则点击“撤单”?",
                        "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //立即跳转
                                Bundle mBundle3 = new Bundle();
                                mBundle3.putString("SheetNo", sheetNo);
                                startActivity(Distribute_received_Activity.this, SheetCancelActivity.class, mBundle3, false);

                            }
                        }, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                jixuAlertDialog.dismiss();
                            }
                        });
                jixuAlertDialog.show();

                break;
            case R.id.ll_gengduo:
                // Expands or collapses llGone and swaps the arrow icon to match.
                isMoreShown = !isMoreShown;
                if (isMoreShown) {
                    iv_gengduo.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_shang));
                    llGone.setVisibility(View.VISIBLE);
                } else {
                    iv_gengduo.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_xia));
                    llGone.setVisibility(View.GONE);
                }
                break;

            case R.id.tv_zanting:
                Bundle mBundle = new Bundle();
                mBundle.putString("SheetNo", sheetNo);
                // isPaused is true while the sheet is paused. Confirming sends status "61" with the
                // note "继续", and success() then reloads the sheet so the button and status text
                // update.
                if (isPaused) {
                    // When the sheet is not paused, the else branch skips the dialog and opens
                    // SheetPauseActivity with the sheet number.
                    jixuAlertDialog = Utils.createDoubleBtnDialog(this, null,
                            "重新开始我的工单吗?", "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    mPresenter.updateStatus(dataStroage.getTerminal(null), sheetNo, GlobalConstants.SheetStatusCode.GO_ON_SHEET,
                                            System.currentTimeMillis() + "", "继续");
                                }
                            }, "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    jixuAlertDialog.dismiss();
                                }
                            });
                    jixuAlertDialog.show();

                } else {
                    //立即跳转

                    startActivity(this, SheetPauseActivity.class, mBundle, false);
                }

                break;

            case R.id.iv_ditu:
                if (mbean == null) {
                    break;
                }
                Bundle mBundleGD=new Bundle();
                // Passes the sheet's raw "lat,lng" string to GDActivity under the key "latlng".
                mBundleGD.putString("latlng",mbean.getData().getLatlng());
                startActivity(this, GDActivity.class, mBundleGD, false);
                break;

        }
    }

    /**
     * Shows the dialog_order_qc layout in a plain AlertDialog and keeps it in the public dialog
     * field.
     */
    public void regist_prompt() {
        dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_order_qc, null);
        dialog.show();
        // The content view is set after show(), because AlertDialog installs its own layout when
        // first shown and would replace a view set earlier.
        dialog.getWindow().setContentView(view);
    }

    /**
     * Builds a full-screen, focusable popup from pop_show_order_tishi, anchored below llTitle with
     * a 1-pixel offset.
     */
    public void show() {
        final View contentView = LayoutInflater.from(this).inflate(R.layout.pop_show_order_tishi, null);
        PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        // 设置空拖的背景色
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // A background drawable is set, even a fully transparent one, so that touches outside the
        // popup can dismiss it.
        popupWindow.setBackgroundDrawable(dw);
        // 设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        popupWindow.setTouchable(true);
        popupWindow.showAsDropDown(llTitle,0,1);

    }

    /**
     * Ends the analytics page and hides the "？" title button. onResume shows the button again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Distribute_received_Activity");
        MobclickAgent.onPause(this);
        tvRightText.setVisibility(View.GONE);
    }


    /**
     * Called after a status update succeeds. It reloads the sheet so the status text and the
     * pause/resume button reflect the new state.
     */
    @Override
    public void success(Object o) {
        showToast("状态更改成功");
        mPresenter.getSheet(sheetNo);
    }

    /**
     * Fills the screen from a SheetBean2. It also sets isPaused, the audio row visibility, the
     * dispatcher block, the distance, and the fee-entry mode (isJia).
     */
    public void success2(Object o) {

        // Stored in the static mbean so click handlers such as iv_select1 and iv_ditu can read the
        // sheet later.
        mbean = (SheetBean2) o;
       custCityCode= mbean.getData().getCustAreaCode();
        // The photo area is hidden for a missing or empty image list. setImages still runs, and
        // initRecycler returns early in that case.
        if (mbean.getData().getSceneImageurl() == null || mbean.getData().getSceneImageurl().size() == 0) {
            llPhoto.setVisibility(View.GONE);
        }
        setImages(mbean.getData().getSceneImageurl());
        Status = mbean.getData().getStatus();
        // Any status other than ACCEPT_SHEET is shown as paused, and isPaused then makes
        // tv_zanting offer to resume.
        if (Status.equals(GlobalConstants.SheetStatusCode.ACCEPT_SHEET)) {
            tvZanting.setText("暂停");
            tvSheetStatus.setText("已接单");
            isPaused = false;
        } else {
            tvZanting.setText("继续");
            tvSheetStatus.setText("已暂停");
            isPaused = true;
        }

        mediaPlayerUrl=   mbean.getData().getShareAudiourl();
        if (mediaPlayerUrl.equals("")){
            llOrderType2L1.setVisibility(View.GONE);
        }else {
            llOrderType2L1.setVisibility(View.VISIBLE);
        }

        tvName.setText(mbean.getData().getCustName() + ":");
        tvPbone.setText(mbean.getData().getCustTel());
        tvAdrress.setText(mbean.getData().getCustAddr());
        tvYuyuetaime.setText(mbean.getData().getVisitTime());
        tvType.setText(mbean.getData().getServType());
        // A price of "0" is shown as negotiable instead of "0元".
        if (mbean.getData().getServPrice().equals("0")){
            tvMoney.setText("面议");
        }else {
            tvMoney.setText(mbean.getData().getServPrice() + "元");
        }
        tvSheetNo.setText(mbean.getData().getSheetNo());
        tvRemark.setText(mbean.getData().getRemark());
        // Setting the text fires the service-fee watcher before isJia is set below. On a first
        // load with price "120", the non-isJia branch marks isSelect1 green and counts 120. With
        // price "0", the watcher clears the field and serviceFee becomes 0.
        edServiceFee.setText(mbean.getData().getServPrice());
        String location = mbean.getData().getLatlng();

        // Only source "3" sheets show the dispatcher's name, share rate and phone number; all
        // other sources hide both rows.
        if (mbean.getData().getSource().equals("3")) {
            llName.setVisibility(View.VISIBLE);
            llPhone.setVisibility(View.VISIBLE);
            tvJiedanName.setText("发单人:");
            tvJiedanPhone.setText("联系电话:");
            tvPdName.setText(mbean.getData().getShareEmpName() + "(提成" + mbean.getData().getShareRate() + "%)");
            tvPdPhone.setText(mbean.getData().getShareEmpTel());
        } else {
            llName.setVisibility(View.GONE);
            llPhone.setVisibility(View.GONE);
        }
        try {
            if (!TextUtils.isEmpty(location)) {

                // Both the sheet location and the stored current position (LocalConstants.LATLNG)
                // are expected as "lat,lng". When the stored value has no comma, reading index 1
                // throws, and the catch leaves the distance text as it was.
                if (location.split(",").length==2){
                    String lat = location.split(",")[0];
                    String lng = location.split(",")[1];

                    String latlng = (String) SPUtil.get(this, LocalConstants.LATLNG, "");

                    String latNowTemp = latlng.split(",")[0];
                    String lngNowTemp = latlng.split(",")[1];

                    if (!TextUtils.isEmpty(latNowTemp) && !TextUtils.isEmpty(lngNowTemp)) {
                        double latUser = Double.valueOf(lat);
                        double lngUser = Double.valueOf(lng);
                        double latNow = Double.valueOf(latNowTemp);
                        double lngNow = Double.valueOf(lngNowTemp);

                        // Any zero coordinate skips the distance, so an unset position never
                        // produces a distance from 0,0.
                        if (latUser != 0 && lngUser != 0 && latNow != 0 && lngNow != 0) {
                            tvJuli.setText("距您" + AMapUtil.getDistance(latUser, lngUser, latNow, lngNow) + "公里");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // source 为 0、1、3 时服务费可直接编辑；为 4 且有标价时按加价处理
        if (mbean.getData().getSource().equals("0") || mbean.getData().getSource().equals("1")
                || mbean.getData().getSource().equals("3")) {
            edServiceFee.setFocusable(true);
            edServiceFee.setFocusableInTouchMode(true);
            edServiceFee.requestFocus();
        } else if (mbean.getData().getSource().equals("4")) {
            if (mbean.getData().getServPrice().equals("0")) {
                edServiceFee.setFocusable(true);
                edServiceFee.setFocusableInTouchMode(true);
                edServiceFee.requestFocus();
            } else {
                // Source "4" with a real price switches the watchers to isJia mode, where
                // isSelect1 decides whether the prefilled price counts. Every branch still leaves
                // the field editable and focused.
                isJia = true;
                edServiceFee.setFocusable(true);
                edServiceFee.setFocusableInTouchMode(true);
                edServiceFee.requestFocus();
            }
        } else {
            // Sources outside 0, 1, 3 and 4 get the price written again before the field is
            // focused.
            edServiceFee.setText(mbean.getData().getServPrice());
            edServiceFee.setFocusable(true);
            edServiceFee.setFocusableInTouchMode(true);
            edServiceFee.requestFocus();
        }
    }

    /**
     * Opens OrderConfirmationActivity2 with the sheet number, terminal id, displayed total and
     * customer city code. The total is parsed from tv_zongjines, so it equals addFee plus
     * serviceFee as last rendered.
     */
    public void success3(Object o) {
        int zongjie = Integer.parseInt(tv_zongjines.getText().toString());
        Bundle mBundle = new Bundle();
        mBundle.putString("SheetNo", sheetNo);
        mBundle.putString("no", dataStroage.getTerminal(null));
        mBundle.putString("account", zongjie + "");
        mBundle.putString("custCityCode", custCityCode);
        startActivity(this, OrderConfirmationActivity2.class, mBundle, true);
    }

    @Override
    public void failed(String msg) {
        showToast(msg);
    }

    /**
     * Runs on every return to the screen. It re-reads the extras and reloads the sheet, so coming
     * back from the pause, refuse or cancel screens shows fresh data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Distribute_received_Activity");
        MobclickAgent.onResume(this);
        tvRightText.setVisibility(View.VISIBLE);
        dataStroage = LocalDataStroage.getInstance();
        // SheetNo and Status must be present in the launching intent's extras; both are read here
        // without a fallback.
        sheetNo = getIntent().getExtras().getString("SheetNo");
        Status = getIntent().getExtras().getString("Status");
        // The intent's Status sets the button before the sheet arrives. success2 later overwrites
        // it with the loaded sheet's status.
        if (Status.equals(GlobalConstants.SheetStatusCode.ACCEPT_SHEET)) {
            tvZanting.setText("暂停");
            tvSheetStatus.setText("已接单");
            isPaused = false;
        } else {
            tvZanting.setText("继续");
            tvSheetStatus.setText("已暂停");
            isPaused = true;
        }
        initData(sheetNo);
    }

    /**
     * Requests the sheet for sheetNo through the presenter; the views are filled only when the
     * sheet arrives.
     */
    private void initData(String sheetNo) {

        mPresenter.getSheet(sheetNo);
    }

    /**
     * Clears the static reference, releases any player, and shuts the executor down. shutdown lets
     * an already submitted play task finish.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mActivity = null;
        stopPlay();
        if (mExecutorService != null) {
            mExecutorService.shutdown();
        }
    }

    /**
     * 开始播放
     */
    private void startPlay() {

        // The animation is started before the play-or-stop decision, so a tap that stops playback
        // also calls it; it has no effect if the animation is already running.
        startAnimation();
        // The player is created lazily with mHandler, so its completion, error and pause messages
        // come back on the main thread. After stopPlay sets it to null, the next tap builds a new
        // one.
        if (myMediaPlayer == null) {
            myMediaPlayer = new MyMediaPlayer1(mHandler);
        }

        // One tap both starts and stops: an idle player is started on the executor with
        // mediaPlayerUrl, while a playing one is released through stopPlay. mExecutorService must
        // already exist, which the rl_shengyin case ensures.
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

    // 播放完成、异常、停止时复位语音按钮和动画
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Each case clears the button's selected state and shows a toast naming the event. The
            // animation stops for completion, error and pause alike.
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
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 停止播放
     */
    private void stopPlay() {
        // Pauses, resets and releases the player, then drops it so no released instance is reused.
        // Nothing happens if no player exists.
        if (myMediaPlayer != null) {
            myMediaPlayer.pause();
            myMediaPlayer.reset();
            myMediaPlayer.release();
            myMediaPlayer = null;
        }
    }

    /**
     * 开启播放动画
     */
    private void startAnimation() {
        // Runs only when a drawable was taken from ivPlay and it is idle. setOneShot(false) makes
        // it loop until stopAnimation.
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            // 是否只播放一次
            animationDrawable.setOneShot(false);
            animationDrawable.start();
        }
    }

    /**
     * 停止播放动画
     */
    private void stopAnimation() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            // Selects frame index 2 before stopping, so the icon rests on that frame and not on
            // whichever frame was showing.
            animationDrawable.selectDrawable(2);
            animationDrawable.stop();
        }
    }

    /**
     * Handles only the CALL_PHONE request. On grant it dials the number chosen by call; any other
     * value of call does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CALL_PHONE_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (call == 1) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + tvPbone.getText().toString()));
                    startActivity(intent);
                } else if (call == 2) {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_CALL);
                    i.setData(Uri.parse("tel:" + tvPdPhone.getText().toString()));
                    startActivity(i);
                }
            } else {
                // On denial, EasyPermissions' AppSettingsDialog explains the need and offers to
                // open the app's settings page.
                new AppSettingsDialog.Builder(this)
                        .setRationale("没有该权限，此应用程序可能无法正常工作。打开应用设置的'权限管理'以修改应用权限")
                        .setTitle("必需权限")
                        .build().show();
            }
        }
    }


    /**
     * Latest scene image list passed to setImages; initRecycler reads it.
     */
    private List<SheetBean2.SceneImageUrl> images;

    /**
     * Created once on the first non-empty image list and kept for the activity's lifetime.
     */
    private ImageRecyclerAdapter adapter;


    /**
     * Stores the list and then builds the grid. success2 calls this on every sheet load.
     */
    @Override
    public void setImages(List<SheetBean2.SceneImageUrl> images) {
        this.images = images;
        initRecycler();
    }

    @Override
    public void initRecycler() {
        // An empty or null list leaves the grid untouched.
        if (images == null || images.size() == 0) {
            return;
        }

        // The grid, adapter and click listener are set up only once. Later calls, such as after
        // success() reloads the sheet, keep the first adapter and its captured path list.
        if (adapter == null) {
            idRecyclerview.setLayoutManager(new GridLayoutManager(this, 4));
            //设置item动画
            idRecyclerview.setItemAnimator(new DefaultItemAnimator());
            adapter = new ImageRecyclerAdapter(this, images);
            idRecyclerview.setAdapter(adapter);


            // Image paths are copied once into this local list, which the click listener uses as
            // the viewer's gallery.
            final List<String> mList = new ArrayList<>();
            for (int s = 0; s < images.size(); s++) {
                mList.add(images.get(s).getPath());
            }

            adapter.setItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void click(View item, int position) {
                    // Opens a zoomable viewer on a black background, starting at the tapped
                    // position, with every path from the list in order.
                    ZoomPhotoView zoomPhotoView = ZoomPhotoView.size(12.0f)
                            .bacColor(Color.BLACK)
                            .color(Color.WHITE)
                            .current(position)
                            .build();
                    zoomPhotoView.addImages((ArrayList<String>) mList);
                    zoomPhotoView.show(getSupportFragmentManager(), "tag");
                }
            });
        }
    }

}

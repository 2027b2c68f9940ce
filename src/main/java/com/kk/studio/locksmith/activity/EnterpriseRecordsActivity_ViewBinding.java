/*
 * Binds the views of an EnterpriseRecordsActivity layout to the activity's fields and routes
 * clicks on nine of them to the activity's single onViewClicked handler, then undoes all of it in
 * unbind. The constructor looks up each view by id under a source view and casts it to the field's
 * declared type. For each clickable view it also keeps a private reference, so unbind can detach
 * the listener later. The superclass binding is set up before these fields and released after
 * them, and unbind may run only once; a second call throws IllegalStateException.
 */
package com.kk.studio.locksmith.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.view.LastInputEditText;

public class EnterpriseRecordsActivity_ViewBinding extends BaseActivity_v2_ViewBinding {
  /**
   * Kept so unbind can clear the activity's fields; it is set to null in unbind, and that null is
   * how a repeated unbind is detected.
   */
  private EnterpriseRecordsActivity target;

  /**
   * Each of these nine fields holds a view that received a click listener, so unbind can remove
   * that listener without going through the activity's fields.
   */
  private View llChengshiView;
  private View tvTimeStartView;
  private View tvTimeEndView;
  private View tvGoPhoneView;
  private View ivIdentyty1View;
  private View ivIdentyty2View;
  private View tvSubmitView;
  private View llEmployeeCounteView;
  private View ivCancelView;

  @UiThread
  public EnterpriseRecordsActivity_ViewBinding(EnterpriseRecordsActivity target) {
    // Searches the whole window's decor view, so the activity's content layout must already be
    // set; otherwise the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnterpriseRecordsActivity_ViewBinding(EnterpriseRecordsActivity target, View source) {
    // The base binding runs first, so the shared base-activity views are bound before the views
    // specific to this screen.
    super(target, source);

    this.target = target;

    View view;
    // Finding the view once and casting it afterwards lets the same View object serve as the
    // activity field, the stored reference and the listener host; the description string is what
    // appears in the error if the id is missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.ll_chengshi, "field 'llChengshi' and method 'onViewClicked'");
    target.llChengshi = Utils.castView(view, R.id.ll_chengshi, "field 'llChengshi'", LinearLayout.class);
    llChengshiView = view;
    // Every clickable view gets its own debouncing listener, but all of them forward to one
    // handler, so rapid repeat taps are filtered before reaching the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The activity must tell the sources apart by the clicked view's id, since all nine views
        // share this method.
        target.onViewClicked(clickedView);
      }
    });
    // Views bound without a listener are only read or written by the activity; they need no stored
    // reference for unbind.
    target.tvChengshi = Utils.findRequiredViewAsType(source, R.id.tv_chengshi, "field 'tvChengshi'", TextView.class);
    target.etCompanyName = Utils.findRequiredViewAsType(source, R.id.et_company_name, "field 'etCompanyName'", LastInputEditText.class);
    target.etCompanyLeader = Utils.findRequiredViewAsType(source, R.id.et_company_leader, "field 'etCompanyLeader'", LastInputEditText.class);
    target.etCompanyCode = Utils.findRequiredViewAsType(source, R.id.et_company_code, "field 'etCompanyCode'", LastInputEditText.class);
    target.etCompanyAddress = Utils.findRequiredViewAsType(source, R.id.et_company_address, "field 'etCompanyAddress'", LastInputEditText.class);
    target.tvEmployeeCounte = Utils.findRequiredViewAsType(source, R.id.tv_employee_counte, "field 'tvEmployeeCounte'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_time_start, "field 'tvTimeStart' and method 'onViewClicked'");
    target.tvTimeStart = Utils.castView(view, R.id.tv_time_start, "field 'tvTimeStart'", TextView.class);
    tvTimeStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_end, "field 'tvTimeEnd' and method 'onViewClicked'");
    target.tvTimeEnd = Utils.castView(view, R.id.tv_time_end, "field 'tvTimeEnd'", TextView.class);
    tvTimeEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.etContactName = Utils.findRequiredViewAsType(source, R.id.et_contact_name, "field 'etContactName'", LastInputEditText.class);
    target.etContactPhone = Utils.findRequiredViewAsType(source, R.id.et_contact_phone, "field 'etContactPhone'", LastInputEditText.class);
    target.etBussinessScope = Utils.findRequiredViewAsType(source, R.id.et_bussiness_scope, "field 'etBussinessScope'", LastInputEditText.class);
    // The field name tv_goPhone is used exactly as the activity declares it, while the stored
    // reference follows the other fields' naming.
    view = Utils.findRequiredView(source, R.id.tv_goPhone, "field 'tv_goPhone' and method 'onViewClicked'");
    target.tv_goPhone = Utils.castView(view, R.id.tv_goPhone, "field 'tv_goPhone'", TextView.class);
    tvGoPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_identyty1, "field 'ivIdentyty1' and method 'onViewClicked'");
    target.ivIdentyty1 = Utils.castView(view, R.id.iv_identyty1, "field 'ivIdentyty1'", ImageView.class);
    ivIdentyty1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_identyty2, "field 'ivIdentyty2' and method 'onViewClicked'");
    target.ivIdentyty2 = Utils.castView(view, R.id.iv_identyty2, "field 'ivIdentyty2'", ImageView.class);
    ivIdentyty2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvRegistNo = Utils.findRequiredViewAsType(source, R.id.tv_regist_no, "field 'tvRegistNo'", TextView.class);
    target.tvRegistDate = Utils.findRequiredViewAsType(source, R.id.tv_regist_date, "field 'tvRegistDate'", TextView.class);
    target.tvRegistUnit = Utils.findRequiredViewAsType(source, R.id.tv_regist_unit, "field 'tvRegistUnit'", TextView.class);
    target.llRegistInfo = Utils.findRequiredViewAsType(source, R.id.ll_regist_info, "field 'llRegistInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_employee_counte, "field 'llEmployeeCounte' and method 'onViewClicked'");
    target.llEmployeeCounte = Utils.castView(view, R.id.ll_employee_counte, "field 'llEmployeeCounte'", LinearLayout.class);
    llEmployeeCounteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvShenhe = Utils.findRequiredViewAsType(source, R.id.tv_shenhe, "field 'tvShenhe'", TextView.class);
    target.rlFailure = Utils.findRequiredViewAsType(source, R.id.rl_failure, "field 'rlFailure'", RelativeLayout.class);
    // iv_cancel is bound only for its click, with no activity field, so ivCancelView is the only
    // reference to it and the only way to detach its listener.
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onViewClicked'");
    ivCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before anything else, so a second
    // call fails at the null check instead of clearing fields twice.
    EnterpriseRecordsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field stops the activity from keeping views after unbinding; any field
    // access afterwards sees null.
    target.llChengshi = null;
    target.tvChengshi = null;
    target.etCompanyName = null;
    target.etCompanyLeader = null;
    target.etCompanyCode = null;
    target.etCompanyAddress = null;
    target.tvEmployeeCounte = null;
    target.tvTimeStart = null;
    target.tvTimeEnd = null;
    target.etContactName = null;
    target.etContactPhone = null;
    target.etBussinessScope = null;
    target.tv_goPhone = null;
    target.ivIdentyty1 = null;
    target.ivIdentyty2 = null;
    target.tvSubmit = null;
    target.tvRegistNo = null;
    target.tvRegistDate = null;
    target.tvRegistUnit = null;
    target.llRegistInfo = null;
    target.llEmployeeCounte = null;
    target.tvShenhe = null;
    target.rlFailure = null;

    // Each listener is removed before the reference is dropped, because the listener captures
    // target and would otherwise keep the activity reachable through the view.
    llChengshiView.setOnClickListener(null);
    llChengshiView = null;
    tvTimeStartView.setOnClickListener(null);
    tvTimeStartView = null;
    tvTimeEndView.setOnClickListener(null);
    tvTimeEndView = null;
    tvGoPhoneView.setOnClickListener(null);
    tvGoPhoneView = null;
    ivIdentyty1View.setOnClickListener(null);
    ivIdentyty1View = null;
    ivIdentyty2View.setOnClickListener(null);
    ivIdentyty2View = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    llEmployeeCounteView.setOnClickListener(null);
    llEmployeeCounteView = null;
    ivCancelView.setOnClickListener(null);
    ivCancelView = null;

    // The base binding is released last, mirroring the constructor, where it was set up first.
    super.unbind();
  }
}

/*
 * Binds the views of an InformationActivity2 window to that activity's fields and routes clicks on
 * sixteen of them to its single onViewClicked handler, then undoes all of it in unbind. The
 * constructor looks up each view by resource id under a root view. Views that need a listener are
 * found as plain Views, cast into the activity field where one exists, and also kept in a private
 * field here. unbind clears the activity's fields, detaches every stored listener and then hands
 * over to the base binding. A binding can be unbound only once; a second call throws.
 */
package com.kk.studio.locksmith.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.library.PhotoView;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.view.LastInputEditText;

public class InformationActivity2_ViewBinding extends BaseActivity_v2_ViewBinding {
  /**
   * The activity while bound. It is set to null in unbind, and a null value marks the binding as
   * already cleared.
   */
  private InformationActivity2 target;

  /**
   * Each of these private fields holds one view that has a click listener. They exist so unbind
   * can detach those listeners after the activity's own fields have been nulled. tvHetongView is
   * the only reference kept for its view, because the activity has no field for it.
   */
  private View ivManView;
  private View ivGirlView;
  private View tvOrBeianView;
  private View tvLiuchengView;
  private View llGoneView;
  private View llChengshiView;
  private View llTimeView;
  private View tvSubmitView;
  private View photoViewView;
  private View rlIv1View;
  private View rlIv2View;
  private View rlIv3View;
  private View rlIv4View;
  private View llIv5View;
  private View tvGoPhoneView;
  private View tvHetongView;

  @UiThread
  public InformationActivity2_ViewBinding(InformationActivity2 target) {
    // Uses the window's decor view as the lookup root, so any id anywhere in the activity's window
    // hierarchy can be found. The activity's content must already be set, or the required lookups
    // below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InformationActivity2_ViewBinding(final InformationActivity2 target, View source) {
    // The base binding runs first, so the fields it manages are bound before any of this class's
    // lookups start.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class. The quoted text only names the field in that error message.
    target.tv_shenhe = Utils.findRequiredViewAsType(source, R.id.tv_shenhe, "field 'tv_shenhe'", TextView.class);
    target.tvChengshi = Utils.findRequiredViewAsType(source, R.id.tv_chengshi, "field 'tvChengshi'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", LastInputEditText.class);
    // One local is reused for every view that also needs a listener. It holds each view only long
    // enough to cast it, store it and attach the listener.
    View view;
    // Lookups for clickable views use findRequiredView and castView instead of the one-step call.
    // The same View object then goes into the activity field, the private field and the listener
    // setup.
    view = Utils.findRequiredView(source, R.id.iv_man, "field 'ivMan' and method 'onViewClicked'");
    target.ivMan = Utils.castView(view, R.id.iv_man, "field 'ivMan'", ImageView.class);
    ivManView = view;
    // A debouncing listener ignores further clicks until the pending one is cleared on the next
    // main-thread pass. A quick double tap therefore reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All sixteen listeners call this same handler with the clicked view. The handler must
        // tell them apart by the view it receives, for example by its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_girl, "field 'ivGirl' and method 'onViewClicked'");
    target.ivGirl = Utils.castView(view, R.id.iv_girl, "field 'ivGirl'", ImageView.class);
    ivGirlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", EditText.class);
    target.edCardNo = Utils.findRequiredViewAsType(source, R.id.ed_cardNo, "field 'edCardNo'", LastInputEditText.class);
    target.etDanNO = Utils.findRequiredViewAsType(source, R.id.et_danNO, "field 'etDanNO'", LastInputEditText.class);
    target.ivIsVehicle = Utils.findRequiredViewAsType(source, R.id.iv_isVehicle, "field 'ivIsVehicle'", ImageView.class);
    target.ivVehicle = Utils.findRequiredViewAsType(source, R.id.iv_vehicle, "field 'ivVehicle'", ImageView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.llShowCompany = Utils.findRequiredViewAsType(source, R.id.ll_showCompany, "field 'llShowCompany'", LinearLayout.class);
    target.edQiye = Utils.findRequiredViewAsType(source, R.id.ed_qiye, "field 'edQiye'", LastInputEditText.class);
    target.edQyNo = Utils.findRequiredViewAsType(source, R.id.ed_qyNo, "field 'edQyNo'", LastInputEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_or_beian, "field 'tvOrBeian' and method 'onViewClicked'");
    target.tvOrBeian = Utils.castView(view, R.id.tv_or_beian, "field 'tvOrBeian'", TextView.class);
    tvOrBeianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edRecordNo = Utils.findRequiredViewAsType(source, R.id.ed_recordNo, "field 'edRecordNo'", LastInputEditText.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvFadanwei = Utils.findRequiredViewAsType(source, R.id.tv_fadanwei, "field 'tvFadanwei'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_liucheng, "field 'tv_liucheng' and method 'onViewClicked'");
    target.tv_liucheng = Utils.castView(view, R.id.tv_liucheng, "field 'tv_liucheng'", TextView.class);
    tvLiuchengView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The view with id tv1 is cast to LinearLayout. If the layout declares a different class
    // there, binding fails at construction.
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", LinearLayout.class);
    target.ivZhengmian = Utils.findRequiredViewAsType(source, R.id.iv_zhengmian, "field 'ivZhengmian'", ImageView.class);
    target.ivYy = Utils.findRequiredViewAsType(source, R.id.iv_yy, "field 'ivYy'", ImageView.class);
    target.ivSsFanmian = Utils.findRequiredViewAsType(source, R.id.iv_ss_fanmian, "field 'ivSsFanmian'", ImageView.class);
    // llGone gets a listener as well as a field, but llGone1 to llGone3 below are bound as fields
    // only.
    view = Utils.findRequiredView(source, R.id.ll_gone, "field 'llGone' and method 'onViewClicked'");
    target.llGone = Utils.castView(view, R.id.ll_gone, "field 'llGone'", LinearLayout.class);
    llGoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llGone1 = Utils.findRequiredViewAsType(source, R.id.ll_gone1, "field 'llGone1'", LinearLayout.class);
    target.llGone2 = Utils.findRequiredViewAsType(source, R.id.ll_gone2, "field 'llGone2'", LinearLayout.class);
    target.llGone3 = Utils.findRequiredViewAsType(source, R.id.ll_gone3, "field 'llGone3'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_chengshi, "field 'll_chengshi' and method 'onViewClicked'");
    target.ll_chengshi = Utils.castView(view, R.id.ll_chengshi, "field 'll_chengshi'", LinearLayout.class);
    llChengshiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_time, "field 'll_time' and method 'onViewClicked'");
    target.ll_time = Utils.castView(view, R.id.ll_time, "field 'll_time'", LinearLayout.class);
    llTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivSsTouxiang = Utils.findRequiredViewAsType(source, R.id.iv_ss_touxiang, "field 'ivSsTouxiang'", ImageView.class);
    target.ivHetong = Utils.findRequiredViewAsType(source, R.id.iv_hetong, "field 'ivHetong'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_girl = Utils.findRequiredViewAsType(source, R.id.tv_girl, "field 'tv_girl'", TextView.class);
    target.tv_man = Utils.findRequiredViewAsType(source, R.id.tv_man, "field 'tv_man'", TextView.class);
    target.tvOrBeian1 = Utils.findRequiredViewAsType(source, R.id.tv_or_beian1, "field 'tvOrBeian1'", TextView.class);
    target.iv_touxiang = Utils.findRequiredViewAsType(source, R.id.iv_touxiang, "field 'iv_touxiang'", ImageView.class);
    target.iv_SF = Utils.findRequiredViewAsType(source, R.id.iv_SF, "field 'iv_SF'", ImageView.class);
    target.iv_SF2 = Utils.findRequiredViewAsType(source, R.id.iv_SF2, "field 'iv_SF2'", ImageView.class);
    target.iv_YY = Utils.findRequiredViewAsType(source, R.id.iv_YY, "field 'iv_YY'", ImageView.class);
    target.iv_HT = Utils.findRequiredViewAsType(source, R.id.iv_HT, "field 'iv_HT'", ImageView.class);
    target.im_1 = Utils.findRequiredViewAsType(source, R.id.im_1, "field 'im_1'", ImageView.class);
    target.iv_22 = Utils.findRequiredViewAsType(source, R.id.iv_22, "field 'iv_22'", ImageView.class);
    target.iv_33 = Utils.findRequiredViewAsType(source, R.id.iv_33, "field 'iv_33'", ImageView.class);
    // The PhotoView is both stored and made clickable. Its taps go through the same shared handler
    // as the form controls.
    view = Utils.findRequiredView(source, R.id.photoview, "field 'photoView' and method 'onViewClicked'");
    target.photoView = Utils.castView(view, R.id.photoview, "field 'photoView'", PhotoView.class);
    photoViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_iv1, "field 'rl_iv1' and method 'onViewClicked'");
    target.rl_iv1 = Utils.castView(view, R.id.rl_iv1, "field 'rl_iv1'", RelativeLayout.class);
    rlIv1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_iv2, "field 'rl_iv2' and method 'onViewClicked'");
    target.rl_iv2 = Utils.castView(view, R.id.rl_iv2, "field 'rl_iv2'", RelativeLayout.class);
    rlIv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_iv3, "field 'rl_iv3' and method 'onViewClicked'");
    target.rl_iv3 = Utils.castView(view, R.id.rl_iv3, "field 'rl_iv3'", RelativeLayout.class);
    rlIv3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_iv4, "field 'rl_iv4' and method 'onViewClicked'");
    target.rl_iv4 = Utils.castView(view, R.id.rl_iv4, "field 'rl_iv4'", RelativeLayout.class);
    rlIv4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id is ll_iv5, but the view is cast to RelativeLayout and stored in rl_iv5. The layout
    // element with that id must therefore be a RelativeLayout, or castView throws.
    view = Utils.findRequiredView(source, R.id.ll_iv5, "field 'rl_iv5' and method 'onViewClicked'");
    target.rl_iv5 = Utils.castView(view, R.id.ll_iv5, "field 'rl_iv5'", RelativeLayout.class);
    llIv5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_beian = Utils.findRequiredViewAsType(source, R.id.ll_beian, "field 'll_beian'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_goPhone, "field 'tv_goPhone' and method 'onViewClicked'");
    target.tv_goPhone = Utils.castView(view, R.id.tv_goPhone, "field 'tv_goPhone'", TextView.class);
    tvGoPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_fazheng = Utils.findRequiredViewAsType(source, R.id.ll_fazheng, "field 'll_fazheng'", LinearLayout.class);
    // Only a listener is attached here. The view is kept solely in tvHetongView so unbind can
    // detach it.
    view = Utils.findRequiredView(source, R.id.tv_hetong, "method 'onViewClicked'");
    tvHetongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local before it is cleared, so the nulling below still reaches the
    // activity.
    InformationActivity2 target = this.target;
    // A repeated unbind is rejected here before anything is touched. Each binding can therefore be
    // cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first marks the binding as cleared. It also drops this object's reference
    // to the activity.
    this.target = null;

    // Every field the constructor assigned is nulled in the same set, so the activity keeps no
    // references to the views after unbind. Code in the activity that reads these fields
    // afterwards gets null.
    target.tv_shenhe = null;
    target.tvChengshi = null;
    target.etName = null;
    target.ivMan = null;
    target.ivGirl = null;
    target.edPhone = null;
    target.edCardNo = null;
    target.etDanNO = null;
    target.ivIsVehicle = null;
    target.ivVehicle = null;
    target.tvCompany = null;
    target.llShowCompany = null;
    target.edQiye = null;
    target.edQyNo = null;
    target.tvOrBeian = null;
    target.edRecordNo = null;
    target.tvTime = null;
    target.tvFadanwei = null;
    target.tv_liucheng = null;
    target.tv1 = null;
    target.ivZhengmian = null;
    target.ivYy = null;
    target.ivSsFanmian = null;
    target.llGone = null;
    target.llGone1 = null;
    target.llGone2 = null;
    target.llGone3 = null;
    target.ll_chengshi = null;
    target.ll_time = null;
    target.ivSsTouxiang = null;
    target.ivHetong = null;
    target.tvSubmit = null;
    target.tv_girl = null;
    target.tv_man = null;
    target.tvOrBeian1 = null;
    target.iv_touxiang = null;
    target.iv_SF = null;
    target.iv_SF2 = null;
    target.iv_YY = null;
    target.iv_HT = null;
    target.im_1 = null;
    target.iv_22 = null;
    target.iv_33 = null;
    target.photoView = null;
    target.rl_iv1 = null;
    target.rl_iv2 = null;
    target.rl_iv3 = null;
    target.rl_iv4 = null;
    target.rl_iv5 = null;
    target.ll_beian = null;
    target.tv_goPhone = null;
    target.ll_fazheng = null;

    // Each listener's anonymous class holds the activity. Detaching the listeners stops the views
    // from keeping it reachable. The private view fields are used because the activity fields
    // above are already null.
    ivManView.setOnClickListener(null);
    ivManView = null;
    ivGirlView.setOnClickListener(null);
    ivGirlView = null;
    tvOrBeianView.setOnClickListener(null);
    tvOrBeianView = null;
    tvLiuchengView.setOnClickListener(null);
    tvLiuchengView = null;
    llGoneView.setOnClickListener(null);
    llGoneView = null;
    llChengshiView.setOnClickListener(null);
    llChengshiView = null;
    llTimeView.setOnClickListener(null);
    llTimeView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    photoViewView.setOnClickListener(null);
    photoViewView = null;
    rlIv1View.setOnClickListener(null);
    rlIv1View = null;
    rlIv2View.setOnClickListener(null);
    rlIv2View = null;
    rlIv3View.setOnClickListener(null);
    rlIv3View = null;
    rlIv4View.setOnClickListener(null);
    rlIv4View = null;
    llIv5View.setOnClickListener(null);
    llIv5View = null;
    tvGoPhoneView.setOnClickListener(null);
    tvGoPhoneView = null;
    // tv_hetong is detached like the rest even though it never had an activity field. Skipping it
    // would leave one listener holding the activity.
    tvHetongView.setOnClickListener(null);
    tvHetongView = null;

    // The base class clears its own bindings last, mirroring the constructor, where it bound
    // first.
    super.unbind();
  }
}

/*
 * Wires an InfoFragment1 to the views of its inflated layout and later releases them. The
 * constructor looks up each view by resource id in the source view and stores it in the matching
 * field of the target fragment. For eighteen of those views it also attaches a click listener that
 * passes the tapped view to the fragment's single onViewClicked handler. It keeps its own
 * reference to each clickable view so that unbind can detach those listeners. Construction must
 * happen on the UI thread after the layout exists, and unbind is meant to be called once: after it
 * the instance holds nothing, and a second call throws.
 */
package com.kk.studio.locksmith.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.library.PhotoView;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.view.LastInputEditText;

public class InfoFragment1_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. It is set in the constructor and nulled by unbind, which treats null as
   * the sign that bindings were already cleared.
   */
  private InfoFragment1 target;

  /**
   * Each of these eighteen fields holds a view that received a click listener. They are kept apart
   * from the fragment's fields for two reasons: tv_hetong and iv_cancel have no field on the
   * fragment, and unbind needs every one of them to remove listeners after the fragment fields are
   * cleared.
   */
  private View ivManView;
  private View ivGirlView;
  private View tvOrBeianView;
  private View tvLiuchengView;
  private View llGoneView;
  private View llChengshiView;
  private View llTimeView;
  private View llPaichusuoView;
  private View tvSubmitView;
  private View photoViewView;
  private View rlIv1View;
  private View rlIv2View;
  private View rlIv3View;
  private View rlIv4View;
  private View rlIv5View;
  private View tvGoPhoneView;
  private View tvHetongView;
  private View ivCancelView;

  /**
   * Performs every lookup at once against source, which must be the root of InfoFragment1's
   * layout. The required-view helpers throw if an id is absent from the layout, and the cast
   * helpers throw if the view is not of the requested class. So a layout edit that removes a view
   * or changes its type fails here at bind time, not later as a null field. The quoted description
   * strings are used only in those error messages.
   */
  @UiThread
  public InfoFragment1_ViewBinding(final InfoFragment1 target, View source) {
    this.target = target;

    // Views with no click handler are fetched and cast in one step. The class argument must match
    // the declared type of the fragment field, e.g. LastInputEditText for etName.
    target.tvChengshi = Utils.findRequiredViewAsType(source, R.id.tv_chengshi, "field 'tvChengshi'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", LastInputEditText.class);
    // Scratch variable reused for every clickable view. The lookup and the cast are split so the
    // uncast View can also be kept for unbinding.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_man, "field 'ivMan' and method 'onViewClicked'");
    target.ivMan = Utils.castView(view, R.id.iv_man, "field 'ivMan'", ImageView.class);
    ivManView = view;
    // After accepting a click, the debouncing listener drops any further click, on this or any
    // other debounced view, until a runnable it posts to the main thread re-enables clicks. So two
    // taps landing before that runnable runs, for instance on the man and girl icons, reach the
    // handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view routes to the same onViewClicked. The only thing that differs
        // between calls is the view passed in.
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
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", LinearLayout.class);
    target.ivZhengmian = Utils.findRequiredViewAsType(source, R.id.iv_zhengmian, "field 'ivZhengmian'", ImageView.class);
    target.ivYy = Utils.findRequiredViewAsType(source, R.id.iv_yy, "field 'ivYy'", ImageView.class);
    target.ivSsFanmian = Utils.findRequiredViewAsType(source, R.id.iv_ss_fanmian, "field 'ivSsFanmian'", ImageView.class);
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
    view = Utils.findRequiredView(source, R.id.ll_paichusuo, "field 'll_paichusuo' and method 'onViewClicked'");
    target.ll_paichusuo = Utils.castView(view, R.id.ll_paichusuo, "field 'll_paichusuo'", LinearLayout.class);
    llPaichusuoView = view;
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
    target.tv_paichusuo = Utils.findRequiredViewAsType(source, R.id.tv_paichusuo, "field 'tv_paichusuo'", TextView.class);
    target.tvOrBeian1 = Utils.findRequiredViewAsType(source, R.id.tv_or_beian1, "field 'tvOrBeian1'", TextView.class);
    target.iv_touxiang = Utils.findRequiredViewAsType(source, R.id.iv_touxiang, "field 'iv_touxiang'", ImageView.class);
    target.iv_SF = Utils.findRequiredViewAsType(source, R.id.iv_SF, "field 'iv_SF'", ImageView.class);
    target.iv_SF2 = Utils.findRequiredViewAsType(source, R.id.iv_SF2, "field 'iv_SF2'", ImageView.class);
    target.iv_YY = Utils.findRequiredViewAsType(source, R.id.iv_YY, "field 'iv_YY'", ImageView.class);
    target.iv_HT = Utils.findRequiredViewAsType(source, R.id.iv_HT, "field 'iv_HT'", ImageView.class);
    target.im_1 = Utils.findRequiredViewAsType(source, R.id.im_1, "field 'im_1'", ImageView.class);
    target.iv_22 = Utils.findRequiredViewAsType(source, R.id.iv_22, "field 'iv_22'", ImageView.class);
    target.iv_33 = Utils.findRequiredViewAsType(source, R.id.iv_33, "field 'iv_33'", ImageView.class);
    // The PhotoView is cast to its library class like any other view and forwards taps to the same
    // handler.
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
    // The resource id here is ll_iv5 while the field is rl_iv5. castView still requires the view
    // with that id to be a RelativeLayout, or binding throws.
    view = Utils.findRequiredView(source, R.id.ll_iv5, "field 'rl_iv5' and method 'onViewClicked'");
    target.rl_iv5 = Utils.castView(view, R.id.ll_iv5, "field 'rl_iv5'", RelativeLayout.class);
    rlIv5View = view;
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
    target.tvShenheFailure = Utils.findRequiredViewAsType(source, R.id.tv_shenhe_failure, "field 'tvShenheFailure'", TextView.class);
    target.rlFailure = Utils.findRequiredViewAsType(source, R.id.rl_failure, "field 'rlFailure'", RelativeLayout.class);
    // This view is bound for clicks only: no fragment field receives it, so tvHetongView is the
    // only reference kept, and the description string names just the method.
    view = Utils.findRequiredView(source, R.id.tv_hetong, "method 'onViewClicked'");
    tvHetongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same pattern as tv_hetong: a click-only binding, kept in ivCancelView only so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onViewClicked'");
    ivCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Releases everything the constructor attached, clearing the fragment's fields first and then
   * the listeners. Call it on the main thread when the fragment's view is torn down; after it
   * returns, this binding cannot be reused.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The fragment is copied into a local before this.target is cleared, so the field assignments
    // below still have an object to write into.
    InfoFragment1 target = this.target;
    // A second unbind finds target already null and throws, instead of dereferencing listener
    // fields that are by then null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the old view hierarchy be collected while the fragment instance
    // lives on. Any later use of these fields then fails as a null reference instead of acting on
    // a detached view.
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
    target.ll_paichusuo = null;
    target.ivSsTouxiang = null;
    target.ivHetong = null;
    target.tvSubmit = null;
    target.tv_girl = null;
    target.tv_man = null;
    target.tv_paichusuo = null;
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
    target.tvShenheFailure = null;
    target.rlFailure = null;

    // Removing each listener drops the anonymous listener's captured reference to the fragment, so
    // a view still held elsewhere cannot keep the fragment alive or call onViewClicked after
    // unbinding. This list must match the eighteen fields assigned in the constructor; a field
    // left null there would make this step throw.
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
    llPaichusuoView.setOnClickListener(null);
    llPaichusuoView = null;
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
    rlIv5View.setOnClickListener(null);
    rlIv5View = null;
    tvGoPhoneView.setOnClickListener(null);
    tvGoPhoneView = null;
    tvHetongView.setOnClickListener(null);
    tvHetongView = null;
    ivCancelView.setOnClickListener(null);
    ivCancelView = null;
  }
}

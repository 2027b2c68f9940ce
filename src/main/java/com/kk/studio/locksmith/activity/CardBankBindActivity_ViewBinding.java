/*
 * Binds the card/bank binding screen's views to the fields of a CardBankBindActivity and sends
 * clicks on the request-code and bind views to its onViewClicked. The constructor looks up each
 * view by id under a root view. The two clickable views are also kept in fields, so unbind can
 * detach their listeners before clearing the target's references and calling the parent binding's
 * unbind.
 */
package com.kk.studio.locksmith.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kk.studio.locksmith.R;

public class CardBankBindActivity_ViewBinding extends BaseActivity_v2_ViewBinding {
  private CardBankBindActivity target;

  /**
   * Kept only so unbind can remove the request-code view's click listener; the next field does the
   * same for the bind view.
   */
  private View view2131297246;

  private View view2131297117;

  @UiThread
  public CardBankBindActivity_ViewBinding(CardBankBindActivity target) {
    // With no explicit root, lookups run under the window's decor view, so the whole activity
    // layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardBankBindActivity_ViewBinding(final CardBankBindActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", EditText.class);
    target.edCardNo = Utils.findRequiredViewAsType(source, R.id.ed_cardNo, "field 'edCardNo'", EditText.class);
    target.edBankNo = Utils.findRequiredViewAsType(source, R.id.ed_bankNo, "field 'edBankNo'", EditText.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhone'", TextView.class);
    // Fetched as a plain View first so the same object can fill the typed field and take the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_request_code, "field 'tvVerify' and method 'onViewClicked'");
    target.tvVerify = Utils.castView(view, R.id.tv_request_code, "field 'tvVerify'", TextView.class);
    view2131297246 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edVerifyNo = Utils.findRequiredViewAsType(source, R.id.ed_verify_no, "field 'edVerifyNo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_bankBind, "field 'tvBankBind' and method 'onViewClicked'");
    target.tvBankBind = Utils.castView(view, R.id.tv_bankBind, "field 'tvBankBind'", TextView.class);
    view2131297117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CardBankBindActivity target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edName = null;
    target.edCardNo = null;
    target.edBankNo = null;
    target.tvPhone = null;
    target.tvVerify = null;
    target.edVerifyNo = null;
    target.tvBankBind = null;

    view2131297246.setOnClickListener(null);
    view2131297246 = null;
    view2131297117.setOnClickListener(null);
    view2131297117 = null;

    super.unbind();
  }
}

/*
 * Butter Knife binding for OrderConfirmationActivity2. The constructor looks up the fee TextView
 * and routes clicks on tv_queren to onViewClicked, and unbind undoes both before calling the base
 * binding.
 */
package com.kk.studio.locksmith.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kk.studio.locksmith.R;

public class OrderConfirmationActivity2_ViewBinding extends BaseActivity_v2_ViewBinding {
  private OrderConfirmationActivity2 target;

  private View queren;

  @UiThread
  public OrderConfirmationActivity2_ViewBinding(OrderConfirmationActivity2 target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderConfirmationActivity2_ViewBinding(OrderConfirmationActivity2 target, View source) {
    super(target, source);

    this.target = target;

    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_queren, "method 'onViewClicked'");
    queren = view;
    // The debouncing listener keeps a burst of rapid taps from calling onViewClicked, and so
    // starting a payment request, once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OrderConfirmationActivity2 target = this.target;
    // unbind may run only once, because a second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMoney = null;

    queren.setOnClickListener(null);
    queren = null;

    super.unbind();
  }
}

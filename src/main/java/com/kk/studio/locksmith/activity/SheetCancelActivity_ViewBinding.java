/*
 * Binds SheetCancelActivity's free-text reason field to the et_other_cause view and clears it on
 * unbind. The one-argument constructor searches the window's decor view. Unbind works once; a
 * second call throws IllegalStateException.
 */
package com.kk.studio.locksmith.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kk.studio.locksmith.R;

public class SheetCancelActivity_ViewBinding implements Unbinder {
  private SheetCancelActivity target;

  @UiThread
  public SheetCancelActivity_ViewBinding(SheetCancelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SheetCancelActivity_ViewBinding(SheetCancelActivity target, View source) {
    this.target = target;

    // Throws if the view is missing from the layout or is not an EditText; the message names the
    // field.
    target.etOtherCause = Utils.findRequiredViewAsType(source, R.id.et_other_cause, "field 'etOtherCause'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SheetCancelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOtherCause = null;
  }
}

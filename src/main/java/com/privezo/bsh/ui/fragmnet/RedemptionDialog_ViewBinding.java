/*
 * Looks up three TextViews in a source view and assigns them to a RedemptionDialog's fields. It
 * also routes clicks on tv_sure to the dialog's onViewClicked. unbind clears those fields and the
 * listener, and a second call throws.
 */
package com.privezo.bsh.ui.fragmnet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privezo.bsh.R;

public class RedemptionDialog_ViewBinding implements Unbinder {
  private RedemptionDialog target;

  private View tvSureView;

  @UiThread
  public RedemptionDialog_ViewBinding(RedemptionDialog target, View source) {
    this.target = target;

    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
    target.tvUserPoint = Utils.findRequiredViewAsType(source, R.id.tv_userPoint, "field 'tvUserPoint'", TextView.class);
    // Throws with this description if the layout lacks tv_sure, rather than leaving the field
    // null.
    View view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    // Kept so unbind can detach the click listener from the same view.
    tvSureView = view;
    // The debouncing listener drops rapid repeat taps, so onViewClicked runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RedemptionDialog target = this.target;
    // A second unbind finds target already null and fails loudly instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPoint = null;
    target.tvUserPoint = null;
    target.tvSure = null;

    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}

/*
 * Binds the advisory row holder's question text view from the row view and clears it again on
 * unbind.
 */
package com.privezo.bsh.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privezo.bsh.R;

public class AdvisoryAdapterV2$ViewHolder_ViewBinding implements Unbinder {
  private AdvisoryAdapterV2.ViewHolder target;

  @UiThread
  public AdvisoryAdapterV2$ViewHolder_ViewBinding(AdvisoryAdapterV2.ViewHolder target,
      View source) {
    this.target = target;

    target.tvAsk = Utils.findRequiredViewAsType(source, R.id.tv_ask, "field 'tvAsk'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvisoryAdapterV2.ViewHolder target = this.target;
    // Unbinding works once: target is nulled right after, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAsk = null;
  }
}

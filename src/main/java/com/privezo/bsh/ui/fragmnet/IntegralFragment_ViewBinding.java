/*
 * Binds IntegralFragment's banner, floating bar, header pager and category list by view id. Each
 * lookup throws if the view is missing or has the wrong type. unbind nulls those fields and clears
 * its own target, so a second call throws IllegalStateException.
 */
package com.privezo.bsh.ui.fragmnet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privezo.bsh.R;
import com.privezo.bsh.weidgets.adsorptionhelper.HeaderViewPager;
import com.stx.xhb.xbanner.XBanner;

public class IntegralFragment_ViewBinding implements Unbinder {
  private IntegralFragment target;

  @UiThread
  public IntegralFragment_ViewBinding(IntegralFragment target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", XBanner.class);
    target.llFloat = Utils.findRequiredViewAsType(source, R.id.ll_float, "field 'llFloat'", LinearLayout.class);
    // The layout must hold a HeaderViewPager under R.id.scrollableLayout, because the view is cast
    // to that type.
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", HeaderViewPager.class);
    target.rlCategory = Utils.findRequiredViewAsType(source, R.id.rl_category, "field 'rlCategory'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.llFloat = null;
    target.scrollableLayout = null;
    target.rlCategory = null;
  }
}

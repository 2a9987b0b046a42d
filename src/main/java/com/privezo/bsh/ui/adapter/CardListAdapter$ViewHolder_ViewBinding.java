/*
 * Looks up the twelve views of a card row holder by id when the holder is built and nulls them all
 * on unbind. Any id missing from the inflated layout fails with an error naming the field. Because
 * CardListAdapter uses one holder class for both its layouts, both must contain every id.
 */
package com.privezo.bsh.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privezo.bsh.R;
import com.privezo.bsh.weidgets.CircleImageView;

public class CardListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CardListAdapter.ViewHolder target;

  @UiThread
  public CardListAdapter$ViewHolder_ViewBinding(CardListAdapter.ViewHolder target, View source) {
    this.target = target;

    // The logo view must be a CircleImageView in the layout, or the typed lookup fails.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", CircleImageView.class);
    target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tv_cardName, "field 'tvCardName'", TextView.class);
    target.tvCardType = Utils.findRequiredViewAsType(source, R.id.tv_cardType, "field 'tvCardType'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.ivExpired = Utils.findRequiredViewAsType(source, R.id.iv_expired, "field 'ivExpired'", ImageView.class);
    target.tvTextBefore = Utils.findRequiredViewAsType(source, R.id.tv_textBefore, "field 'tvTextBefore'", TextView.class);
    target.tvTextInter = Utils.findRequiredViewAsType(source, R.id.tv_textInter, "field 'tvTextInter'", TextView.class);
    target.tvTextAfter = Utils.findRequiredViewAsType(source, R.id.tv_textAfter, "field 'tvTextAfter'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_cardNumber, "field 'tvCardNumber'", TextView.class);
    target.ivTicketImage = Utils.findRequiredViewAsType(source, R.id.iv_ticket_image, "field 'ivTicketImage'", ImageView.class);
    target.llShadow = Utils.findRequiredViewAsType(source, R.id.ll_shadow, "field 'llShadow'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardListAdapter.ViewHolder target = this.target;
    // Unbinding is allowed once. The stored target is cleared next, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvCardName = null;
    target.tvCardType = null;
    target.tvDesc = null;
    target.ivExpired = null;
    target.tvTextBefore = null;
    target.tvTextInter = null;
    target.tvTextAfter = null;
    target.tvDate = null;
    target.tvCardNumber = null;
    target.ivTicketImage = null;
    target.llShadow = null;
  }
}

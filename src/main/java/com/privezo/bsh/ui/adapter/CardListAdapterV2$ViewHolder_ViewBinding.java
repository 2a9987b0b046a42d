/*
 * Connects the eleven views of one card row to the fields of CardListAdapterV2.ViewHolder, and
 * later lets go of them again. The constructor looks up each view by its id inside the row's root
 * view and stores it on the holder. unbind sets the same fields to null and drops the held target,
 * so it can run only once per binding.
 */
package com.privezo.bsh.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privezo.bsh.R;
import com.privezo.bsh.weidgets.CircleImageView;

public class CardListAdapterV2$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled. It becomes null after unbind, and that null is what marks the
   * binding as cleared.
   */
  private CardListAdapterV2.ViewHolder target;

  /**
   * Every lookup is required. With ButterKnife's Utils, a view missing from the layout, or a view
   * of another type, stops construction with an exception that names the field given in the quoted
   * text.
   */
  @UiThread
  public CardListAdapterV2$ViewHolder_ViewBinding(CardListAdapterV2.ViewHolder target,
      View source) {
    this.target = target;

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
  }

  @Override
  @CallSuper
  public void unbind() {
    CardListAdapterV2.ViewHolder target = this.target;
    // A second unbind finds target already null and throws here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is dropped before the fields are cleared, so any later call fails at the check above.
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
  }
}

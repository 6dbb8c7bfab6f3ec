/*
 * Connects GuildMemberDialog's nine view fields to views under a given root and later releases
 * them. The constructor resolves each view by id and checks its type, so a missing or mistyped
 * view fails at bind time rather than at first use. unbind clears the same fields and throws if it
 * is called a second time.
 */
package com.evlelix.sanguo.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;

public class GuildMemberDialog_ViewBinding implements Unbinder {
  private GuildMemberDialog target;

  @UiThread
  public GuildMemberDialog_ViewBinding(GuildMemberDialog target, View view) {
    this.target = target;

    // Some field names differ from their ids. For example, btnCancel comes from R.id.cancel and
    // tvTitle from R.id.title. The quoted string only names the field in the failure message.
    target.btnCancel = Utils.findRequiredViewAsType(view, R.id.cancel, "field 'btnCancel'", Button.class);
    target.btnWorshipFree = Utils.findRequiredViewAsType(view, R.id.worshipFree, "field 'btnWorshipFree'", Button.class);
    target.btnWorshipCoin = Utils.findRequiredViewAsType(view, R.id.worshipCoin, "field 'btnWorshipCoin'", Button.class);
    target.btnWorshipVip = Utils.findRequiredViewAsType(view, R.id.worshipVip, "field 'btnWorshipVip'", Button.class);
    target.btnMessage = Utils.findRequiredViewAsType(view, R.id.message, "field 'btnMessage'", Button.class);
    target.btnPromotion = Utils.findRequiredViewAsType(view, R.id.promotion, "field 'btnPromotion'", Button.class);
    target.btnKickout = Utils.findRequiredViewAsType(view, R.id.kickout, "field 'btnKickout'", Button.class);
    target.btnTranslate = Utils.findRequiredViewAsType(view, R.id.translate, "field 'btnTranslate'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuildMemberDialog target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.btnWorshipFree = null;
    target.btnWorshipCoin = null;
    target.btnWorshipVip = null;
    target.btnMessage = null;
    target.btnPromotion = null;
    target.btnKickout = null;
    target.btnTranslate = null;
    target.tvTitle = null;
  }
}

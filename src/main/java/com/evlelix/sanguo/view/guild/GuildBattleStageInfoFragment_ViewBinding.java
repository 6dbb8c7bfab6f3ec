/*
 * Binds the two text views and the bottom tab layout of GuildBattleStageInfoFragment by looking
 * each id up under the given root view, and nulls them again in unbind. unbind works once per
 * binding; a second call finds no target and throws.
 */
package com.evlelix.sanguo.view.guild;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.sanguo.R;
import com.flyco.tablayout.CommonTabLayout;

public class GuildBattleStageInfoFragment_ViewBinding implements Unbinder {
  private GuildBattleStageInfoFragment target;

  @UiThread
  public GuildBattleStageInfoFragment_ViewBinding(GuildBattleStageInfoFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and names the field in
    // the message.
    target.tvFormation = Utils.findRequiredViewAsType(source, R.id.formation, "field 'tvFormation'", TextView.class);
    target.tvDrop = Utils.findRequiredViewAsType(source, R.id.drop, "field 'tvDrop'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'tabLayout'", CommonTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuildBattleStageInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields is what makes a repeated unbind fail the null check
    // above.
    this.target = null;

    target.tvFormation = null;
    target.tvDrop = null;
    target.tabLayout = null;
  }
}

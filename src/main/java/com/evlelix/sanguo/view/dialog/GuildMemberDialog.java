/*
 * Shows the actions one guild member can take on another and reports the chosen one through
 * callbacks: worship at three tiers, private message, elder promotion or demotion, kick, and an
 * optional translate action. Callers fill the dialog through the Builder or the setters.
 * initEventAndData then reads the member, the caller's permission and the guild held by
 * App.resourceManager. From these it enables, disables or relabels buttons and wires the click
 * handlers. Each handler calls its callback and then cancels the dialog, so one click reports one
 * action and closes it.
 */
package com.evlelix.sanguo.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.model.entity.GameData;
import com.evlelix.sanguo.model.entity.GuildData;
import com.evlelix.sanguo.model.enumrate.WorshipType;
import com.evlelix.support.Fusion;

import rx.functions.Func0;
import rx.functions.Func1;

/**
 * <p>公会成员点击对话框</p>
 */
public class GuildMemberDialog extends AbstractBaseDialog {
  /**
   * These view fields are filled by GuildMemberDialog_ViewBinding from the given root view and
   * nulled again by its unbind.
   */
  @BindView(R.id.cancel)
  Button btnCancel;

  @BindView(R.id.worshipFree)
  Button btnWorshipFree;

  @BindView(R.id.worshipCoin)
  Button btnWorshipCoin;

  @BindView(R.id.worshipVip)
  Button btnWorshipVip;

  @BindView(R.id.message)
  Button btnMessage;

  @BindView(R.id.promotion)
  Button btnPromotion;

  @BindView(R.id.kickout)
  Button btnKickout;

  @BindView(R.id.translate)
  Button btnTranslate;

  @BindView(R.id.title)
  TextView tvTitle;

  /**
   * This is the member the actions target. When it is null, initEventAndData cancels the dialog
   * before wiring anything.
   */
  private GameData member;

  /**
   * 当前用户在公会中的权限
   */
  private int permission;

  private Func1<GuildData, Boolean> func;

  /**
   * Receives the chosen worship tier. The worship handlers call it without a null check, so it
   * must be set whenever a worship button can be clicked. Its Boolean result is ignored.
   */
  private Func1<WorshipType, Boolean> worshipFunc;

  /**
   * Receives whether the member was already an elder at click time, which tells a promotion from a
   * demotion. Its result is ignored.
   */
  private Func1<Boolean, Boolean> elderFunc;

  /**
   * kickFunc, translateFunc and messageFunc take no argument, so the target member is never passed
   * to them.
   */
  private Func0<Boolean> kickFunc;

  private Func0<Boolean> translateFunc;

  private Func0<Boolean> messageFunc;

  /**
   * When true, initEventAndData makes the translate button visible. When false, the button's
   * visibility is left untouched.
   */
  private boolean translateOwner;

  /**
   * The setters only store values. initEventAndData reads permission, member and translateOwner
   * once, while the callbacks are read at click time.
   */
  public void setPermission(int permission) {
    this.permission = permission;
  }

  public void setMember(GameData member) {
    this.member = member;
  }

  public void setKickFunc(Func0<Boolean> kickFunc) {
    this.kickFunc = kickFunc;
  }

  public void setWorshipFunc(Func1<WorshipType, Boolean> worshipFunc) {
    this.worshipFunc = worshipFunc;
  }

  public void setTranslateOwner(boolean translateOwner) {
    this.translateOwner = translateOwner;
  }

  public void setTranslateFunc(Func0<Boolean> translateFunc) {
    this.translateFunc = translateFunc;
  }

  public void setElderFunc(Func1<Boolean, Boolean> elderFunc) {
    this.elderFunc = elderFunc;
  }

  public void setMessageFunc(Func0<Boolean> messageFunc) {
    this.messageFunc = messageFunc;
  }

  /**
   * Prints every field through its getter, including the bound views and callbacks, in declaration
   * order.
   */
  @Override
  public String toString() {
    return "GuildMemberDialog(btnCancel=" + this.getBtnCancel() + ", btnWorshipFree=" + this.getBtnWorshipFree() + ", btnWorshipCoin=" + this.getBtnWorshipCoin() + ", btnWorshipVip=" + this.getBtnWorshipVip() + ", btnMessage=" + this.getBtnMessage() + ", btnPromotion=" + this.getBtnPromotion() + ", btnKickout=" + this.getBtnKickout() + ", btnTranslate=" + this.getBtnTranslate() + ", tvTitle=" + this.getTvTitle() + ", member=" + this.getMember() + ", permission=" + this.getPermission() + ", func=" + this.getFunc() + ", worshipFunc=" + this.getWorshipFunc() + ", elderFunc=" + this.getElderFunc() + ", kickFunc=" + this.getKickFunc() + ", translateFunc=" + this.getTranslateFunc() + ", messageFunc=" + this.getMessageFunc() + ", translateOwner=" + this.getTranslateOwner() + ")";
  }

  /**
   * Used by equals so that two objects are equal only when each side accepts the other's type.
   */
  @Override
  protected boolean canEqual(Object other) {
    return other instanceof GuildMemberDialog;
  }

  /**
   * Compares all eighteen fields through their getters. Objects use their own equals, with null
   * equal only to null. permission and translateOwner are compared by value.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof GuildMemberDialog)) return false;
    GuildMemberDialog other = (GuildMemberDialog) o;
    // Asking the other side's canEqual as well means a subclass that narrows canEqual never equals
    // a plain GuildMemberDialog.
    if (!other.canEqual(this)) return false;
    Button this$btnCancel = this.getBtnCancel();
    Button other$btnCancel = other.getBtnCancel();
    if (this$btnCancel == null ? other$btnCancel != null : !this$btnCancel.equals(other$btnCancel))
      return false;
    Button this$btnWorshipFree = this.getBtnWorshipFree();
    Button other$btnWorshipFree = other.getBtnWorshipFree();
    if (this$btnWorshipFree == null ? other$btnWorshipFree != null : !this$btnWorshipFree.equals(other$btnWorshipFree))
      return false;
    Button this$btnWorshipCoin = this.getBtnWorshipCoin();
    Button other$btnWorshipCoin = other.getBtnWorshipCoin();
    if (this$btnWorshipCoin == null ? other$btnWorshipCoin != null : !this$btnWorshipCoin.equals(other$btnWorshipCoin))
      return false;
    Button this$btnWorshipVip = this.getBtnWorshipVip();
    Button other$btnWorshipVip = other.getBtnWorshipVip();
    if (this$btnWorshipVip == null ? other$btnWorshipVip != null : !this$btnWorshipVip.equals(other$btnWorshipVip))
      return false;
    Button this$btnMessage = this.getBtnMessage();
    Button other$btnMessage = other.getBtnMessage();
    if (this$btnMessage == null ? other$btnMessage != null : !this$btnMessage.equals(other$btnMessage))
      return false;
    Button this$btnPromotion = this.getBtnPromotion();
    Button other$btnPromotion = other.getBtnPromotion();
    if (this$btnPromotion == null ? other$btnPromotion != null : !this$btnPromotion.equals(other$btnPromotion))
      return false;
    Button this$btnKickout = this.getBtnKickout();
    Button other$btnKickout = other.getBtnKickout();
    if (this$btnKickout == null ? other$btnKickout != null : !this$btnKickout.equals(other$btnKickout))
      return false;
    Button this$btnTranslate = this.getBtnTranslate();
    Button other$btnTranslate = other.getBtnTranslate();
    if (this$btnTranslate == null ? other$btnTranslate != null : !this$btnTranslate.equals(other$btnTranslate))
      return false;
    TextView this$tvTitle = this.getTvTitle();
    TextView other$tvTitle = other.getTvTitle();
    if (this$tvTitle == null ? other$tvTitle != null : !this$tvTitle.equals(other$tvTitle))
      return false;
    GameData this$member = this.getMember();
    GameData other$member = other.getMember();
    if (this$member == null ? other$member != null : !this$member.equals(other$member))
      return false;
    if (this.getPermission() != other.getPermission()) return false;
    Func1<GuildData, Boolean> this$func = this.getFunc();
    Func1<GuildData, Boolean> other$func = other.getFunc();
    if (this$func == null ? other$func != null : !this$func.equals(other$func))
      return false;
    Func1<WorshipType, Boolean> this$worshipFunc = this.getWorshipFunc();
    Func1<WorshipType, Boolean> other$worshipFunc = other.getWorshipFunc();
    if (this$worshipFunc == null ? other$worshipFunc != null : !this$worshipFunc.equals(other$worshipFunc))
      return false;
    Func1<Boolean, Boolean> this$elderFunc = this.getElderFunc();
    Func1<Boolean, Boolean> other$elderFunc = other.getElderFunc();
    if (this$elderFunc == null ? other$elderFunc != null : !this$elderFunc.equals(other$elderFunc))
      return false;
    Func0<Boolean> this$kickFunc = this.getKickFunc();
    Func0<Boolean> other$kickFunc = other.getKickFunc();
    if (this$kickFunc == null ? other$kickFunc != null : !this$kickFunc.equals(other$kickFunc))
      return false;
    Func0<Boolean> this$translateFunc = this.getTranslateFunc();
    Func0<Boolean> other$translateFunc = other.getTranslateFunc();
    if (this$translateFunc == null ? other$translateFunc != null : !this$translateFunc.equals(other$translateFunc))
      return false;
    Func0<Boolean> this$messageFunc = this.getMessageFunc();
    Func0<Boolean> other$messageFunc = other.getMessageFunc();
    if (this$messageFunc == null ? other$messageFunc != null : !this$messageFunc.equals(other$messageFunc))
      return false;
    if (this.getTranslateOwner() != other.getTranslateOwner()) return false;
    return true;
  }

  /**
   * Folds the same eighteen fields as equals into result = result * 59 + fieldHash. A null field
   * counts as 43, and translateOwner counts as 79 or 97 for true or false. For example, a null
   * btnCancel makes the first step 1 * 59 + 43 = 102. Int overflow simply wraps.
   */
  @Override
  public int hashCode() {
    int PRIME = 59;
    int result = 1;
    Button $btnCancel = this.getBtnCancel();
    result = result * PRIME + ($btnCancel == null ? 43 : $btnCancel.hashCode());
    Button $btnWorshipFree = this.getBtnWorshipFree();
    result = result * PRIME + ($btnWorshipFree == null ? 43 : $btnWorshipFree.hashCode());
    Button $btnWorshipCoin = this.getBtnWorshipCoin();
    result = result * PRIME + ($btnWorshipCoin == null ? 43 : $btnWorshipCoin.hashCode());
    Button $btnWorshipVip = this.getBtnWorshipVip();
    result = result * PRIME + ($btnWorshipVip == null ? 43 : $btnWorshipVip.hashCode());
    Button $btnMessage = this.getBtnMessage();
    result = result * PRIME + ($btnMessage == null ? 43 : $btnMessage.hashCode());
    Button $btnPromotion = this.getBtnPromotion();
    result = result * PRIME + ($btnPromotion == null ? 43 : $btnPromotion.hashCode());
    Button $btnKickout = this.getBtnKickout();
    result = result * PRIME + ($btnKickout == null ? 43 : $btnKickout.hashCode());
    Button $btnTranslate = this.getBtnTranslate();
    result = result * PRIME + ($btnTranslate == null ? 43 : $btnTranslate.hashCode());
    TextView $tvTitle = this.getTvTitle();
    result = result * PRIME + ($tvTitle == null ? 43 : $tvTitle.hashCode());
    GameData $member = this.getMember();
    result = result * PRIME + ($member == null ? 43 : $member.hashCode());
    // The permission is added as its raw int value.
    result = result * PRIME + this.getPermission();
    Func1<GuildData, Boolean> $func = this.getFunc();
    result = result * PRIME + ($func == null ? 43 : $func.hashCode());
    Func1<WorshipType, Boolean> $worshipFunc = this.getWorshipFunc();
    result = result * PRIME + ($worshipFunc == null ? 43 : $worshipFunc.hashCode());
    Func1<Boolean, Boolean> $elderFunc = this.getElderFunc();
    result = result * PRIME + ($elderFunc == null ? 43 : $elderFunc.hashCode());
    Func0<Boolean> $kickFunc = this.getKickFunc();
    result = result * PRIME + ($kickFunc == null ? 43 : $kickFunc.hashCode());
    Func0<Boolean> $translateFunc = this.getTranslateFunc();
    result = result * PRIME + ($translateFunc == null ? 43 : $translateFunc.hashCode());
    Func0<Boolean> $messageFunc = this.getMessageFunc();
    result = result * PRIME + ($messageFunc == null ? 43 : $messageFunc.hashCode());
    result = result * PRIME + (this.getTranslateOwner() ? 79 : 97);
    return result;
  }

  public Button getBtnCancel() {
    return this.btnCancel;
  }

  public Button getBtnWorshipFree() {
    return this.btnWorshipFree;
  }

  public Button getBtnWorshipCoin() {
    return this.btnWorshipCoin;
  }

  public Button getBtnWorshipVip() {
    return this.btnWorshipVip;
  }

  public Button getBtnMessage() {
    return this.btnMessage;
  }

  public Button getBtnPromotion() {
    return this.btnPromotion;
  }

  public Button getBtnKickout() {
    return this.btnKickout;
  }

  public Button getBtnTranslate() {
    return this.btnTranslate;
  }

  public TextView getTvTitle() {
    return this.tvTitle;
  }

  public GameData getMember() {
    return this.member;
  }

  public int getPermission() {
    return this.permission;
  }

  public Func1<GuildData, Boolean> getFunc() {
    return this.func;
  }

  public Func1<WorshipType, Boolean> getWorshipFunc() {
    return this.worshipFunc;
  }

  public Func1<Boolean, Boolean> getElderFunc() {
    return this.elderFunc;
  }

  public Func0<Boolean> getKickFunc() {
    return this.kickFunc;
  }

  public Func0<Boolean> getTranslateFunc() {
    return this.translateFunc;
  }

  public Func0<Boolean> getMessageFunc() {
    return this.messageFunc;
  }

  public boolean getTranslateOwner() {
    return this.translateOwner;
  }

  public GuildMemberDialog(Context context) {
    super(context);
  }

  @Override
  protected int getLayout() {
    return R.layout.dialog_guild_member;
  }

  /**
   * Makes the dialog cancellable by back press or an outside touch, then applies the button rules
   * in order, then wires clicks and the title. Later rules only disable or relabel, so nothing
   * disabled earlier is enabled again. For example, with permission 2 and a member who is
   * president, promotion and kick start enabled and are then disabled by the president check.
   */
  @Override
  @SuppressWarnings("constantConditions")
  protected void initEventAndData(Bundle savedInstanceState) {
    this.setCancelable(true);
    this.setCanceledOnTouchOutside(true);
    this.setFullScreen(false);

    // Without a member or a current guild none of the rules can be checked. The dialog therefore
    // cancels before any handler is attached, so no callback can fire.
    if (member == null || App.resourceManager.getGuild() == null) {
      this.cancel();
      return;
    }

    // Permission 0 disables promotion and kick. Permission 1 disables promotion, and disables kick
    // only when the member is an elder. Any other value leaves both enabled at this step.
    if (permission == 0) {
      this.btnPromotion.setEnabled(false);
      this.btnKickout.setEnabled(false);
    } else if (permission == 1) {
      this.btnPromotion.setEnabled(false);
      if (App.resourceManager.getGuild().isElder(member.getId())) {
        this.btnKickout.setEnabled(false);
      }
    }

    // Whatever the permission, an elder gets the unset-elder label. This keeps the label in line
    // with the elder flag that onPromotionClick passes on.
    if (App.resourceManager.getGuild().isElder(member.getId())) {
      this.btnPromotion.setText(getContext().getString(R.string.guild_unset_elder));
    }

    // When the member is the president, promotion and kick are both disabled, overriding the
    // permission rules above.
    if (App.resourceManager.getGuild().getPresidentId() == member.getId()) {
      this.btnPromotion.setEnabled(false);
      this.btnKickout.setEnabled(false);
    }

    // Only a strictly lower member level blocks worship. For example, a member at 30 against your
    // own 31 is blocked, while 31 against 31 is not.
    if (member.getLevel() < App.resourceManager.getLevel() || member.getId() == App.resourceManager.getId()) {
      // 低于自身等级 或者 就是自己 禁止膜拜，仅能查看
      this.btnWorshipFree.setEnabled(false);
      this.btnWorshipCoin.setEnabled(false);
      this.btnWorshipVip.setEnabled(false);
    }

    // 自己不能和自己聊天
    if (member.getId() == App.resourceManager.getId()) {
      this.btnMessage.setEnabled(false);
    }

    if (translateOwner) {
      this.btnTranslate.setVisibility(View.VISIBLE);
    }

    // Listeners are attached to disabled buttons too; the disabled state alone keeps their clicks
    // from arriving.
    Rxv.clicks(this.btnWorshipFree, this::onWorshipFreeClick);

    Rxv.clicks(this.btnTranslate, this::onTranslateClick);

    Rxv.clicks(this.btnWorshipCoin, this::onWorshipCoinClick);

    Rxv.clicks(this.btnWorshipVip, this::onWorshipVipClick);

    Rxv.clicks(this.btnPromotion, this::onPromotionClick);

    Rxv.clicks(this.btnMessage, this::onMessageClick);

    Rxv.clicks(this.btnKickout, this::onKickoutClick);

    Rxv.clicks(this.btnCancel, this::onCancelClick);

    // A non-empty title is shown in bold in tvTitle. Otherwise tvTitle is hidden and getContent()
    // is passed to setTitle instead.
    if (!Fusion.isEmpty(this.getTitle())) {
      this.tvTitle.setText(this.getTitle());
      this.tvTitle.setTypeface(App.getBoldTypeface());
    } else {
      tvTitle.setVisibility(View.GONE);
      setTitle(getContent());
    }
  }

  /**
   * The three worship handlers map their buttons to WorshipForFree, WorshipForTongqian and
   * WorshipForYuanbao. Each calls worshipFunc and then cancels.
   */
  private void onWorshipFreeClick(View view) {
    worshipFunc.call(WorshipType.WorshipForFree);
    this.cancel();
  }

  /**
   * translateFunc must be set whenever the translate button can be clicked.
   */
  private void onTranslateClick(View view) {
    translateFunc.call();
    this.cancel();
  }

  private void onWorshipCoinClick(View view) {
    worshipFunc.call(WorshipType.WorshipForTongqian);
    this.cancel();
  }

  private void onWorshipVipClick(View view) {
    worshipFunc.call(WorshipType.WorshipForYuanbao);
    this.cancel();
  }

  /**
   * The elder state is read again at click time rather than taken from setup. true is passed when
   * the member is already an elder.
   */
  private void onPromotionClick(View view) {
    elderFunc.call(App.resourceManager.getGuild().isElder(member.getId()));
    this.cancel();
  }

  /**
   * messageFunc and kickFunc get no argument, so the callback must already know which member is
   * meant.
   */
  private void onMessageClick(View view) {
    messageFunc.call();
    this.cancel();
  }

  private void onKickoutClick(View view) {
    kickFunc.call();
    this.cancel();
  }

  private void onCancelClick(View view) {
    this.cancel();
  }

  /**
   * Runs after super.show(). It then stretches the window to full width with wrap-content height
   * and zeroes the decor view's padding before applying the attributes.
   */
  @Override
  public void show() {
    super.show();
    WindowManager.LayoutParams params = getWindow().getAttributes();
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    getWindow().getDecorView().setPadding(0, 0, 0, 0);
    getWindow().setAttributes(params);
  }

  /**
   * Creates a Builder that owns one new dialog.
   */
  public static Builder builder(Context context) {
    return new Builder(context);
  }

  /**
   * Each setter forwards its value to the dialog and returns this for chaining. show() shows that
   * same dialog, so one Builder yields exactly one dialog instance.
   */
  public static class Builder {
    private final GuildMemberDialog dialog;

    public Builder(Context context) {
      this.dialog = new GuildMemberDialog(context);
    }

    public Builder setTitle(String title) {
      dialog.setTitle(title);
      return this;
    }

    public Builder setMember(GameData member) {
      dialog.setMember(member);
      return this;
    }

    public Builder setPermission(int permission) {
      dialog.setPermission(permission);
      return this;
    }

    public Builder setWorshipFunc(Func1<WorshipType, Boolean> func) {
      dialog.setWorshipFunc(func);
      return this;
    }

    public Builder setElderFunc(Func1<Boolean, Boolean> func) {
      dialog.setElderFunc(func);
      return this;
    }

    public Builder setKickFunc(Func0<Boolean> func) {
      dialog.setKickFunc(func);
      return this;
    }

    public Builder setTranslateFunc(Func0<Boolean> func) {
      dialog.setTranslateFunc(func);
      return this;
    }

    public Builder setTranslateOwner(boolean translateOwner) {
      dialog.setTranslateOwner(translateOwner);
      return this;
    }

    public Builder setMessageFunc(Func0<Boolean> func) {
      dialog.setMessageFunc(func);
      return this;
    }

    /**
     * Shows the dialog without returning it, so callers keep no reference to it.
     */
    public void show() {
      dialog.show();
    }
  }
}

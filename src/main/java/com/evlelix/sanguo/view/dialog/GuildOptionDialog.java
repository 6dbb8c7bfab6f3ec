/*
 * Edits a guild's name, join policy and minimum level, then hands the edited GuildData to a submit
 * callback. initEventAndData copies the guild's current values into the text field and the two
 * spinners. onSubmitClick writes the spinner positions and the trimmed name back into that same
 * GuildData object and passes it on. Without a guild or a callback, submitting only closes the
 * dialog.
 */
package com.evlelix.sanguo.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.model.entity.GuildData;
import com.evlelix.support.Fusion;

import rx.functions.Func1;

/**
 * <p>公会选项控制对话框</p>
 */
public class GuildOptionDialog extends AbstractBaseDialog {
  @BindView(R.id.submit)
  Button btnSubmit;

  @BindView(R.id.cancel)
  Button btnCancel;

  @BindView(R.id.title)
  TextView tvTitle;

  @BindView(R.id.editText)
  EditText etName;

  @BindView(R.id.joinOption)
  Spinner spJoin;

  @BindView(R.id.joinOption2)
  Spinner spLevel;

  private Func1<GuildData, Boolean> submitFunc;

  private GuildData guild;

  public GuildOptionDialog(Context context) {
    super(context);
  }

  @Override
  protected int getLayout() {
    return R.layout.dialog_guild_option;
  }

  @Override
  protected void initEventAndData(Bundle savedInstanceState) {
    this.setCancelable(true);
    this.setCanceledOnTouchOutside(true);
    this.setFullScreen(false);

    this.btnSubmit.setTypeface(App.getBoldTypeface());

    Rxv.clicks(this.btnSubmit, this::onSubmitClick);

    Rxv.clicks(this.btnCancel, this::onCancelClick);

    if (!Fusion.isEmpty(this.getTitle())) {
      this.tvTitle.setText(this.getTitle());
      this.tvTitle.setTypeface(App.getBoldTypeface());
    } else {
      tvTitle.setVisibility(View.GONE);
      setTitle(getContent());
    }

    // Both spinners default to position 0. On the join spinner, position 2 means cannot-join and 1
    // means needs-agreement. Cannot-join wins when both flags are set.
    this.spJoin.setSelection(0);
    this.spLevel.setSelection(0);

    if (this.guild != null) {
      etName.setText(this.guild.getGuildName());

      if (this.guild.isCanNotJoin()) {
        this.spJoin.setSelection(2);
      } else if (this.guild.isNeedAgreement()) {
        this.spJoin.setSelection(1);
      }

      // Level positions are offset by 32. A needed level of 35 selects position 3, while any level
      // of 32 or less leaves position 0.
      int level = this.guild.getNeededLevel();
      if (level > 32) {
        this.spLevel.setSelection(level - 32);
      }
    }
  }

  private void onSubmitClick(View view) {
    // The dialog closes before the callback runs, and it stays closed even when nothing is
    // submitted.
    this.cancel();
    if (this.submitFunc == null) {
      return;
    }

    int option = spJoin.getSelectedItemPosition();
    if (this.guild != null) {
      // Join position 2 sets cannot-join and leaves needAgreement untouched. Positions 0 and 1
      // clear cannot-join and set needAgreement to false or true.
      this.guild.setCanNotJoin(false);

      if (option == 2) {
        this.guild.setCanNotJoin(true);
      } else {
        this.guild.setNeedAgreement(option == 1);
      }

      option = spLevel.getSelectedItemPosition();
      // This reverses the offset used on load, so position 3 stores a needed level of 35.
      this.guild.setNeededLevel(option + 32);

      // The name is trimmed but not otherwise checked, so an empty name is submitted as is. The
      // callback's result is ignored.
      this.guild.setGuildName(etName.getText().toString().trim());
      submitFunc.call(this.guild);
    }
  }

  private void onCancelClick(View view) {
    this.cancel();
  }

  public void setSubmitFunc(Func1<GuildData, Boolean> submitFunc) {
    this.submitFunc = submitFunc;
  }

  public void setGuild(GuildData guild) {
    this.guild = guild;
  }

  public static Builder builder(Context context) {
    return new Builder(context);
  }

  public static class Builder {
    private final GuildOptionDialog dialog;

    public Builder(Context context) {
      this.dialog = new GuildOptionDialog(context);
    }

    public Builder setTitle(int title) {
      dialog.setTitle(title);
      return this;
    }

    public Builder setGuild(GuildData guild) {
      dialog.setGuild(guild);
      return this;
    }

    public Builder setSubmitFunc(Func1<GuildData, Boolean> submitFunc) {
      dialog.setSubmitFunc(submitFunc);
      return this;
    }

    public void show() {
      dialog.show();
    }
  }
}

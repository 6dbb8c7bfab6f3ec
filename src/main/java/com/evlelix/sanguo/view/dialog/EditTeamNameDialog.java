/*
 * Shows a dialog where the user enters a team name and, in some cases, a code, then passes both
 * texts to a callback set by the caller. Callers normally use the nested builder to set the title,
 * content, hero and callback on one instance before showing it. initEventAndData reads those
 * values to choose which views stay visible. The submit handler closes the dialog only when there
 * is no callback or the callback accepts the input.
 */
package com.evlelix.sanguo.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;

import lombok.Data;
import rx.functions.Func2;

/**
 * 编辑队伍名称
 */
@Data
public class EditTeamNameDialog extends AbstractBaseDialog {

    @BindView(R.id.submit)
    Button btnSubmit;

    @BindView(R.id.cancel)
    Button btnCancel;

    @BindView(R.id.title)
    TextView tvTitle;

    @BindView(R.id.editText)
    EditText etContent;

    @BindView(R.id.codeEditText)
    EditText etCode;

    @BindView(R.id.name)
    TextView tvName;

    @BindView(R.id.prompt)
    TextView tvPrompt1;

    @BindView(R.id.prompt2)
    TextView tvPrompt2;

    @BindView(R.id.avator)
    ImageView ivAvatar;

    /**
     * When set, the dialog shows this hero's star, title and avatar and hides the cancel button.
     * When null, the hero views, the second prompt and the code field are hidden instead.
     */
    private Hero hero;
    /**
     * Receives the name text first and the code text second; a false result keeps the dialog open.
     */
    private Func2<String, String, Boolean> func;

    public void setHero(Hero hero) {
        this.hero = hero;
    }

    public void setFunc(Func2<String, String, Boolean> func) {
        this.func = func;
    }

    public EditTeamNameDialog(Context context) {
        super(context);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The back key and taps outside cannot close the dialog, so it closes only through submit
        // or, when it is visible, cancel.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setFullScreen(false);

        btnSubmit.setTypeface(App.getBoldTypeface());
        Rxv.clicks(btnSubmit, this::onSubmitClick);

        Rxv.clicks(btnCancel, this::onCancelClick);

        if (!Fusion.isEmpty(getTitle())) {
            tvTitle.setText(getTitle());
            tvTitle.setTypeface(App.getBoldTypeface());
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        etContent.setText(getContent());

        if (hero != null) {
            btnCancel.setVisibility(View.GONE);
            // For example, a hero with star 3 and title X is shown as "3星 X".
            tvName.setText(hero.getStar() + "星 " + hero.getTitle());
            tvName.setTypeface(App.getTypeface());
            ivAvatar.setImageBitmap(Resource.loadBitmap(App.getAppContext(), hero.getAvatar()));
        } else {
            tvName.setVisibility(View.GONE);
            ivAvatar.setVisibility(View.GONE);
            tvPrompt1.setText("请输入战队的名称");
            tvPrompt2.setVisibility(View.GONE);
            etCode.setVisibility(View.GONE);
        }

        // Checked after the hero branch, so the code field and second prompt are hidden here even
        // when a hero was given.
        if (App.resourceManager.isAlreadyPlayer()) {
            etCode.setVisibility(View.GONE);
            tvPrompt2.setVisibility(View.GONE);
        }
    }

    private void onSubmitClick(View view) {
        // The code text is read even when its field is hidden. If the callback returns false, for
        // example for an empty name, the method returns and the dialog stays open; a null callback
        // closes it at once.
        if (func != null && !func.call(etContent.getText().toString(), etCode.getText().toString())) {
            return;
        }
        cancel();
    }

    private void onCancelClick(View view) {
        cancel();
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_team_name;
    }

    @Override
    public void show() {
        super.show();

        // Sizing happens after super.show(), and setAttributes at the end applies lp so the window
        // spans the full width while its height follows the content.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // 两端不留空
        getWindow().getDecorView().setPadding(0, 0, 0, 0);

        getWindow().setAttributes(lp);
    }

    public static EditTeamNameDialogBuilder builder(Context context) {
        return new EditTeamNameDialogBuilder(context);
    }

    /**
     * Creates one dialog up front and passes every setting straight to it; each setter returns the
     * builder for chaining, and show() displays that same instance.
     */
    public static class EditTeamNameDialogBuilder {
        private final EditTeamNameDialog dialog;

        public EditTeamNameDialogBuilder(Context context) {
            dialog = new EditTeamNameDialog(context);
        }

        public EditTeamNameDialogBuilder setTitle(int title) {
            dialog.setTitle(title);
            return this;
        }

        public EditTeamNameDialogBuilder setContent(String content) {
            dialog.setContent(content);
            return this;
        }

        public EditTeamNameDialogBuilder setFunc(Func2<String, String, Boolean> func) {
            dialog.setFunc(func);
            return this;
        }

        public EditTeamNameDialogBuilder setHero(Hero hero) {
            dialog.setHero(hero);
            return this;
        }

        public void show() {
            dialog.show();
        }
    }
}

/*
 * Shows a result dialog that back press and outside touch cannot close. It holds an optional
 * title, the caller's content text followed by one line per reward item, a submit button and, when
 * playback is set, a cancel button. RewardDialogBuilder writes the title, content, items, playback
 * flag and both callbacks into a single dialog before show. initEventAndData reads those values to
 * fill the views, then posts a pass that caps the content height once layout sizes are known. On
 * dismissal it checks the shared level-up flag on App.resourceManager.
 */
package com.evlelix.sanguo.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.view.common.CommonDialogs;
import com.evlelix.support.Fusion;

import java.util.List;

import lombok.Data;
import rx.functions.Func0;

@Data
public class RewardDialog extends AbstractBaseDialog {

    @BindView(R.id.submit)
    Button btnSubmit;
    @BindView(R.id.cancel)
    Button btnCancel;
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.content)
    TextView tvContent;

    /**
     * Reward entries listed under the content text; a null or empty list adds no reward section.
     */
    private List<Things> items;

    /**
     * When true, the cancel button is shown and wired. It is read only in initEventAndData, so set
     * it before then.
     */
    private boolean playback;

    /**
     * Submit callback: returning true, or being null, lets the dialog close, while false keeps it
     * open. func1 plays the same part for the cancel button.
     */
    private Func0<Boolean> func0;
    private Func0<Boolean> func1;

    public RewardDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_battle_result;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Because back press and outside touch are disabled, only the buttons and their callbacks
        // end the dialog in normal use.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setFullScreen(false);

        btnSubmit.setTypeface(App.getBoldTypeface());
        Rxv.clicks(btnSubmit, this::onSubmitClicked);

        if (playback) {
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setTypeface(App.getBoldTypeface());
            Rxv.clicks(btnCancel, this::onCancelClicked);
        }

        if (!Fusion.isEmpty(getTitle())) {
            tvTitle.setText(getTitle());
            tvTitle.setTypeface(App.getBoldTypeface());
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        // The content text is set first and the reward lines are appended after it. With two items
        // the view shows the content, then a header line, then each item's getTitleWithCount on
        // its own line.
        tvContent.setText(getContent());
        StringBuilder builder = new StringBuilder();
        if (!Fusion.isEmpty(items)) {
            builder.append("获得如下奖励\n");
            for (Things item : items) {
                builder.append(item.getTitleWithCount() + "\n");
            }
        }

        tvContent.append(builder.toString());
        tvContent.setTypeface(App.getTypeface());
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        postContentHeightLimit();
    }

    private void onSubmitClicked(View view) {
        if (func0 == null || func0.call()) {
            this.cancel();
        }
    }

    private void onCancelClicked(View view) {
        if (func1 == null || func1.call()) {
            this.cancel();
        }
    }


    /**
     * View heights are zero until layout has run, so the measurement is posted to the content
     * view's queue. The parent is captured here and passed on as twoButtons.
     */
    private void postContentHeightLimit() {
        final View parent = (View) tvContent.getParent();
        tvContent.post(() -> limitContentHeight(parent));
    }

    /**
     * Caps the content at two thirds of the screen, minus the visible title, the button row with
     * its vertical margins, and twoButtons' vertical padding, but never below two text lines.
     * Example: a 1920 screen gives 1280; a title of 100, a row of 120 plus 20 margin and padding
     * of 40 leave 1000. If the result were 60 with a line height of 50, it would be raised to 100.
     */
    private void limitContentHeight(final View twoButtons) {
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        int maxDialogHeight = screenHeight * 2 / 3;
        int titleHeight = (tvTitle.getVisibility() == View.VISIBLE) ? tvTitle.getHeight() : 0;

        View buttonRow = (View) btnSubmit.getParent();
        int buttonHeight = (buttonRow == null ? 0 : buttonRow.getHeight());
        ViewGroup.MarginLayoutParams mlp =
                (buttonRow == null ? null : (ViewGroup.MarginLayoutParams) buttonRow.getLayoutParams());
        if (mlp != null) {
            buttonHeight += mlp.topMargin + mlp.bottomMargin;
        }

        int twoButtonsHeight = 0;
        if (twoButtons != null) {
            twoButtonsHeight = twoButtons.getPaddingTop() + twoButtons.getPaddingBottom();
        }

        int maxContentHeight = maxDialogHeight - titleHeight - buttonHeight - twoButtonsHeight;
        if (maxContentHeight < tvContent.getLineHeight() * 2) {
            maxContentHeight = tvContent.getLineHeight() * 2;
        }
        tvContent.setMaxHeight(maxContentHeight);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        //如果升级，弹出升级对话框
        if (App.resourceManager.isLevelUp()) {
            App.resourceManager.setLevelUp(false);
            CommonDialogs.showLevelUpDialog(getContext(), null);
        }
    }

    public static RewardDialogBuilder builder(Context context) {
        return new RewardDialogBuilder(context);
    }

    /**
     * Each setter writes straight into the one dialog created in the constructor, and show
     * displays that same instance.
     */
    public static class RewardDialogBuilder {
        private final RewardDialog dialog;

        public RewardDialogBuilder(Context context) {
            dialog = new RewardDialog(context);
        }

        public RewardDialogBuilder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public RewardDialogBuilder setTitleRes(int titleRes) {
            dialog.setTitle(titleRes);
            return this;
        }

        public RewardDialogBuilder setContent(String content) {
            dialog.setContent(content);
            return this;
        }

        public RewardDialogBuilder setSubmitCallback(Func0<Boolean> callback) {
            dialog.setFunc0(callback);
            return this;
        }

        public RewardDialogBuilder setCancelCallback(Func0<Boolean> callback) {
            dialog.setFunc1(callback);
            return this;
        }

        public RewardDialogBuilder setItems(List<Things> items) {
            dialog.setItems(items);
            return this;
        }

        public RewardDialogBuilder setPlayback(boolean playback){
            dialog.setPlayback(playback);
            return this;
        }

        public void show() {
            dialog.show();
        }
    }
}

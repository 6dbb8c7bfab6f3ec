/*
 * Shows a dialog that is not full screen, with an optional bold title and one button per
 * registered action, created at runtime in insertion order. Actions are added through addAction,
 * directly or via the builder, and kept in actionMap until initEventAndData turns each entry into
 * a button inside the container. A tapped button runs its action and closes the dialog unless the
 * action returns false. show() also widens the window to the full screen width after showing it.
 */
package com.evlelix.sanguo.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.model.enumrate.PayType;
import com.evlelix.support.Fusion;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import rx.functions.Func0;
import rx.functions.Func1;

@Getter
@ToString
@EqualsAndHashCode(callSuper =  false)
public class DynamicDialog extends AbstractBaseDialog {

    @BindView(R.id.title)
    TextView tvTitle;

    @BindView(R.id.container)
    LinearLayout container;

    private Func1<PayType, Boolean> chargeFunc;

    /**
     * Maps label to action in insertion order; adding a label twice replaces its action but keeps
     * its first position, so labels act as unique keys.
     */
    LinkedHashMap<String, Func0<Boolean>> actionMap = new LinkedHashMap<>();

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setFullScreen(false);

        // Without a title, the title view is hidden and the content text is copied into the dialog
        // title instead.
        if (!Fusion.isEmpty(this.getTitle())) {
            tvTitle.setText(this.getTitle());
            tvTitle.setTypeface(App.getBoldTypeface());
        } else {
            tvTitle.setVisibility(View.GONE);
            this.setTitle(this.getContent());
        }

        // No actions means no buttons; the dialog still shows and can be dismissed with back or an
        // outside touch.
        if (Fusion.isEmpty(this.actionMap)) return;

        for (final Map.Entry<String, Func0<Boolean>> en : actionMap.entrySet()) {
            final String label = en.getKey();
            final Func0<Boolean> action = en.getValue();

            final Button button = new Button(this.getContext());

            button.setText(label);
            final TextPaint paint = button.getPaint();
            paint.setFakeBoldText(true);

            button.setBackgroundResource(R.drawable.bg_btn_action);

            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are in pixels, not dp.
            params.setMargins(10, 10,10 ,10);

            container.addView(button, params);

            // action is a final local, so each lambda keeps its own entry's action.
            Rxv.clicks(button, v -> onActionClick(action, v));
        }
    }

    private void onActionClick(final Func0<Boolean> action, final View v) {
        // A null action simply closes the dialog; an action that returns false keeps it open.
        if (action != null && !action.call()) return;
        this.cancel();
    }

    @Override
    public void show() {
        super.show();
        // The window size is adjusted after super.show(): width fills the screen, height follows
        // the content, and the decor padding is cleared so the dialog reaches the edges.
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;

        this.getWindow().getDecorView().setPadding(0,0,0,0);
        this.getWindow().setAttributes(p);
    }

    public void addAction(final String label, final Func0<Boolean> action) {
        actionMap.put(label, action);
    }

    public static DynamicDialogBuilder createBuilder(final Context context) {
        return new DynamicDialogBuilder(context);
    }

    public static class DynamicDialogBuilder {
        private final DynamicDialog dialog;

        public DynamicDialogBuilder(final Context context) {
            dialog = new DynamicDialog(context);
        }

        public DynamicDialogBuilder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public DynamicDialogBuilder setContent(String content) {
            dialog.setContent(content);
            return this;
        }

        public DynamicDialogBuilder addAction(final String label, final Func0<Boolean> action) {
            dialog.addAction(label, action);
            return this;
        }

        /**
         * Unlike the other dialog builders, this returns nothing, so the dialog itself is not
         * handed back.
         */
        public void show() {
            dialog.show();
        }
    }

    public DynamicDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_dynamic;
    }
}

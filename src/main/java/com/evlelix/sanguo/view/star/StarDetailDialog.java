/*
 * A dialog that shows one star's title and a content text, with two action buttons and a cancel
 * button. The nested Builder creates the dialog, sets the star, labels and callbacks on it, then
 * shows it. Each action callback returns a Boolean: true, or no callback at all, closes the
 * dialog, while false keeps it open. Lombok's @Data supplies the setters the Builder calls, and
 * the title view is filled from the star, so setStar must come before show.
 */
package com.evlelix.sanguo.view.star;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.view.dialog.AbstractBaseDialog;
import com.evlelix.sanguo.view.star.model.Star;

import lombok.Data;
import rx.functions.Func0;

@Data
public class StarDetailDialog extends AbstractBaseDialog {

    @BindView(R.id.submit)
    Button btnSubmit;
    @BindView(R.id.pick)
    Button btnPick;
    @BindView(R.id.cancel)
    Button btnCancel;
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.content)
    TextView tvContent;

    /**
     * This must be non-null by the time the dialog initializes, because initEventAndData reads its
     * title without a check.
     */
    private Star star;
    private String label0;
    private Func0<Boolean> func0;
    private String label1;
    private Func0<Boolean> func1;

    public StarDetailDialog(Context context) {
        super(context);
    }

    public static Builder newInstance(Context context) {
        return new Builder(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_star;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setFullScreen(false);

        // A null label keeps the button text given by the layout.
        if (label0 != null) {
            btnSubmit.setText(label0);
        }

        if (label1 != null) {
            btnPick.setText(label1);
        }

        Rxv.clicks(btnSubmit, view -> {
            if (func0 != null) {
                // A false result keeps the dialog open; the fragment's merge and lock callbacks
                // always return true, so they close it.
                if (!func0.call()) {
                    return;
                }
            }
            cancel();
        });

        Rxv.clicks(btnPick, view -> {
            if (func1 != null) {
                if (!func1.call()) {
                    return;
                }
            }
            cancel();
        });

        // The cancel button only closes the dialog and runs no callback.
        Rxv.clicks(btnCancel, view -> cancel());

        tvTitle.setText(star.getTitle());
        // The content is whatever the Builder's setContent stored before the dialog was shown.
        tvContent.setText(getContent());
    }

    public static class Builder {

        /**
         * Each Builder wraps one dialog instance; every setter writes straight to it and returns
         * the Builder for chaining.
         */
        private final StarDetailDialog dialog;

        public Builder(Context context) {
            dialog = new StarDetailDialog(context);
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setTitle(int title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setContent(String content) {
            dialog.setContent(content);
            return this;
        }

        public Builder setFunc0(Func0<Boolean> func0) {
            dialog.setFunc0(func0);
            return this;
        }

        public Builder setFunc1(Func0<Boolean> func1) {
            dialog.setFunc1(func1);
            return this;
        }

        public Builder setStar(Star star) {
            dialog.setStar(star);
            return this;
        }


        public Builder setLabel0(String label0) {
            dialog.setLabel0(label0);
            return this;
        }

        public Builder setLabel1(String label1) {
            dialog.setLabel1(label1);
            return this;
        }

        /**
         * This returns the shown dialog so the caller can keep a reference to it.
         */
        public StarDetailDialog show() {
            dialog.show();
            return dialog;
        }
    }

}

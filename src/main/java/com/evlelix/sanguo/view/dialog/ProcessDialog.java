/*
 * Shows a loading indicator with a title in bold type. It cannot be closed by the user, so the
 * code that shows it must keep the returned dialog and dismiss it. Both the open and the close
 * effect hooks return null for this dialog. The title comes from the builder and is optional.
 */
package com.evlelix.sanguo.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.support.Fusion;

public class ProcessDialog extends AbstractBaseDialog {

    @BindView(R.id.title)
    TextView tvTitle;

    @Override
    protected int getLayout() {
        return R.layout.dialog_loading;
    }

    @Override
    protected String getOpenEffect() {
        return null;
    }

    @Override
    protected String getCloseEffect() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // With cancelling turned off, neither the back key nor an outside tap closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setFullScreen(false);
        // A null or empty title falls back to the loading string resource.
        if (!Fusion.isEmpty(getTitle())) {
            tvTitle.setText(getTitle());
        } else {
            tvTitle.setText(R.string.loading);
        }
        tvTitle.setTypeface(App.getBoldTypeface());
    }

    public ProcessDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final ProcessDialog dialog;

        public Builder(Context context) {
            this.dialog = new ProcessDialog(context);
        }

        /**
         * Sets the title before build shows the dialog, so the title is already there when the
         * text is chosen.
         */
        public Builder withTitle(String title) {
            this.dialog.setTitle(title);
            return this;
        }

        public ProcessDialog build() {
            this.dialog.show();
            return this.dialog;
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }
}

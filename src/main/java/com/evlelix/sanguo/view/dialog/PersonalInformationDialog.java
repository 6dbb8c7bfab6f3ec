/*
 * Collects a name, an ID number and a phone number in a full-screen form. The builder can prefill
 * the phone field by passing the number as the dialog's content, and it shows the dialog. On the
 * positive button, the three texts and the dialog itself go to a four-argument callback. The
 * dialog never closes itself here, so the callback decides whether to dismiss it by using the
 * passed `Dialog`.
 */
package com.evlelix.sanguo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.rx.Rxv;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import rx.functions.Func4;

@Data
@EqualsAndHashCode(callSuper = false)
public class PersonalInformationDialog extends AbstractBaseDialog {

    @BindView(R.id.editName)
    EditText etName;
    @BindView(R.id.editId)
    EditText etId;
    @BindView(R.id.editTel)
    EditText etTel;
    @BindView(R.id.positive)
    Button btnPositive;

    @ToString.Include(name = "func")
    private Func4<String, String, String, Dialog, Boolean> confirmCallback = null;

    /**
     * The constructor is package-private, so code outside this package must go through
     * `newBuilder`.
     */
    PersonalInformationDialog(Context context) {
        super(context);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        this.setFullScreen(true);
        this.setTitle(R.string.pi_title);
        Rxv.clicks(btnPositive, this::onPositiveClick);
        // The content slot carries the phone number, as the builder's `setContent(tel)` shows. It
        // prefills the phone field.
        etTel.setText(getContent());
    }

    // Passes name, ID and phone number together with this dialog to the callback.
    private void onPositiveClick(View view) {
        // With no callback set, the button does nothing and the dialog stays open. The texts are
        // read at click time, so they may be empty strings.
        if (confirmCallback != null) {
            confirmCallback.call(etName.getText().toString(), etId.getText().toString(),
                    etTel.getText().toString(), this);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_personal_infomation;
    }

    public static PersonalInformationDialogBuilder newBuilder(Context context) {
        return new PersonalInformationDialogBuilder(context);
    }

    public static class PersonalInformationDialogBuilder {
        private final PersonalInformationDialog dialog;

        public PersonalInformationDialogBuilder(Context context) {
            dialog = new PersonalInformationDialog(context);
        }

        /**
         * The phone number is stored as the dialog's content and later copied into the phone
         * field.
         */
        public PersonalInformationDialogBuilder setContent(String tel) {
            dialog.setContent(tel);
            return this;
        }

        public PersonalInformationDialogBuilder setConfirmCallback(Func4<String, String, String, Dialog, Boolean>
                                                                           confirmCallback) {
            dialog.setConfirmCallback(confirmCallback);
            return this;
        }

        // Shows the dialog and returns it.
        public PersonalInformationDialog build() {
            dialog.show();
            return dialog;
        }

    }
}

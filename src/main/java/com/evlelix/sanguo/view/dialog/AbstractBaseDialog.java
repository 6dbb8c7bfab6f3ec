/*
 * Base for the app's dialogs: a subclass supplies a layout id and a setup hook. onCreate inflates
 * the layout, binds views with ButterKnife, registers the dialog as its own cancel and dismiss
 * listener, runs the hook, then may widen the window and play an opening sound. Dismissal releases
 * the bindings and plays a closing sound. The title setters also keep the title as text, so
 * subclasses can read it back through the Lombok-generated getter.
 */
package com.evlelix.sanguo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.support.Resource;

import lombok.Data;

@Data
public abstract class AbstractBaseDialog extends Dialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    /**
     * Handle returned by ButterKnife.bind in onCreate and released in onDismiss.
     */
    private Unbinder binder;
    /**
     * Read only after initEventAndData returns, so a subclass can turn it on from inside that
     * hook.
     */
    protected boolean fullScreen;
    private String content;
    private String title;
    public AbstractBaseDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {

    }

    /**
     * A subclass may override these to return null, which skips the sound in onCreate or
     * onDismiss.
     */
    protected String getOpenEffect() {
        return Resource.getEffect("界面开启");
    }

    protected String getCloseEffect() {
        return Resource.getEffect("界面关闭");
    }

    protected abstract void initEventAndData(Bundle savedInstanceState);

    protected abstract int getLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        binder = ButterKnife.bind(this);
        setOnDismissListener(this);
        setOnCancelListener(this);
        // Runs after binding so the hook can use bound views, and before the fullScreen check so a
        // flag the hook sets is honoured.
        initEventAndData(savedInstanceState);

        if (fullScreen) {
            Window window = getWindow();
            // Ten pixels of left padding and none elsewhere; with MATCH_PARENT below, the window
            // fills the screen's width and height.
            window.getDecorView().setPadding(10, 0, 0, 0);
            window.setWindowAnimations(R.style.dialogWindowAnim);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }

        if(getOpenEffect() != null) {
            SoundEffects.playEffect(getOpenEffect());
        }
    }


    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (binder != null) {
            binder.unbind();
        }

        if(getCloseEffect() != null)
        {
            SoundEffects.playEffect(getCloseEffect());
        }
    }

    /**
     * Each overload mirrors the window title into the title field so that getTitle returns a
     * String; the resource-id form resolves the text through the context.
     */
    public void setTitle(String title) {
        super.setTitle(title);
        this.title = title;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        this.title = title.toString();
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        this.title = getContext().getString(titleId);

    }
}

/*
 * Shows a full-screen, cancelable list picker: a toolbar with a title and back navigation, an
 * optional content line, and a RecyclerView driven by a caller-supplied DisplayItemAdapter. Item
 * clicks flow from the adapter's listener into onItemClicked, which asks the callback whether to
 * close. The adapter and content must be set before initEventAndData runs, because that is where
 * they are attached to the views. Only setContentText updates the view afterwards.
 */
package com.evlelix.sanguo.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.common.DividerItemDecoration;
import com.evlelix.support.Fusion;
import com.evlelix.support.model.IDisplayItem;

import lombok.Data;
import rx.functions.Func2;

@Data
public class SelectionDialog<T extends IDisplayItem> extends AbstractBaseDialog {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.content)
    TextView tvContent;

    private DisplayItemAdapter<T> adapter;
    /**
     * Receives the clicked index and item. Returning true, or having no callback, closes the
     * dialog; false keeps it open for another pick.
     */
    private Func2<Integer, T, Boolean> func;

    public SelectionDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_select;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setFullScreen(true);

        toolbar.setNavigationOnClickListener((view) -> onNavigationClicked(view));
        toolbar.setTitle(getTitle());
        toolbar.setNavigationContentDescription("返回");

        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 0));
        recyclerView.setAdapter(adapter);

        // Empty content hides the text view entirely rather than showing a blank line.
        if (!Fusion.isEmpty(getContent())) {
            tvContent.setText(getContent());
            tvContent.setTypeface(App.getTypeface());
        } else {
            tvContent.setVisibility(View.GONE);
        }
    }

    private void onNavigationClicked(View view) {
        this.cancel();
    }

    /**
     * Besides storing the adapter, this replaces the adapter's item listener so that clicks reach
     * onItemClicked. The builder routes its adapter through here.
     */
    public void setAdapter(DisplayItemAdapter<T> adapter) {
        this.adapter = adapter;
        this.adapter.setListener((index, item) -> onItemClicked(index, item));
    }

    private void onItemClicked(Integer index, T t) {
        if (func == null || func.call(index, t)) {
            this.cancel();
        }
    }

    /**
     * Can be called after show. It always stores the text, and touches the view only once views
     * are bound: non-empty text shows the view, empty text hides it.
     */
    public void setContentText(String str) {
        this.setContent(str);
        if (tvContent == null) return;
        if (Fusion.isEmpty(str)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(str);
        }
    }

    public static <T extends IDisplayItem> SelectionDialogBuilder<T> builder(Context context) {
        return new SelectionDialogBuilder<T>(context);
    }

    public static class SelectionDialogBuilder<T extends IDisplayItem> {
        private final SelectionDialog<T> dialog;

        public SelectionDialogBuilder(Context context) {
            dialog = new SelectionDialog<T>(context);
        }

        public SelectionDialogBuilder<T> setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public SelectionDialogBuilder<T> setTitleRes(int titleRes) {
            dialog.setTitle(titleRes);
            return this;
        }

        public SelectionDialogBuilder<T> setContent(String content) {
            dialog.setContent(content);
            return this;
        }

        public SelectionDialogBuilder<T> setAdapter(DisplayItemAdapter<T> adapter) {
            dialog.setAdapter(adapter);
            return this;
        }

        public SelectionDialogBuilder<T> setItemCallback(Func2<Integer, T, Boolean> callback) {
            dialog.setFunc(callback);
            return this;
        }

        /**
         * Returns the shown dialog so callers can change its text later with setContentText.
         */
        public SelectionDialog<T> show() {
            dialog.show();
            return dialog;
        }
    }
}

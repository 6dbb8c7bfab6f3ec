/*
 * Lets the user pick the star color at which automatic star searching and merging pauses. Setup
 * reads the saved choice from AutoStarSettingManager to fill the header text and preselect a
 * matching item, then lists the colors in a RecyclerView. Tapping an item records it, refreshes
 * the list and text, and passes the color to the caller's func; a true result closes the dialog.
 * The title and func are set, usually through Builder, before show, because the toolbar reads the
 * title during onCreate.
 */
package com.evlelix.sanguo.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.common.DividerItemDecoration;
import com.evlelix.sanguo.view.star.model.StarColor;
import com.evlelix.sanguo.view.star.model.StarColorDisplayItem;
import com.evlelix.sanguo.view.star.presenter.AutoStarSettingManager;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import rx.functions.Func1;

/**
 * 选择遇到何种颜色星宿时暂停自动寻星合成的对话框
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class StarColorSelectionDialog extends AbstractBaseDialog {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.content)
    TextView tvContent;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Created in initEventAndData over starColorItems and null until then.
     */
    private DisplayItemAdapter<StarColorDisplayItem> adapter;
    private List<StarColorDisplayItem> starColorItems;
    /**
     * Caller's callback: it receives the tapped color and returns true to close the dialog; when
     * it is null, taps only update the selection.
     */
    private Func1<StarColor,Boolean> func;
    private StarColor selectedColor;

    public StarColorSelectionDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Set inside initEventAndData, so the base onCreate sees the flag and makes the window
        // full size.
        setFullScreen(true);

        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        // getTitle returns the String stored by the base class setTitle, so it is whatever was set
        // before show.
        toolbar.setTitle(getTitle());
        toolbar.setNavigationContentDescription("返回");

        initStarColors();
        // The list must exist before syncing so the saved color can be matched; the adapter is
        // still null here, so the refresh does nothing and the adapter built below picks up the
        // selection.
        syncAutoStarColor();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),0));
        adapter = new DisplayItemAdapter<>(R.layout.recycle_list_item,starColorItems);
        adapter.setListener(this::onItemSelected);
        recyclerView.setAdapter(adapter);
    }

    private void onNavigationClick(View view) {
        // cancel also dismisses, so the base onDismiss unbinds the views and plays the closing
        // sound.
        this.cancel();
    }

    private void onItemSelected(Integer position, StarColorDisplayItem item) {
        selectedColor = item.getStarColor();
        refreshAdapter();
        showSelectedColorText();
        if(func != null) {
            try {
                Boolean result = func.call(selectedColor);
                // An exception thrown by the callback is caught below and its message goes into a
                // MessageDialog builder.
                if(result) {
                    cancel();
                }
            } catch (Exception ex) {
                MessageDialog.newBuilder(getContext())
                        .setContent("设置失败：" + ex.getMessage())
                        .build();
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_star_color_select;
    }

    private void initStarColors() {
        List<StarColorDisplayItem> items = new ArrayList<>();
        // Only these two colors can be chosen; a saved color outside this list still shows in the
        // text but leaves selectedColor null.
        items.add(new StarColorDisplayItem(StarColor.PupleStar));
        items.add(new StarColorDisplayItem(StarColor.OrangeStar));
        starColorItems = items;
    }
    private void refreshAdapter() {
        if(starColorItems == null) {
            return;
        }
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void syncAutoStarColor() {
        StarColor starColor = AutoStarSettingManager.getInstance().getAutoStarColorSetting();
        // With no saved color, the text view is left unchanged and nothing is preselected.
        if(starColor != null) {
            tvContent.setText("当前已选择遇到" + starColor.getName()
                    + "星宿时暂停自动寻星合成\n");
        } else {
            return;
        }
        if(starColorItems == null) {
            return;
        }
        for (int i = 0; i < starColorItems.size(); i++) {
            StarColorDisplayItem p = starColorItems.get(i);
            if(p.getStarColor() == starColor) {
                selectedColor = starColor;
                refreshAdapter();
                break;
            }
        }
    }

    private void showSelectedColorText() {
        if(selectedColor != null) {
            tvContent.setText("当前已选择遇到：" + selectedColor.getName() + "星宿时暂停自动寻星合成\n");
        }
    }

    public StarColorSelectionDialog setFunc(Func1<StarColor,Boolean> action) {
        this.func = action;
        return this;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * Holds one dialog created up front; each setter forwards to it, and show displays and returns
     * that same instance.
     */
    public static class Builder{
        private final StarColorSelectionDialog dialog;

        public Builder(Context context) {
            dialog = new StarColorSelectionDialog(context);
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setFunc(Func1<StarColor,Boolean> action) {
            dialog.setFunc(action);
            return this;
        }

        public StarColorSelectionDialog show() {
            dialog.show();
            return dialog;
        }
    }
}

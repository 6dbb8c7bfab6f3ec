/*
 * Lists Things with plus, minus and input controls. Taps don't change counts here but report a
 * delta to the count listener, and the title shows selected/owned as of the last bind.
 */
package com.evlelix.sanguo.view.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.model.entity.Things;

import java.util.List;

import rx.functions.Action2;

public class ThingsAdapter extends DisplayItemAdapter<Things> {

    /**
     * Gets the item and a delta: 1 from plus, -1 from minus, 0 from the input view.
     */
    private Action2<Things, Integer> countListener;

    public ThingsAdapter(List<Things> datas) {
        super(R.layout.recycle_enchant_item, datas);
    }

    public void setCountListener(Action2<Things, Integer> countListener) {
        this.countListener = countListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, Things item) {
        bindThings(holder, item);
    }

    protected void bindThings(BaseViewHolder holder, Things item) {
        // Base binding runs first, so the row listener and title set below override it.
        super.convert(holder, item);
        // no-op listener so a tap on the row itself does nothing
        holder.setOnClickListener(R.id.holder, ThingsAdapter::ignoreClick);
        // E.g. 3 selected of 10 owned shows "(3/10)" after the title.
        holder.setText(R.id.title, item.getTitle() + "(" + item.getSelectedCount() + "/" + item.getCount() + ")");

        holder.setOnClickListener(R.id.plus, v -> {
            increase(item, v);
        });
        holder.setOnClickListener(R.id.minus, v -> {
            decrease(item, v);
        });
        holder.setOnClickListener(R.id.input, v -> clearCount(item, v));

    }

    private void increase(Things item, View v) {
        // Plus is ignored once the selection equals the owned count, e.g. 10/10 sends nothing.
        if (item.getSelectedCount() < item.getCount()) {
            countListener.call(item, 1);
        }
    }

    private void decrease(Things item, View v) {
        // Minus is ignored at zero, so no -1 delta is sent from an empty selection.
        if (item.getSelectedCount() > 0) {
            countListener.call(item, -1);
        }
    }

    private void clearCount(Things item, View v) {
        countListener.call(item, 0);
    }

    private static void ignoreClick(View v) {
    }
}

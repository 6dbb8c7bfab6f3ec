/*
 * Lists enhancement materials with plus, minus and input controls. Taps never change counts here;
 * they report a delta to the click listener, and the title shows the counts as of the last bind.
 */
package com.evlelix.sanguo.view.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.pet.EnhanceMaterial;

import java.util.List;

import rx.functions.Action2;

public class PetAdapter extends DisplayItemAdapter<EnhanceMaterial> {

    /**
     * Gets the material and a delta: 1 from plus, -1 from minus, 0 from the input view.
     */
    private Action2<EnhanceMaterial, Integer> clickListener;

    public PetAdapter(List<EnhanceMaterial> datas) {
        super(R.layout.recycle_enchant_item, datas);
    }

    public void setClickListener(Action2<EnhanceMaterial, Integer> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, EnhanceMaterial item) {
        bindPet(holder, item);
    }

    protected void bindPet(BaseViewHolder holder, EnhanceMaterial item) {
        // Base binding runs first, so the row listener and title set below replace what
        // DisplayItemAdapter set.
        super.convert(holder, item);
        // no-op listener so a tap on the row itself does nothing
        holder.setOnClickListener(R.id.holder, PetAdapter::ignoreClick);
        // E.g. 2 selected out of 5 owned shows "(2/5)" after the title.
        holder.setText(R.id.title, item.getTitle() + "(" + item.getSelectedCount() + "/" + item.getCount() + ")");

        holder.setOnClickListener(R.id.plus, v -> {
            increase(item, v);
        });
        holder.setOnClickListener(R.id.minus, v -> {
            decrease(item, v);
        });
        holder.setOnClickListener(R.id.input, v -> clearCount(item, v));

    }

    private void increase(EnhanceMaterial item, View v) {
        // Plus is ignored once the selection reaches the owned count, e.g. at 5/5 nothing is sent.
        if (item.getSelectedCount() < item.getCount()) {
            clickListener.call(item, 1);
        }
    }

    private void decrease(EnhanceMaterial item, View v) {
        // Minus is ignored at zero, so a -1 delta is never sent from an empty selection.
        if (item.getSelectedCount() > 0) {
            clickListener.call(item, -1);
        }
    }

    private void clearCount(EnhanceMaterial item, View v) {
        clickListener.call(item, 0);
    }

    private static void ignoreClick(View v) {
    }
}

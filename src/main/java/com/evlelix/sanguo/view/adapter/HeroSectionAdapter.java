/*
 * Section list of heroes whose content titles are prefixed with a formation position name taken
 * from the row's layout position.
 */
package com.evlelix.sanguo.view.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.data.Formations;
import com.evlelix.sanguo.model.HeroSection;

import java.util.List;

public class HeroSectionAdapter extends SectionAdapter<HeroSection> {

    public HeroSectionAdapter(List<HeroSection> datas) {
        super(datas);
    }

    @Override
    protected void bindSection(BaseViewHolder holder, HeroSection item) {
        bindHeroSection(holder, item);
    }

    protected void bindHeroSection(BaseViewHolder holder, HeroSection item) {
        super.bindSection(holder, item);
        // The default section binding runs first, then the title is replaced by "name:title", e.g.
        // row 0 shows Formations.positionName(0) before the colon.
        holder.setText(R.id.title, Formations.positionName(holder.getLayoutPosition()) + ":" + item.getTitle());
    }
}

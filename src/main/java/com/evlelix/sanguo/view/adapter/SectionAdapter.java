/*
 * Base adapter for section lists. Content rows get a title, plus content, gadget and avatar that
 * are each hidden with GONE when null, and a guide-filtered click callback. Header rows go to
 * bindHeader, empty here, for subclasses to fill. Subclasses may also override bindSection and
 * call back into it.
 */
package com.evlelix.sanguo.view.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.model.Section;
import com.evlelix.sanguo.model.guide.GuideType;
import com.evlelix.support.Resource;

import java.util.List;

import rx.functions.Action2;

public class SectionAdapter<T extends Section> extends BaseSectionQuickAdapter<T, BaseViewHolder> {

    private Action2<Integer, T> listener;

    private GuideType[] guideTypes;

    public void setListener(Action2<Integer, T> listener) {
        this.listener = listener;
    }

    public void setGuideTypes(GuideType... guideTypes){
        this.guideTypes = guideTypes;
    }

    public SectionAdapter(int layoutResId, List<T> data) {
        // Header layout id is passed as 0; content rows use layoutResId.
        super(layoutResId, 0, data);
        isFirstOnly(false);
        openLoadAnimation(6);
    }

    public SectionAdapter(List<T> datas) {
        this(R.layout.item_section_content, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, T item) {
        bindSection(holder, item);
    }

    protected void bindHeader(BaseViewHolder holder, T item) {
    }

    protected void bindSection(BaseViewHolder holder, T item) {
        holder.setText(R.id.title, item.getTitle());
        // Only null hides a view; an empty string still shows it.
        if (item.getContent() != null) {
            holder.setVisible(R.id.content, View.VISIBLE);
            holder.setText(R.id.content, item.getContent());
        } else {
            holder.setVisible(R.id.content, View.GONE);
        }
        if (item.getGadget() != null) {
            holder.setVisible(R.id.gadget, View.VISIBLE);
            holder.setText(R.id.gadget, item.getGadget());
        } else {
            holder.setVisible(R.id.gadget, View.GONE);
        }

        if (item.getAvatar() != null) {
            holder.setVisible(R.id.avator, View.VISIBLE);
            // The bitmap is loaded synchronously on every bind.
            holder.setImageBitmap(R.id.avator, Resource.loadBitmap(App.getAppContext(), item.getAvatar()));
        } else {
            holder.setVisible(R.id.avator, View.GONE);
        }

        View view = holder.getView(R.id.holder);
        // Click handling is attached only if a listener is set at bind time.
        if(listener!=null && view !=null) {
            Rxv.clicks(view, v->dispatchClick(holder, item, v));
        }
    }

    private void dispatchClick(BaseViewHolder holder, Section item, View v) {
        // The position is read at tap time, and guide-blocked positions are dropped before the
        // listener runs.
        if(GuideType.blockListForGuide(holder.getAdapterPosition(), guideTypes)){
            return;
        }

        this.listener.call(holder.getAdapterPosition(), (T) item);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, T item) {
        bindHeader(helper, item);
    }
}

/*
 * Binds IDisplayItem rows into a list item layout: title, content, gadget, an optional action
 * label and avatar, plus a click callback filtered by guide state. Because rows are recycled,
 * convert caches each view's layout defaults in view tags and restores them before applying
 * per-item changes. The cached defaults are the content text size and the avatar drawable.
 * Subclasses such as ThingsAdapter and PetAdapter call convert first, then override the title and
 * attach their own button listeners.
 */
package com.evlelix.sanguo.view.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.model.guide.GuideType;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;
import com.evlelix.support.model.IActionItem;
import com.evlelix.support.model.IDisplayItem;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action2;

public class DisplayItemAdapter<T extends IDisplayItem> extends BaseQuickAdapter<T, BaseViewHolder> {

    /**
     * Receives the adapter position and item of a tapped row; while null, no click handling is
     * attached during binding.
     */
    private Action2<Integer, T> listener;

    /**
     * Guide types handed to GuideType.blockListForGuide to suppress row clicks; may stay null.
     */
    private GuideType[] guideTypes;

    /**
     * Boxed so that null means the layout's own title size is kept.
     */
    private Float titleTextSizeSp;

    public DisplayItemAdapter() {
        this(new ArrayList<>());
    }

    public DisplayItemAdapter(List<T> datas) {
        this(R.layout.recycle_list_item, datas);
    }

    public DisplayItemAdapter(int layoutResId, List<T> datas) {
        super(layoutResId, datas);
        // The load animation replays whenever a row scrolls into view, not only the first time,
        // using the X-axis flip for 500 ms.
        isFirstOnly(false);
        openLoadAnimation(new RotationXAnimation());
        setDuration(500);
    }

    public void setGuideTypes(GuideType... guideTypes) {
        this.guideTypes = guideTypes;
    }

    public void setTitleTextSizeSp(float titleTextSizeSp) {
        this.titleTextSizeSp = titleTextSizeSp;
    }

    @Override
    protected void convert(BaseViewHolder holder, T item) {
        TextView contentView = holder.getView(R.id.content);
        // The tag holds the content text size from the layout, in pixels, captured on the first
        // bind of this view so later shrinking can be undone.
        Object layoutContentSize = contentView.getTag(R.id.content);
        if (layoutContentSize == null) {
            layoutContentSize = contentView.getTextSize();
            contentView.setTag(R.id.content, layoutContentSize);
        }
        // The original size is restored before deciding again; without it a recycled row that once
        // shrank would stay small for short content.
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) layoutContentSize);
        if (item.getContent() != null) {
            // Content with six or more lines, e.g. "a\nb\nc\nd\ne\nf" splitting into 6 parts,
            // drops to 12 sp; split discards trailing empty strings, so trailing newlines do not
            // add lines.
            int lines = item.getContent().split("\n").length;
            if (lines >= 6) {
                holder.setTextSize(R.id.content, 12f);
            }
        }

        holder.setText(R.id.title, item.getTitle());

        if (this.titleTextSizeSp != null) {
            holder.setTextSize(R.id.title, titleTextSizeSp);
        }

        holder.setText(R.id.content, item.getContent());
        holder.setText(R.id.gadget, item.getGadget());
        // The action label is hidden on every bind and shown again only for an IActionItem with
        // non-empty action text.
        holder.setVisible(R.id.action, View.GONE);
        if (item instanceof IActionItem) {
            String action = ((IActionItem) item).getAction();
            if (!Fusion.isEmpty(action)) {
                holder.setVisible(R.id.action, View.VISIBLE);
                holder.setText(R.id.action, action);
            }
        }

        ImageView avatarView = holder.getView(R.id.avator);
        // The layout's original avatar drawable is stored once, wrapped in an array, so it can be
        // put back when an item has no loadable avatar.
        if (avatarView != null && avatarView.getTag(R.id.avator) == null) {
            avatarView.setTag(R.id.avator, new Drawable[]{avatarView.getDrawable()});
        }
        Bitmap bitmap = null;
        if (!Fusion.isEmpty(item.getAvatar())) {
            bitmap = Resource.loadBitmap(App.getAppContext(), item.getAvatar());
        }
        // The original drawable comes back both when the avatar name is empty and when loading
        // returns null.
        if (bitmap != null) {
            holder.setImageBitmap(R.id.avator, bitmap);
        } else if (avatarView != null) {
            avatarView.setImageDrawable(((Drawable[]) avatarView.getTag(R.id.avator))[0]);
        }

        if (Fusion.isEmpty(item.getGadget())) {
            // INVISIBLE rather than GONE keeps the gadget's space in the row so the layout does
            // not shift.
            holder.setVisible(R.id.gadget, View.INVISIBLE);
        } else {
            holder.setVisible(R.id.gadget, View.VISIBLE);
        }

        View holderView = holder.getView(R.id.holder);
        if (listener != null && holderView != null) {
            // The position is read at tap time, not bind time, because the row may have moved.
            // Taps are dropped when the guide blocks that position or the holder is no longer
            // bound, which gives a negative position.
            Rxv.clicks(holderView, v -> {
                if (GuideType.blockListForGuide(holder.getAdapterPosition(), guideTypes)) {
                    return;
                }
                if (holder.getAdapterPosition() >= 0) {
                    listener.call(holder.getAdapterPosition(), item);
                }
            });
        }
    }

    public Action2<Integer, T> getListener() {
        return listener;
    }

    public void setListener(Action2<Integer, T> listener) {
        this.listener = listener;
    }
}

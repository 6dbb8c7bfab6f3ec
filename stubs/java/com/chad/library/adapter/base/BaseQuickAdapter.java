// Stand-in for com.chad.library.adapter.base.BaseQuickAdapter (as in the modified BaseRecyclerViewAdapterHelper 2.x copy the
// project used): the library is not served; only the members this project calls. No header or footer views.
package com.chad.library.adapter.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.chad.library.adapter.base.animation.BaseAnimation;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int ALPHAIN = 1;
    public static final int SCALEIN = 2;
    public static final int SLIDEIN_BOTTOM = 3;
    public static final int SLIDEIN_LEFT = 4;
    public static final int SLIDEIN_RIGHT = 5;
    public static final int EMPTY_VIEW = 0x00000555;

    // Set by the app when touch exploration is switched off; nothing here reads it.
    public static long closeTouchExplorationTime;

    protected int mLayoutResId;
    protected List<T> mData;
    private View emptyView;
    private boolean openAnimationEnable;
    private boolean firstOnly = true;
    private int animationType = ALPHAIN;
    private BaseAnimation customAnimation;
    // 0 leaves each animator's own duration.
    private int duration;
    private int lastPosition = -1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    protected abstract void convert(K helper, T item);

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        lastPosition = -1;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setData(int index, T data) {
        mData.set(index, data);
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    /**
     * Always 0 here, because this stub keeps no header views; the library returns 1 while a header
     * layout is set, which shifts the index that setData notifies.
     */
    public int getHeaderLayoutCount() {
        return 0;
    }

    // Shown as the only row while the list is empty.
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    public void isFirstOnly(boolean firstOnly) {
        this.firstOnly = firstOnly;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    // Types outside ALPHAIN..SLIDEIN_RIGHT keep the animation chosen before.
    public void openLoadAnimation(int animationType) {
        openAnimationEnable = true;
        customAnimation = null;
        if (animationType >= ALPHAIN && animationType <= SLIDEIN_RIGHT) {
            this.animationType = animationType;
        }
    }

    public void openLoadAnimation(BaseAnimation animation) {
        openAnimationEnable = true;
        customAnimation = animation;
    }

    public void closeLoadAnimation() {
        openAnimationEnable = false;
    }

    @Override
    public int getItemCount() {
        return mData.isEmpty() && emptyView != null ? 1 : mData.size();
    }

    /** A row's id is its position, so adapters with stable ids keep each row's view. */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return mData.isEmpty() && emptyView != null ? EMPTY_VIEW : getDefItemViewType(position);
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) {
            if (emptyView.getParent() != null) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            // Here the empty view itself becomes the row, detached from any earlier parent and
            // sized to fill the list; the library instead places it inside a FrameLayout of its
            // own.
            emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return (K) new BaseViewHolder(emptyView);
        }
        return createBaseViewHolder(parent, mLayoutResId);
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return (K) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == EMPTY_VIEW) {
            return;
        }
        convert(holder, mData.get(position));
        // Runs on every bind, or with isFirstOnly(true) only for rows past the last one animated.
        if (openAnimationEnable && (!firstOnly || position > lastPosition)) {
            for (Animator animator : customAnimation != null
                    ? customAnimation.getAnimators(position, holder.itemView) : animators(holder.itemView)) {
                if (duration > 0) {
                    animator.setDuration(duration);
                }
                animator.setInterpolator(new LinearInterpolator());
                animator.start();
            }
            lastPosition = position;
        }
    }

    private Animator[] animators(View view) {
        switch (animationType) {
            case SCALEIN:
                return new Animator[]{ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f),
                        ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f)};
            case SLIDEIN_BOTTOM:
                return new Animator[]{ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0)};
            case SLIDEIN_LEFT:
                return new Animator[]{ObjectAnimator.ofFloat(view, "translationX", -view.getRootView().getWidth(), 0)};
            case SLIDEIN_RIGHT:
                return new Animator[]{ObjectAnimator.ofFloat(view, "translationX", view.getRootView().getWidth(), 0)};
            default:
                return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)};
        }
    }
}

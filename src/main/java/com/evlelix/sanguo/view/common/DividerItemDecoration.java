/*
 * Draws separators between RecyclerView children. The constructor takes the drawable from the
 * theme's listDivider attribute, and getItemOffsets reserves dividerHeight pixels under every
 * item. onDraw then paints one strip per visible child, placed according to the orientation given
 * at construction.
 */
package com.evlelix.sanguo.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 重写ItemDecoration实现分隔线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * 通过获取主题里的属性listDivider
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    /**
     * Thickness in pixels of both the reserved gap and the painted strip.
     */
    private int dividerHeight = 2;

    private Drawable divider;

    private Paint paint;

    private int orientation = 0;

    /**
     * 通过在构造函数中获取listDivider
     */
    public DividerItemDecoration(Context context, int orientation) {
        // Only LinearLayoutManager.HORIZONTAL or VERTICAL is accepted; any other value throws.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;
        final TypedArray array = context.obtainStyledAttributes(ATTRS);
        divider = array.getDrawable(0);
        // The TypedArray is recycled right after reading, as the framework requires. divider may
        // be null if the theme defines no listDivider, which the draw methods check.
        array.recycle();
    }

    /**
     * 关键步骤设置偏移量
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The gap is always taken below the item, whatever the orientation.
        outRect.set(0, 0, 0, dividerHeight);
    }

    /**
     * 绘制分隔线
     */
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        // A VERTICAL list goes to drawHorizontal, and any other value goes to drawVertical.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(canvas, parent);
        } else {
            drawVertical(canvas, parent);
        }
    }

    // 水平分割线的绘制
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each strip starts under the child's bottom margin, spans the parent's width inside
            // its padding, and is dividerHeight tall.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    // 垂直分割线的绘制
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Here the strip sits right of the child's right margin, is dividerHeight wide, and
            // spans the parent's padded height.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}

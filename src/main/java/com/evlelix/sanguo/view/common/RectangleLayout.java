/*
 * RelativeLayout whose height is forced to half its measured width, so a width of 300 px gives a
 * height of 150 px.
 */
package com.evlelix.sanguo.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RectangleLayout extends RelativeLayout {

    public RectangleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RectangleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = width / 2;

        // super.onMeasure measured the children against the original height spec, and they are not
        // measured again for the halved height.
        setMeasuredDimension(width, height);
    }
}

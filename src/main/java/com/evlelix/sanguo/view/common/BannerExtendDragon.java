/*
 * Uses the same layout and the same XML tag rule as Banner, but clicks go to both the info text
 * and the whole view. setActionText always makes the action visible, even for empty text, and
 * leaves the info text's layout rules as they are.
 */
package com.evlelix.sanguo.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlelix.sanguo.R;
import com.evlelix.support.Fusion;

public class BannerExtendDragon extends RelativeLayout {

    private TextView infoView;
    private TextView actionView;

    public BannerExtendDragon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerExtendDragon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.banner, this);
        actionView = findViewById(R.id.action);
        infoView = findViewById(R.id.info);

        String tag = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "tag");
        if (Fusion.isEmpty(tag)) {
            actionView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Both registrations share one listener, so it may receive either the info view or the
        // banner as its argument.
        infoView.setOnClickListener(l);
        super.setOnClickListener(l);
    }

    public void setInfo(String info) {
        infoView.setText(info);
    }

    public void setActionText(String actionText) {
        actionView.setText(actionText);
        actionView.setVisibility(VISIBLE);
    }
}

/*
 * Compound view that inflates the banner layout with an info text and an optional action text. The
 * action starts hidden unless the layout XML sets android:tag, and setActionText later shows or
 * hides it, pinning the info text to its left or releasing that rule. Click listeners go only to
 * the action view, not to the banner itself.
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

public class Banner extends RelativeLayout {

    private TextView infoView;
    private TextView actionView;

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.banner, this);

        actionView = findViewById(R.id.action);
        infoView = findViewById(R.id.info);


        // Reads the raw android:tag attribute; attrs is dereferenced here, so this view has to be
        // inflated from XML.
        String tag = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "tag");
        if (Fusion.isEmpty(tag)) {
            actionView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        actionView.setOnClickListener(l);
    }

    public void setInfo(String info) {
        infoView.setText(info);
    }

    public void appendInfo(String info) {
        infoView.append(info);
    }

    public void setActionText(String actionText) {
        LayoutParams params = (LayoutParams) infoView.getLayoutParams();
        if (Fusion.isEmpty(actionText)) {
            actionView.setVisibility(View.GONE);

            // An anchor of 0 clears the LEFT_OF rule, letting the info text use the space the
            // action gave up.
            params.addRule(RelativeLayout.LEFT_OF, 0);
        } else {
            actionView.setVisibility(View.VISIBLE);
            params.addRule(RelativeLayout.LEFT_OF, R.id.action);
        }
        // Setting the params back makes the changed rule take effect in the next layout.
        infoView.setLayoutParams(params);

        actionView.setText(actionText);
    }
}

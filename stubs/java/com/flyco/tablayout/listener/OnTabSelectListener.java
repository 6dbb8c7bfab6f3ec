// Stand-in for com.flyco.tablayout.listener.OnTabSelectListener: FlycoTabLayout is not served; only the members this project calls.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}

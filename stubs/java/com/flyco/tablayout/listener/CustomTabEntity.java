// Stand-in for com.flyco.tablayout.listener.CustomTabEntity: FlycoTabLayout is not served; only the members this project calls.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}

/*
 * Tab listener that plays the effect named by the string "动作" on both select and reselect, then
 * calls onClick, so implementers handle both cases in one method.
 */
package com.evlelix.sanguo.view.adapter;

import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.support.Resource;
import com.flyco.tablayout.listener.OnTabSelectListener;

public interface TabSelectListener extends OnTabSelectListener {
    @Override
    default void onTabSelect(int position) {
        SoundEffects.playEffect(Resource.getEffect("动作"));
        onClick(position);
    }

    @Override
    default void onTabReselect(int position) {

        SoundEffects.playEffect(Resource.getEffect("动作"));
        onClick(position);
    }

    void onClick(int position);
}

/*
 * View callbacks that show a list of game sections or reset the sections already shown.
 */
package com.evlelix.sanguo.presenter.contract;

import com.evlelix.sanguo.base.BaseView;
import com.evlelix.sanguo.model.entity.GameSection;

import java.util.List;

public interface SectionContract {

    interface SectionView extends BaseView {

        void showSections(List<GameSection> sections);

        void resetSections();
    }
}

/*
 * Holds one step's outcome of a coin-gain action and shows it as a display item: the title is the
 * coin count plus a label, and the avatar image is picked from the multiplier.
 */
package com.evlelix.sanguo.model.result;

import com.evlelix.support.model.IDisplayItem;

import lombok.Data;

@Data
public class DianjinStepResult implements IDisplayItem {

    private int baojiValue; // 暴击倍数
    private int tongqian; // 获得铜钱数量

    @Override
    public String getTitle() {
        return "" + tongqian + "铜钱";
    }

    @Override
    public String getAvatar() {
        // Images step by multiplier: 1 and 2 each have their own image, 3 to 6 share coinx6, and
        // anything above 6 uses coinx10; for example, 4 gives coinx6.png and 0 also falls into the
        // coinx6 branch.
        if (baojiValue == 1) {
            return "UI/coinx1.png";
        } else if (baojiValue == 2) {
            return "UI/coinx2.png";
        } else if (baojiValue <= 6) {
            return "UI/coinx6.png";
        } else {
            return "UI/coinx10.png";
        }
    }

    @Override
    public String getContent() {
        return null;
    }

    @Override
    public String getGadget() {
        return null;
    }
}

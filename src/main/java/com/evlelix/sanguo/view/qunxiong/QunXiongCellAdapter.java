/*
 * Binds each board cell to one row of a RecyclerView list. convert builds a title, a description
 * and an accessibility description from the cell, and for a null cell it clears the row and hides
 * it. The two setters hold state that convert reads on every bind: currentIndex marks the cell at
 * the current position, and indexOnly picks the title format. The setters do not rebind anything,
 * so rows already on screen keep their old titles until the adapter is notified.
 */
package com.evlelix.sanguo.view.qunxiong;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.model.entity.QunXiongBoardCell;

import java.util.List;

/**
 * 群雄棋盘格子适配器。
 */
public class QunXiongCellAdapter extends BaseQuickAdapter<QunXiongBoardCell, BaseViewHolder> {

    /**
     * Compared with each cell's getCellIndex to add the current-position suffix. It defaults to 0,
     * so a cell with index 0 is marked current until setCurrentIndex is called.
     */
    private int currentIndex;

    /**
     * When true the title drops the step number, so it reads "第5格:X" instead of "3步:第5格X".
     */
    private boolean indexOnly;

    public QunXiongCellAdapter(List<QunXiongBoardCell> data) {
        super(R.layout.item_qunxiong_cell, data);
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setIndexOnly(boolean indexOnly) {
        this.indexOnly = indexOnly;
    }

    @Override
    protected void convert(BaseViewHolder helper, QunXiongBoardCell item) {
        // Any of these views may be absent from the layout, which is why every use below is
        // null-checked.
        View holderView = helper.getView(R.id.holder);
        View gadgetView = helper.getView(R.id.gadget);
        View contentView = helper.getView(R.id.content);

        // A null cell leaves a placeholder. Its text is cleared so a recycled row shows nothing
        // stale, and the holder stays INVISIBLE rather than GONE so it keeps its space. It is also
        // made unfocusable so accessibility skips it.
        if (item == null) {
            helper.setText(R.id.title, "");
            helper.setText(R.id.content, "");
            helper.setText(R.id.gadget, "");
            if (gadgetView != null) {
                gadgetView.setVisibility(View.GONE);
            }

            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }

            if (holderView != null) {
                holderView.setVisibility(View.INVISIBLE);
                holderView.setFocusable(false);
                holderView.setContentDescription("");
            }

            return;
        }

        // Visibility and focus are restored because a recycled row may have been hidden by the
        // null branch.
        if (holderView != null) {
            holderView.setVisibility(View.VISIBLE);
            holderView.setFocusable(true);
        }

        if (gadgetView != null) {
            gadgetView.setVisibility(View.GONE);
        }

        String desc = formatDesc(item.getDisplayDesc());

        if (contentView != null) {
            contentView.setVisibility(desc.length() == 0 ? View.GONE : View.VISIBLE);
        }

        boolean current = item.getCellIndex() == currentIndex;
        // The 1-based adapter position gives the step number. For example, position 2 with cell 14
        // gives "3步:第14格…". If the holder has no position yet (RecyclerView.NO_POSITION, -1), the
        // step reads 0.
        int step = helper.getAdapterPosition() + 1;
        String type = QunXiongBoardCell.getCellTypeName(item.getCellType());
        String title;
        if (indexOnly) {
            title = "第" + item.getCellIndex() + "格:" + type;
        } else {
            title = step + "步:第" + item.getCellIndex() + "格" + type;
        }

        if (current) {
            title += "（当前位置）";
        }

        helper.setText(R.id.title, title);
        helper.setText(R.id.content, desc);
        helper.setText(R.id.gadget, "");

        if (holderView != null) {
            // The spoken text joins the title and description and turns line breaks into full
            // stops. For example, "第5格:X" with "A\n胜利奖励B" becomes "第5格:X。A。胜利奖励B".
            String description = desc.length() == 0 ? title : title + "。" + desc.replace('\n', '。');
            holderView.setContentDescription(description);
        }
    }

    /**
     * Trims the text and moves each reward clause onto its own line by replacing the comma before
     * it. For example, "击败首领，胜利奖励X，失败奖励Y" becomes "击败首领\n胜利奖励X\n失败奖励Y". A null input gives "",
     * which hides the content view.
     */
    private String formatDesc(String desc) {
        if (desc == null) {
            return "";
        }

        return desc.trim()
                .replace("，失败奖励", "\n失败奖励")
                .replace("， 胜利奖励", "\n胜利奖励")
                .replace("，胜利奖励", "\n胜利奖励");
    }
}

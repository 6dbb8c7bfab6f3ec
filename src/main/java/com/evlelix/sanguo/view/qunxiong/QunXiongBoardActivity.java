/*
 * Shows the full Qunxiong board as up to 28 cells laid around the edge of an 8×8 GridLayout. start
 * passes the cells and the current index as Intent extras. initEventAndData fixes the layout,
 * reads those extras and posts the board build, so cell sizes are computed only after the
 * container has been measured. layoutBoard runs computeCellSize before addCellViews because the
 * views use the sizes it sets. Each cell is a focusable TextView, and the cells are chained in
 * index order for key focus and, on API 22 and above, for accessibility traversal.
 */
package com.evlelix.sanguo.view.qunxiong;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.model.entity.QunXiongBoardCell;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 群雄棋盘大图展示页
 */
public class QunXiongBoardActivity extends BaseActivity<GamePresenter> {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.info)
    TextView tvInfo;

    @BindView(R.id.boardContainer)
    GridLayout boardContainer;

    /**
     * Cell index to mark as the current position. Defaults to 0 when the extra is absent.
     */
    private int currentCellIndex;

    private ArrayList<QunXiongBoardCell> cells;

    /** 每个格子的实际控件宽度，单位px */
    private int cellWidth;

    /** 每个格子的实际控件高度，单位px */
    private int cellHeight;

    /** 格子之间的间距，单位px */
    private int cellMargin;

    /** 格子内边距，单位px */
    private int cellPadding;

    /** 字体大小，单位sp */
    private int textSize;

    @Override
    protected int getLayout() {
        return R.layout.activity_qunxiong_board;
    }

    /**
     * 启动群雄棋盘大图展示页
     */
    public static void start(Context context, List<QunXiongBoardCell> cells, int currentCellIndex) {
        // The extra keys must match the ones read in initEventAndData.
        Intent intent = new Intent(context, QunXiongBoardActivity.class);
        intent.putExtra("currentCellIndex", currentCellIndex);
        // A null list becomes an empty one. The copy is an ArrayList, so it is stored through the
        // Serializable extra overload and read back with getSerializableExtra.
        intent.putExtra("cells", new ArrayList<>(cells == null ? new ArrayList<>() : cells));
        context.startActivity(intent);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setToolBar(toolbar, "完整棋盘");
        // Runs before the extras are read; it needs only the bound views.
        adjustBoardLayout();
        currentCellIndex = getIntent().getIntExtra("currentCellIndex", 0);
        cells = (ArrayList<QunXiongBoardCell>) getIntent().getSerializableExtra("cells");
        setupBoard();
    }

    /**
     * 调整页面布局，隐藏说明文字，棋盘放在工具栏下方
     */
    private void adjustBoardLayout() {
        tvInfo.setVisibility(View.GONE);
        RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) this.boardContainer
                .getLayoutParams();
        containerLayoutParams.addRule(RelativeLayout.BELOW, R.id.toolbar);
        this.boardContainer.setLayoutParams(containerLayoutParams);
    }

    /**
     * 设置棋盘，等容器完成布局后再计算格子尺寸
     */
    private void setupBoard() {
        final List<QunXiongBoardCell> sortedCells = sortValidCells(cells);
        boardContainer.setContentDescription(null);
        // Posting delays the build until after the container's layout pass, so getWidth and
        // getHeight in computeCellSize return measured sizes rather than 0.
        boardContainer.post(() -> layoutBoard(sortedCells));
    }

    private void layoutBoard(List<QunXiongBoardCell> sortedCells) {
        computeCellSize();
        addCellViews(sortedCells);
    }

    /**
     * 过滤并按 cellIndex 升序排序棋盘格
     */
    private List<QunXiongBoardCell> sortValidCells(List<QunXiongBoardCell> source) {
        final List<QunXiongBoardCell> result = new ArrayList<>();
        if (source != null) {
            for (QunXiongBoardCell cell : source) {
                if (cell != null) {
                    result.add(cell);
                }
            }
        }
        Collections.sort(result, new java.util.Comparator<QunXiongBoardCell>() {
            @Override
            public int compare(QunXiongBoardCell a, QunXiongBoardCell b) {
                // Orders cells by ascending cellIndex, so list position i matches path position i
                // in gridPosition.
                return a.getCellIndex() - b.getCellIndex();
            }
        });
        return result;
    }

    /**
     * 创建并添加棋盘格子 View，并按格子顺序串联焦点和无障碍遍历顺序
     */
    private void addCellViews(List<QunXiongBoardCell> cellList) {
        boardContainer.removeAllViews();
        // The perimeter of an 8×8 grid has 8+7+7+6 = 28 cells, so any cells past 28 are left out.
        int totalCells = Math.min(28, cellList == null ? 0 : cellList.size());
        List<View> cellViews = new ArrayList<View>();
        for (int i = 0; i < totalCells; i++) {
            TextView cellView = createCellView(cellList.get(i));
            // The offset of i+1 gives every cell a distinct, non-zero id. The focus and traversal
            // setters below refer to cells by these ids.
            int viewId = 0x70000000 + i + 1;
            cellView.setId(viewId);
            int[] pos = gridPosition(i);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(pos[0], 1, 1f),
                    GridLayout.spec(pos[1], 1, 1f));
            params.width = cellWidth;
            params.height = cellHeight;
            int m = cellMargin;
            params.setMargins(m, m, m, m);
            boardContainer.addView(cellView, params);
            cellViews.add(cellView);
        }
        // Links each cell to the one before it. Forward, right and down move to the next index,
        // and up and left move back. This follows the path order, not the on-screen direction.
        for (int i = 1; i < cellViews.size(); i++) {
            View current = cellViews.get(i);
            View previous = cellViews.get(i - 1);
            previous.setNextFocusForwardId(current.getId());
            previous.setNextFocusRightId(current.getId());
            current.setNextFocusUpId(previous.getId());
            current.setNextFocusLeftId(previous.getId());
            previous.setNextFocusDownId(current.getId());
            if (Build.VERSION.SDK_INT >= 22) {
                current.setAccessibilityTraversalAfter(previous.getId());
                previous.setAccessibilityTraversalBefore(current.getId());
            }
        }
        // The chain ends point to themselves, so focus stops at the first and last cells instead
        // of leaving the board. On API 22 and above, the outer accessibility links are set to
        // NO_ID.
        if (!cellViews.isEmpty()) {
            cellViews.get(0).setNextFocusUpId(cellViews.get(0).getId());
            cellViews.get(cellViews.size() - 1).setNextFocusDownId(cellViews.get(cellViews.size() - 1).getId());
            cellViews.get(cellViews.size() - 1).setNextFocusForwardId(cellViews.get(cellViews.size() - 1).getId());
            cellViews.get(cellViews.size() - 1).setNextFocusRightId(cellViews.get(cellViews.size() - 1).getId());
            if (Build.VERSION.SDK_INT >= 22) {
                cellViews.get(0).setAccessibilityTraversalBefore(View.NO_ID);
                cellViews.get(cellViews.size() - 1).setAccessibilityTraversalAfter(View.NO_ID);
            }
        }
    }

    /**
     * 创建单个格子视图
     */
    private TextView createCellView(QunXiongBoardCell cellData) {
        TextView tv = new TextView(this);
        String infoText = describeCell(cellData);
        // Only a cell whose index equals currentCellIndex gets the extra current-position line.
        if (cellData.getCellIndex() == currentCellIndex) {
            infoText += "\n当前位置";
        }
        tv.setText(infoText);
        String displayDesc = cellData.getDisplayDesc() == null ? "" : cellData.getDisplayDesc().trim();
        // The spoken description adds the trimmed displayDesc when it is not blank. Newlines
        // become Chinese commas so a screen reader reads the text as one phrase.
        tv.setContentDescription((infoText + (displayDesc.length() == 0 ? "" : "\n" + displayDesc))
                .replace("\n", "，"));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(textSize);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setIncludeFontPadding(false);
        tv.setSingleLine(false);
        tv.setMaxLines(3);
        tv.setFocusable(true);
        tv.setBackgroundResource(R.drawable.bg_qunxiong_cell);
        tv.setPadding(cellPadding, cellPadding, cellPadding, cellPadding);
        return tv;
    }

    /**
     * 根据容器实际像素尺寸自适应计算每个格子的宽高
     */
    private void computeCellSize() {
        int availableWidth = boardContainer.getWidth() - boardContainer.getPaddingLeft()
                - boardContainer.getPaddingRight();
        int availableHeight = boardContainer.getHeight() - boardContainer.getPaddingTop()
                - boardContainer.getPaddingBottom();
        // Falls back to screen size minus a dp allowance when the container reports no size yet.
        if (availableWidth <= 0) {
            availableWidth = getResources().getDisplayMetrics().widthPixels - dpToPx(8);
        }
        if (availableHeight <= 0) {
            availableHeight = getResources().getDisplayMetrics().heightPixels - dpToPx(96);
        }
        // Example at density 3 with 1080×1500 px available: both thresholds are met (1080 ≥ 1080
        // and 1500 ≥ 960), so the margin is 6 px.
        cellMargin = availableWidth >= dpToPx(360) && availableHeight >= dpToPx(320) ? dpToPx(2) : dpToPx(1);
        // The same example gives a width of max(66, 1080/8 − 12) = 123 px and a height of 1500/8 −
        // 12 = 175 px. The max() keeps cells from shrinking below 22 dp wide and 20 dp high.
        cellWidth = Math.max(dpToPx(22), availableWidth / 8 - cellMargin * 2);
        cellHeight = Math.max(dpToPx(20), availableHeight / 8 - cellMargin * 2);
        // Text size and padding step down as the smaller side shrinks. 123 px is at least 34 dp
        // (102 px), so that example gets 11 sp with 3 px padding.
        int minCell = Math.min(cellWidth, cellHeight);
        if (minCell < dpToPx(26)) {
            textSize = 8;
            cellPadding = 0;
        } else if (minCell < dpToPx(34)) {
            textSize = 9;
            cellPadding = dpToPx(1);
        } else {
            textSize = 11;
            cellPadding = dpToPx(1);
        }
        // The container's layout params are set to fill its parent again after sizing.
        ViewGroup.LayoutParams params = boardContainer.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        boardContainer.setLayoutParams(params);
    }

    /**
     * 将 cellData 描述成完整棋盘的格子文本
     */
    private String describeCell(QunXiongBoardCell cellData) {
        return cellTypeName(cellData.getCellType())
                + "\n第" + cellData.getCellIndex() + "格";
    }

    /**
     * 获取格子类型的显示名称
     */
    private String cellTypeName(String type) {
        return QunXiongBoardCell.getCellTypeName(type);
    }

    /**
     * 根据格子序号计算其在 8×8 网格外圈中的行列位置
     */
    private int[] gridPosition(int i) {
        // i 0–7 fills the top row, left to right.
        if (i < 8) {
            return new int[] { 0, i };
        }
        // i 8–14 fills the right column, rows 1–7.
        if (i < 15) {
            return new int[] { i - 7, 7 };
        }
        // i 15–21 fills the bottom row, right to left, columns 6 down to 0.
        if (i < 22) {
            return new int[] { 7, 21 - i };
        }
        // i 22–27 fills the left column, upward from row 6 to row 1, which closes the loop next to
        // cell 0.
        return new int[] { 28 - i, 0 };
    }

    /**
     * dp 转换为 px
     */
    private int dpToPx(int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 1 dp at density
        // 1.5 becomes 2 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Drives the board-game screen: it loads the player's state, renders a status text and the
 * upcoming cells, and walks the player through roll, optional reroll, move and the action the
 * landing cell triggers. Every server call goes through the presenter with a fresh request id, and
 * its callback feeds the next step (onDiceRolled, onMoved, onBattleFinished), which may open
 * another dialog. playerData holds the latest snapshot that the status text, tabs and dice counts
 * read from. A broadcast or the dice-purchase result reloads everything through loadData.
 */
package com.evlelix.sanguo.view.qunxiong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.data.Formations;
import com.evlelix.sanguo.model.Formation;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.QunXiongBattleResult;
import com.evlelix.sanguo.model.entity.QunXiongBoardCell;
import com.evlelix.sanguo.model.entity.QunXiongDiceResult;
import com.evlelix.sanguo.model.entity.QunXiongMoveResult;
import com.evlelix.sanguo.model.entity.QunXiongPlayerData;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.DynamicDialog;
import com.evlelix.sanguo.view.dialog.EditDialog;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.sanguo.view.fight.BattleActivity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 群雄棋局主界面：掷骰前进，处理所到格子的战斗和事件，并进入各个子页面
 */
public class QunXiongActivity extends BaseActivity<GamePresenter> {

    /**
     * Request code for the dice purchase screen; onActivityResult reloads on it whatever the
     * resultCode, so a cancelled purchase also refreshes.
     */
    private static final int REQUEST_BUY_DICE = 9360;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.status)
    TextView tvStatus;

    @BindView(R.id.status_scroll)
    ScrollView statusScroll;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.btn_normal_dice)
    Button btnNormalDice;

    @BindView(R.id.btn_control_dice)
    Button btnControlDice;

    @BindView(R.id.bottom_nav2)
    CommonTabLayout topTabLayout;

    @BindView(R.id.bottom_nav)
    CommonTabLayout bottomTabLayout;

    /**
     * Created in initEventAndData before the first loadData; showCells uses it without a null
     * check.
     */
    private QunXiongCellAdapter cellAdapter;
    /**
     * Latest snapshot from the server; null until the first non-null load, in which case the tabs
     * fall back to no cells, index 0 and the no-rules text.
     */
    private QunXiongPlayerData playerData;

    /**
     * Reloads the whole screen on each refresh broadcast; registered in initEventAndData and
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, QunXiongActivity.class));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_qunxiong;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setToolBar(toolbar, "群雄棋局");
        cellAdapter = new QunXiongCellAdapter(new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(cellAdapter);
        setTabs(topTabLayout, this::onTopTab, "完整棋盘", "排行榜", "规则");
        setTabs(bottomTabLayout, this::onBottomTab, "商店", "天赋", "任务", "军令", "购买骰子");
        // A normal roll passes control=false into onDiceRolled, so its reroll button later asks
        // for a normal reroll rather than opening the point chooser.
        Rxv.clicks(btnNormalDice, v -> presenter.rollQunXiongDice(newRequestId(), result -> onDiceRolled(result, false)));
        Rxv.clicks(btnControlDice, v -> choosePoint(false));
        IntentFilter filter = new IntentFilter("com.evlelix.sanguo.action.QUN_XIONG_REFRESH");
        // From API 33 a runtime-registered receiver must state whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(refreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(refreshReceiver, filter);
        }
        // Runs last, after the adapter and listeners exist, because its callback renders cells and
        // may open dialogs.
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Registered only once initEventAndData has run (it has not when the game data was lost).
        if (cellAdapter != null) {
            unregisterReceiver(refreshReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BUY_DICE) {
            loadData();
        }
    }

    private void setTabs(CommonTabLayout tabLayout, TabSelectListener listener, String... titles) {
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        for (String title : titles) {
            tabs.add(new TabEntity(title));
        }
        tabLayout.setTabData(tabs);
        tabLayout.setOnTabSelectListener(listener);
    }

    private void loadData() {
        // After rendering, any action left pending on the server (for example a roll that was
        // never moved) is resumed; it has no message here, so handlePending uses its default
        // texts. A null result changes nothing.
        presenter.enterQunXiongQiJu(data -> {
            showPlayerData(data);
            if (data != null) {
                handlePending(data.getPendingActionType(), null);
            }
        });
    }

    private void showPlayerData(QunXiongPlayerData data) {
        if (data == null) {
            return;
        }
        playerData = data;
        String chance = data.buildChanceText();
        // The chance line is appended only when buildChanceText is non-empty, so no blank label
        // appears.
        tvStatus.setText(data.buildStatusText()
                + "\n群雄令：" + data.getQunXiongCoin() + "  战魂玉：" + data.getSoulJade()
                + "\n行军骰：" + data.getNormalDiceCount() + "  天命骰：" + data.getControlDiceCount()
                + "  免费重投：" + data.getFreeRerollCount()
                + (chance.length() > 0 ? "\n机缘：" + chance : ""));
        // Scrolls back to the top so a longer or shorter new status is read from its first line.
        statusScroll.scrollTo(0, 0);
        showCells(data.getNextCells());
    }

    private void showCells(List<QunXiongBoardCell> cells) {
        // The current index is set before the new list so the rebind sees it; without data it is
        // 0, and null cells become an empty list.
        cellAdapter.setCurrentIndex(playerData == null ? 0 : playerData.getCurrentCellIndex());
        cellAdapter.setNewData(cells == null ? new ArrayList<>() : cells);
    }

    /**
     * 天命骰可以选择 1 到 6 点；重选时改用重选天命骰的请求
     */
    private void choosePoint(boolean reroll) {
        DynamicDialog dialog = new DynamicDialog(getActivity());
        for (int point = 1; point <= 6; point++) {
            // A final copy of the loop variable, since the lambda runs after the loop; choosing
            // the fourth action sends 4.
            final int value = point;
            dialog.addAction(value + "点", () -> {
                // reroll picks the reroll request instead of the plain use request; both answer
                // into onDiceRolled as a control roll, so rerolls can chain.
                if (reroll) {
                    presenter.rerollQunXiongControlDice(value, newRequestId(), result -> onDiceRolled(result, true));
                } else {
                    presenter.useQunXiongControlDice(value, newRequestId(), result -> onDiceRolled(result, true));
                }
                return true;
            });
        }
        dialog.show();
    }

    private void onDiceRolled(QunXiongDiceResult result, boolean control) {
        if (result == null) {
            return;
        }
        // Only the three dice counters are taken from the roll; the rest of the snapshot stays.
        // showPlayerData also shows the snapshot's next cells, so the preview cells must be shown
        // after it or they would be replaced.
        if (playerData != null) {
            playerData.setNormalDiceCount(result.getNormalDiceCount());
            playerData.setControlDiceCount(result.getControlDiceCount());
            playerData.setFreeRerollCount(result.getFreeRerollCount());
            showPlayerData(playerData);
        }
        showCells(result.getPreviewCells());
        // The player either moves by the rolled result or rerolls; each reroll answer comes back
        // here, so the dialog reopens until the player moves.
        ConfirmDialog.create(this).title("群雄棋局").content(result.buildSpeakText())
                .label0("前进").func0(this::confirmMove)
                .label1("重投").func1(() -> {
                    if (control) {
                        choosePoint(true);
                    } else {
                        presenter.rerollQunXiongDice(newRequestId(), r -> onDiceRolled(r, false));
                    }
                    return true;
                })
                .show();
    }

    private Boolean confirmMove() {
        // Returns Boolean for the dialog's func0; the move answer goes to onMoved.
        presenter.confirmQunXiongMove(newRequestId(), this::onMoved);
        return true;
    }

    private void onMoved(QunXiongMoveResult result) {
        if (result == null) {
            return;
        }
        // The snapshot in the result replaces the status; its separate next cells, when present,
        // are shown over those the snapshot brought.
        showPlayerData(result.getPlayerData());
        if (result.getNextCells() != null) {
            showCells(result.getNextCells());
        }
        String text = result.buildSpeakText();
        // With a text to show, the pending action waits for its confirm, so the follow-up dialog
        // opens only after this one is closed; an empty text goes straight on.
        if (text.length() > 0) {
            MessageDialog.newBuilder(this).setTitle("群雄棋局").setContent(text)
                    .setConfirmCallback(() -> {
                        handlePending(result.getActionType(), result.getMessage());
                        return true;
                    }).build();
        } else {
            handlePending(result.getActionType(), result.getMessage());
        }
    }

    /**
     * 待处理的行动：MOVE 确认前进，BATTLE 选择阵型战斗，EVENT_MOVE 确认事件移动，EVENT_QUESTION 回答事件问题
     */
    private void handlePending(String actionType, String message) {
        // Any other action type, including null, opens nothing, which ends the chain. The server
        // message, when given, replaces each default text.
        if ("MOVE".equals(actionType)) {
            ConfirmDialog.create(this).content("上次掷出的骰子尚未前进，是否前进？")
                    .label0("前进").func0(this::confirmMove).show();
        } else if ("BATTLE".equals(actionType)) {
            ConfirmDialog.create(this).content(message == null ? "遭遇敌军，是否出战？" : message)
                    .label0("出战").func0(this::chooseFormation).show();
        } else if ("EVENT_MOVE".equals(actionType)) {
            ConfirmDialog.create(this).content(message == null ? "事件将带你移动，是否确认？" : message)
                    .label0("确认").func0(() -> {
                        presenter.confirmQunXiongEventMove(newRequestId(), this::onMoved);
                        return true;
                    }).show();
        } else if ("EVENT_QUESTION".equals(actionType)) {
            EditDialog.create(this).setTitle(message == null ? "事件问答" : message)
                    .setCallback(answer -> {
                        // Passed on to GameApi in its order: answer, then requestId.
                        presenter.answerQunXiongEventQuestion(answer, newRequestId(), this::onMoved);
                        return true;
                    }).show();
        }
    }

    private Boolean chooseFormation() {
        // The same Formation object is handed to the option dialog and read in its callback, so
        // the battle and the later replay use whatever it holds once the player confirms.
        Formation formation = Formations.createEmptyFormation();
        presenter.optionFormation(getActivity(), formation, null, null, null, null, () -> {
            // Passed on to GameApi in its order: formation, winStar, requestId.
            presenter.startQunXiongBattle(formation.getParameter(), null, newRequestId(),
                    result -> onBattleFinished(formation, result));
            return true;
        });
        return true;
    }

    private void onBattleFinished(Formation formation, QunXiongBattleResult result) {
        if (result == null) {
            return;
        }
        showPlayerData(result.getPlayerData());
        // The replay opens only when both the sub battle and its result are present; the summary
        // dialog shows either way.
        if (result.getSubBattle() != null && result.getBattleResult() != null) {
            BattleActivity.start(this, result.getSubBattle(), result.getBattleResult(),
                    formation.geHeroParameter(), false, false);
        }
        // Only positive rewards are listed: 5 coins and 0 jade give just the coin sentence, and
        // with no reward and no message the content is empty.
        String reward = (result.getQunXiongCoinGot() > 0 ? "获得群雄令" + result.getQunXiongCoinGot() + "。" : "")
                + (result.getSoulJadeGot() > 0 ? "获得战魂玉" + result.getSoulJadeGot() + "。" : "");
        MessageDialog.newBuilder(this).setTitle(result.isWin() ? "战斗胜利" : "战斗失败")
                .setContent((result.getMessage() == null ? "" : result.getMessage() + "\n") + reward).build();
    }

    private void onTopTab(int index) {
        // Tab 0 opens the full board with all cells and the current index, tab 1 loads the
        // ranking, and any other index shows the rules.
        if (index == 0) {
            QunXiongBoardActivity.start(this, playerData == null ? null : playerData.getAllCells(),
                    playerData == null ? 0 : playerData.getCurrentCellIndex());
        } else if (index == 1) {
            presenter.getQunXiongRankList(this::showRank);
        } else {
            MessageDialog.newBuilder(this).setTitle("规则")
                    .setContent(playerData == null || playerData.getRules() == null ? "暂无规则" : playerData.getRules())
                    .build();
        }
    }

    /**
     * rankList 中每项为 rank、name、totalSteps
     */
    private void showRank(Map<String, Object> data) {
        StringBuilder builder = new StringBuilder();
        // Entries that are not maps are skipped and missing numbers print as 0; rank 2, name A,
        // totalSteps 15 gives 第2名 A 前进15步. trim drops the last newline, and no rows give the
        // fallback text.
        Object list = data == null ? null : data.get("rankList");
        if (list instanceof List) {
            for (Object item : (List) list) {
                if (item instanceof Map) {
                    Map map = (Map) item;
                    builder.append("第").append(toInt(map.get("rank"))).append("名 ").append(map.get("name"))
                            .append(" 前进").append(toInt(map.get("totalSteps"))).append("步\n");
                }
            }
        }
        MessageDialog.newBuilder(this).setTitle("排行榜")
                .setContent(builder.length() == 0 ? "暂无排行数据" : builder.toString().trim()).build();
    }

    private void onBottomTab(int index) {
        // Indices follow the titles given in setTabs; index 4, and any index outside 0 to 3, opens
        // the dice purchase for a result so the screen reloads on return.
        switch (index) {
            case 0:
                QunXiongShopActivity.start(this);
                break;
            case 1:
                QunXiongTalentActivity.start(this);
                break;
            case 2:
                QunXiongTaskActivity.start(this);
                break;
            case 3:
                QunXiongPermitActivity.start(this);
                break;
            default:
                QunXiongDiceBuyActivity.launch(this, REQUEST_BUY_DICE);
                break;
        }
    }

    private static int toInt(Object obj) {
        // Non-numbers, null included, give 0; a Double 3.9 gives 3.
        return obj instanceof Number ? ((Number) obj).intValue() : 0;
    }

    private String newRequestId() {
        // The format is QX_<id>_<current millis>, as the permit screen builds its own.
        return "QX_" + App.resourceManager.getId() + "_" + System.currentTimeMillis();
    }
}

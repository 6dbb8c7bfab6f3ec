/*
 * Shows a full-screen, cancelable dialog that lists game agents in a four-column staggered grid
 * under a toolbar. The constructor supplies the agent list and an optional filter.
 * initEventAndData then builds the adapter over that same list, wires the toolbar's back button to
 * cancel, and fills the content text when there is one. Tapping an item closes the dialog unless
 * the filter rejects that agent.
 */
package com.evlelix.sanguo.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.model.entity.GameAgent;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.common.DividerItemDecoration;

import java.util.List;

import rx.functions.Func1;

public class AgentSelectionDialog extends AbstractBaseDialog {

    private DisplayItemAdapter<GameAgent> adapter;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.content)
    TextView tvContent;

    /**
     * Optional predicate; when it is null, any tapped agent closes the dialog.
     */
    private Func1<GameAgent, Boolean> filter;

    private List<GameAgent> agents;

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setFullScreen(true);

        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        toolbar.setTitle(getTitle());
        toolbar.setNavigationContentDescription("返回");

        adapter = new DisplayItemAdapter<>(R.layout.grid_item_big, agents);
        adapter.setListener(this::onItemClick);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 0));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        // Content text is optional; without it the text view keeps whatever the layout gives it.
        if (getContent() != null) {
            tvContent.setText(getContent());
        }
    }

    private void onNavigationClick(View view) {
        cancel();
    }

    /**
     * The agent is read again from agents by position, so adapter positions must match that list.
     * If the filter returns false, the tap is ignored and the dialog stays open.
     */
    private void onItemClick(Integer position, GameAgent item) {
        item = agents.get(position);
        if (filter != null && !filter.call(item)) {
            return;
        }
        cancel();
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_agent_select;
    }

    protected AgentSelectionDialog(Context context, List<GameAgent> agents, Func1<GameAgent, Boolean> filter) {
        super(context);
        this.agents = agents;
        this.filter = filter;
    }
}

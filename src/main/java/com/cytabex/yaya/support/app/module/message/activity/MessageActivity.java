/*
 * Shows a single, unpaged list of unread message summaries, with pull-to-refresh disabled.
 * onCreate sets up the list with a left-inset divider, creates a MineMessageHandler, cancels its
 * requests and passes it to the account API's checkLogin. Unread results arrive through
 * onUnreadCount, which replaces the rows on a non-empty success and then updates the empty view.
 */
package com.cytabex.yaya.support.app.module.message.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import message.adapter.MessageSimpleAdapter;
import app.annotation.FieldBinding;
import app.binding.MessageBinding;
import app.ui.divider.ItemDivider;
import app.image.ScrollPauseListener;
import app.message.MineMessageHandler;
import app.notify.ServiceHolder;
import app.datetime.ResourceUtils;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Empty;
import com.cytabex.yaya.support.app.model.UnreadMessage;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.core.base.BaseActivity;
import com.wbtech.ums.UmsAgent;

public class MessageActivity extends BaseActivity implements
        TitleBar.TitleBarListener, MineMessageHandler.UnreadCountListener {

    private MessageBinding binding;
    private MineMessageHandler presenter;

    /**
     * Holds the unread summary rows and the empty row.
     */
    private MessageSimpleAdapter adapter;

    @FieldBinding
    char flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_message);

        binding.titleBar.setListener(this);

        // With refresh disabled, this screen has no pull gesture to reload the list.
        binding.refreshLayout.setEnabled(false);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter = new MessageSimpleAdapter(this));
        // The divider is inset from the left by the dp_12 dimension.
        binding.recyclerView.addItemDecoration(new ItemDivider(ResourceUtils.getColor(R.color.divide_color), false, 1)
                .setLeftOffset(ResourceUtils.getDimensionPixels(R.dimen.dp_12)));
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.addOnScrollListener(new ScrollPauseListener());

        presenter = new MineMessageHandler(this);
        // Clears the handler's pending requests before checkLogin is given the handler.
        presenter.cancelRequests();
        ServiceHolder.getInstance().getAccountApi().checkLogin(presenter);

        UmsAgent.b(getApplicationContext(), "p_message", "1", 0L);

    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Only a successful, non-empty response replaces the rows. Example: a first reply with 3 items
     * shows 3 rows, and a later empty or failed reply leaves those 3 in place.
     */
    @Override
    public void onUnreadCount(int retCode, String reason, UnreadMessage.Response response) {
        if (retCode == 0) {
            if (!response.isEmpty()) {
                adapter.removeAllChildren();
                for (UnreadMessage dto : response.getTs()) {
                    adapter.appendChild(dto);
                }
            }
        }
        updateEmptyState(retCode);
    }

    /**
     * Unlike the list screens, the Empty row here is built from the result code alone. It shows
     * only when no rows exist.
     */
    private void updateEmptyState(int retCode) {
        if (adapter.getChildCount() <= 0) {
            adapter.showEmpty(new Empty(retCode));
        } else {
            adapter.removeEmpty();
        }
    }
}

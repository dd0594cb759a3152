/*
 * Shows the accounts stored by SessionManager in a list and submits a chosen user for login
 * through LoginPresenter. refreshList reloads the users and rebuilds the adapter in onCreate, on
 * every resume, and when onLogin calls ensureAdapter. startLogin stores a pending user before
 * submitting. The presenter then calls back onLogin as the LoginListener, which reads that pending
 * user to decide between saving it and rebuilding the list. On success it passes the session's
 * current user to UserChangeNotifier and leaves the screen.
 */
package com.cytabex.yaya.support.app.module.mine;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.cytabex.util.ToastUtil;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.core.base.BaseActivity;
import app.image.ScrollPauseListener;

import app.notify.SessionManager;
import bindings.ActivityAccountBinding;
import app.notify.UserChangeNotifier;
import listadapter.AccountAdapter;
import presenter.LoginPresenter;
import listener.LoginListener;

import java.util.List;

public class AccountManagerActivity extends BaseActivity implements TitleBar.TitleBarListener, LoginListener {

    /**
     * Once the stored list reaches this size, refreshList stops appending the trailing ViewType(4)
     * row.
     */
    public static final int MAX_ACCOUNTS = 8;   // 最多约束为8个

    private ActivityAccountBinding binding;
    private AccountAdapter adapter;
    private LoginPresenter presenter;
    private List<User> accounts;
    /**
     * Written by startLogin and read by onLogin. While it is null, a successful login saves no
     * user and only rebuilds the list.
     */
    private User pendingUser = null;

    public static void start(Context context) {
        Intent intent = new Intent(context, AccountManagerActivity.class);
        context.startActivity(intent);
    }

    /** 初始化 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new LoginPresenter(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_account);
        binding.titleBar.setListener(this);
        binding.refreshLayout.setEnabled(false);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AccountAdapter(this);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.addOnScrollListener(new app.image.ScrollPauseListener());
        refreshList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次回到这里都要更新一次列表
        refreshList();
    }

    private void loadAccounts() {
        accounts = SessionManager.getInstance().getUsers();
    }

    /**
     * Rebuilds the rows only when users exist and a session is logged in; otherwise the adapter
     * keeps its current rows. Example: 3 stored users give 3 user rows plus one ViewType(4) row,
     * while 8 users give 8 rows and no extra row.
     */
    private void refreshList() {
        loadAccounts();
        if (accounts != null && !accounts.isEmpty() && SessionManager.getInstance().isLogin()) {
            adapter.clearAll();
            adapter.clearFooters();
            adapter.addAll(accounts);
            if (accounts.size() < MAX_ACCOUNTS) {
                adapter.addItem(new ViewType(4));
            }
        }
    }

    @Override
    public void onLeftClick() {
        onBackPressed();
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * onLogin calls this to rebuild the list after a failed login, or after a successful one with
     * no pending user.
     */
    public void ensureAdapter() {
        if (adapter == null) {
            adapter = new AccountAdapter(this);
        }
        refreshList();
    }

    public void removeItem(int position) {
        if (adapter != null) {
            adapter.removeAt(position);
        }
    }

    /**
     * The pending user is stored before submitUser, so onLogin can read it when the presenter
     * reports the result.
     */
    public void startLogin(User user, User pending) {
        this.pendingUser = pending;
        presenter.submitUser(user);
    }

    /**
     * An error_code of 0 means success. Any other code rebuilds the list and shows a toast with
     * message, or with the login_failed string when message is empty. The exception is -2, which
     * shows no toast.
     */
    @Override
    public void onLogin(int error_code, String message, User user) {
        if (error_code == 0) {
            if (pendingUser != null) {
                SessionManager.getInstance().saveUser(pendingUser);
            } else {
                ensureAdapter();
            }
            UserChangeNotifier.getInstance().notifyUserChanged(SessionManager.getInstance().getCurrentUser());
            onBackPressed();
        } else {
            ensureAdapter();
            if (error_code != -2) {
                ToastUtil.showShortToast(this, TextUtils.isEmpty(message) ? getString(R.string.login_failed) : message);
            }
        }
    }

    @Override
    public void onOpenLogin(int error_code, String message, User user) {

    }
}

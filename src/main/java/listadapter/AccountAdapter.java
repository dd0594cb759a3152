package listadapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.app.module.mine.AccountManagerActivity;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.jaltato.recyclerview.expandable.ExpandableAdapter;

import app.notify.SessionManager;

import java.util.List;

/**
 * Rows of the account manager: one row per stored account and, after them, the ViewType(4) row
 * that adds an account. Tapping another account logs in with it through the screen; tapping the
 * add row opens the login screen.
 */
public class AccountAdapter extends ExpandableAdapter {

    private static final int TYPE_ACCOUNT = 1;
    private static final int TYPE_ADD = 2;

    private final AccountManagerActivity activity;

    public AccountAdapter(AccountManagerActivity activity) {
        this.activity = activity;
    }

    public void clearAll() {
        removeAllChildren();
    }

    public void addAll(List<User> users) {
        appendChildren(users);
    }

    public void addItem(Object item) {
        appendChild(item);
    }

    public void removeAt(int position) {
        removeItem(position);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof User ? TYPE_ACCOUNT : TYPE_ADD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_ACCOUNT) {
            return new AccountHolder(inflater.inflate(R.layout.holder_account, parent, false));
        }
        return new AddHolder(inflater.inflate(R.layout.holder_account_add, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AccountHolder) {
            ((AccountHolder) holder).bind((User) getItem(position));
        }
    }

    private class AccountHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView titleTxt;
        final TextView contentTxt;
        private User user;

        AccountHolder(View itemView) {
            super(itemView);
            titleTxt = (TextView) itemView.findViewById(R.id.title_txt);
            contentTxt = (TextView) itemView.findViewById(R.id.content_txt);
            itemView.setOnClickListener(this);
        }

        void bind(User user) {
            this.user = user;
            titleTxt.setText(TextUtils.isEmpty(user.getNickName()) ? user.getMobile() : user.getNickName());
            contentTxt.setText(user.getMobile());
        }

        @Override
        public void onClick(View v) {
            // The account already in use needs no login.
            if (user != null && user.getUid() != SessionManager.getInstance().getCurrentUser().getUid()) {
                // The account in use is left as a logout leaves it, so that requests no longer
                // carry its session; the chosen one, stored logged out, asks for its details with
                // its own.
                SessionManager.getInstance().logout();
                user.setLogin(true);
                activity.startLogin(user, null);
            }
        }
    }

    private class AddHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AddHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            LoginActivity.start(activity);
        }
    }
}

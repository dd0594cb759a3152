/*
 * Signs a user in by password or by an open account and turns the reply into a stored, current
 * user. Either login reply yields a session, which is wrapped in a User and sent with submitUser.
 * The jz.common.member.detail reply, whose tag holds the submitted user, then gets the session,
 * mobile and login type merged in. That user is saved and made current, the host hears onLogin,
 * and follow-up data requests are fired. A password login therefore reaches the host only after
 * two round trips, while an open login also reports onOpenLogin straight away.
 */
package presenter;

import app.notify.ServiceHolder;
import app.notify.SessionManager;
import app.notify.UserChangeNotifier;

import com.caltetia.yaya.module.common.CollectManager;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.http.okhttp.HttpTask.HttpTaskCallback;
import com.cytabex.yaya.support.app.model.LoginResponse;
import com.cytabex.yaya.support.app.model.User;
import com.cytabex.yaya.support.core.base.WeakContextHolder;

import listener.LoginListener;

public class LoginPresenter extends WeakContextHolder implements HttpTaskCallback {

    public LoginPresenter(Object host) {
        super(host);
    }

    public void login(String mobileNum, String password) {
        ServiceHolder.getInstance().getAccountApi().loginByPassword(mobileNum, password, this);
    }

    public void openLogin(String source, String ouid, int uType, String token, String name) {
        ServiceHolder.getInstance().getAccountApi().bindAccount(source, ouid, uType, token, name, this);
    }

    /**
     * 提交用户，请求用户详情
     */
    public void submitUser(User user) {
        ServiceHolder.getInstance().getAccountApi().saveUser(user, this);
    }

    @Override
    public void onStart(HttpTask<?> task) {
    }

    @Override
    public void onFailure(HttpTask<?> task, int errorCode, String errMsg) {
        if (task.isCanceled())
            return;
        Object host = getActiveHost();
        if (host == null)
            return;
        // A failed member detail request is reported as a failed login, so the host hears one
        // onLogin either way.
        switch (task.getMethod()) {
            case "jz.common.open.login": {
                if (host instanceof LoginListener)
                    ((LoginListener) host).onOpenLogin(errorCode, errMsg, null);
                break;
            }
            case "jz.common.member.detail":
            case "jz.common.user.login":
                if (host instanceof LoginListener)
                    ((LoginListener) host).onLogin(errorCode, errMsg, null);
                break;
        }
    }

    @Override
    public void onSuccess(HttpTask<?> task, Object model) {
        if (task.isCanceled())
            return;
        Object host = getActiveHost();
        if (host == null)
            return;
        switch (task.getMethod()) {
            case "jz.common.open.login":
                if (host instanceof LoginListener) {
                    LoginResponse response = (LoginResponse) model;
                    User u = new User();
                    u.setLogin(true);
                    u.setSession(response.getSessionId());
                    // Only the session comes from the reply; the nickname and login type come from
                    // the User set as the task tag, when there is one.
                    Object tag = task.getTag();
                    if (tag != null && tag instanceof User) {
                        User tu = (User) tag;
                        u.setNickName(tu.getNickName());
                        u.setLoginType(tu.getLoginType());
                    }
                    // The host hears onOpenLogin now with this partial user, and the detail reply
                    // may later bring onLogin as well.
                    submitUser(u);
                    ((LoginListener) host).onOpenLogin(0, "", u);
                }
                break;
            case "jz.common.user.login":
                if (host instanceof LoginListener) {
                    LoginResponse response = (LoginResponse) model;
                    User user = new User();
                    user.setLogin(true);
                    user.setSession(response.getSessionId());
                    // This needs a tag, because its string form becomes the mobile number; login
                    // type is set to 0 on this path.
                    user.setMobile(task.getTag().toString());
                    user.setLoginType(0);
                    // No callback yet: the host learns of this login from the detail reply.
                    submitUser(user);
                }
                break;
            case "jz.common.member.detail": {
                if (host instanceof LoginListener) {
                    // the task tag holds the user submitted after login
                    Object tag = task.getTag();
                    if (tag != null && tag instanceof User) {
                        User user = (User) tag;
                        // The reply object itself becomes the stored user, and the tag supplies
                        // only the session, mobile and login type; the login time is stamped now.
                        User um = (User) model;
                        um.setLogin(true);
                        um.setSession(user.getSession());
                        um.setMobile(user.getMobile());
                        um.setLoginType(user.getLoginType());
                        um.setLoginTime(System.currentTimeMillis());
                        // An account added while another is signed in takes its place: the other
                        // one is stored logged out, so one stored user stays logged in.
                        User previous = SessionManager.getInstance().getCurrentUser();
                        if (previous.isLogin() && previous.getUid() != um.getUid()) {
                            SessionManager.getInstance().markLoggedOut(previous);
                        }
                        // The user is saved before being made current, and both happen before the
                        // host and the notifier are told, so the session state is updated first.
                        SessionManager.getInstance().saveUser(um);
                        SessionManager.getInstance().setCurrentUser(um);
                        ((LoginListener) host).onLogin(0, "", (User) model);
                        UserChangeNotifier.getInstance().notifyUserChanged(um);
                        SessionManager.getInstance().reportUserToAnalytics();
                        // These follow-up requests pass a null callback, so their results are not
                        // routed back to this presenter.
                        ServiceHolder.getInstance().getAccountApi().getUserInfo(null);
                        ServiceHolder.getInstance().getAccountApi().getUserProfile(null);
                        ServiceHolder.getInstance().getSupportRecordApi().getSupportTotal(null);
                        // the push tags become the user's (followed fan groups, chosen star)
                        ServiceHolder.getInstance().getSupportStatusApi().getSupportStatus(null);
                        // and so do the collected marks of the videos, articles and posts
                        CollectManager.getInstance().refreshCollects();
                    } else {
                        // Without a User tag, the reply is persisted as it is, with only the login
                        // time stamped.
                        User mu = (User) model;
                        mu.setLoginTime(System.currentTimeMillis());
                        SessionManager.getInstance().persistUser(mu);
                        ((LoginListener) host).onLogin(0, "", (User) model);
                    }
                }
                break;
            }
        }
    }
}

package callback;

import com.caltetia.yaya.common.bean.User;
import java.util.List;

/**
 * Results of the fan leader (talent) lists of a group: users, more users, and messages or pages to show.
 */
public interface FanLeaderCallback {
    void onShowMessage(String str);

    void onOpenUrl(String url);

    void onUserListFailed();

    void onUserListLoaded(List<User> list);

    void onMoreUsersFailed();

    void onMoreUsersLoaded(List<User> list);

    void onMoreUsersEmpty();

    void onListResult(int errCode, List<User> list);

    void onRequestFinished();
}

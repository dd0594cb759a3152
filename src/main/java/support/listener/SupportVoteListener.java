/*
 * Callback fired after a vote with the support detail, an extra data object and the voted users.
 */
package support.listener;

import com.caltetia.yaya.common.bean.SupportDetail;
import com.caltetia.yaya.common.bean.SupportVotedUser;

import java.util.List;

/**
 * SupportVoteListener数据的监听
 *
 */
public interface SupportVoteListener {
    void onVoted(SupportDetail detail, Object data, List<SupportVotedUser> userlist);
}

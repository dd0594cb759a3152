package callbacks;

import com.caltetia.yaya.common.bean.User;
import java.util.List;

/**
 * Results of loading the talent pages: ring talents, verified talents and the ranks.
 */
public interface TalentCallback {
    void onLoadComplete();

    void onRingTalentsLoaded(List<User> datas);

    void onVerifiedTalentsLoaded(List<User> datas);

    void onRankLoaded(int categoryId, List<User> datas);

    void onRankEmpty();

    void onVerifiedTalentsEmpty();

    void onRankError(String message);

    void onRingTalentsError(String message);

    void onRingTalentsEmpty();
}

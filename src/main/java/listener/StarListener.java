package listener;

import com.cytabex.yaya.support.app.model.ResultModel;
import com.cytabex.yaya.support.app.model.Star;

/**
 * @Description 达人页回调接口定义
 */
public interface StarListener {

    /**
     * 送爱心回调
     *
     * @param requestId 请求id
     * @param result    返回Model
     */
    public void onLoveBeansSet(int requestId, int errCode, String errMsg, ResultModel result);

    /**
     * 达人列表回调
     */
    public void onStarList(int errCode, String errMsg, boolean refresh, Star.Response model);

    /**
     * 查询回调
     */
    public void onStarSearch(int errCode, String errMsg, boolean refresh, Star.Response model);
}

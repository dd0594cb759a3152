package requester;

import app.comment.CommentService;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.Comment;
import com.cytabex.yaya.support.app.model.Model;

import java.util.HashMap;
import java.util.Map;

/**
 * Comments of one item (modelId names the kind of item, businessId the item): the hot ones, the
 * count and the pages of the list. The lists come back as a bare JSON array of comments.
 */
public class CommentRequester {

    public HttpTask requestHotComments(int modelId, long businessId, HttpTask.HttpTaskCallback callback) {
        return HttpTask.create(CommentService.commentHotlistAction, itemParams(modelId, businessId), Comment[].class, null,
                callback, null).submit();
    }

    public HttpTask requestCommentCount(int modelId, long businessId, HttpTask.HttpTaskCallback callback) {
        return HttpTask.create(CommentService.yayaCommentCountAction, itemParams(modelId, businessId), Model.class, null,
                callback, null).submit();
    }

    /**
     * cursor is the startIndex of the last comment shown, 0 for the first page; a first page has
     * the refresh tag.
     */
    public HttpTask requestComments(int modelId, long businessId, long cursor, int pageSize,
                                    HttpTask.HttpTaskCallback callback) {
        Map<String, String> params = itemParams(modelId, businessId);
        params.put("startIndex", String.valueOf(cursor));
        params.put("pageSize", String.valueOf(pageSize));
        return HttpTask.create(CommentService.commentListAction, params, Comment[].class, cursor == 0, callback, null).submit();
    }

    private static Map<String, String> itemParams(int modelId, long businessId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("modelId", String.valueOf(modelId));
        params.put("bussinessId", String.valueOf(businessId));
        return params;
    }
}

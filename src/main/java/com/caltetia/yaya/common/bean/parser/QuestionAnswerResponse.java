/*
 * Parses a question and its answers from one JSON object: the question's fields are read from the
 * top level and the answers from list.
 */
package com.caltetia.yaya.common.bean.parser;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.AskQuestion;
import com.caltetia.yaya.common.bean.BaseBean;

import java.util.List;

import org.json.JSONObject;

public class QuestionAnswerResponse extends BaseBean {

    public AskQuestion questionDetail;
    public List<AskQuestion> answerList;

    public QuestionAnswerResponse() {
    }

    @Override
    public void parse(JSONObject jObj) {
        super.parse(jObj);
        questionDetail = new AskQuestion();
        questionDetail.parse(jObj);
        // A question reported as deleted becomes null, so callers must null-check questionDetail;
        // answerList is still parsed.
        if (questionDetail.isQuestionDeleted()) questionDetail = null;
        BeanListParser<AskQuestion> parser = new BeanListParser<>();

        answerList = parser.parseList(AskQuestion.class, JsonUtils.getJSONArray("list", jObj));
    }
}

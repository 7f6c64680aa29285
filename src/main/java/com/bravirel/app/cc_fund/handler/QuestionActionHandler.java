package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.actions.Action;
import com.bravirel.app.cc_fund.actions.QuestionActions;
import com.bravirel.app.common.http.HttpClientUtil;
import com.bravirel.app.common.http.HttpRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Question requests of one host (QuestionActions): my questions by page, submit, the categories and
 * delete. Each result is posted on the bus, also on error, never null.
 */
public class QuestionActionHandler extends BaseActionHandler {

    public QuestionActionHandler(Object host) {
        super(host);
    }

    public void release() {
        unregister();
    }

    @Override
    public HashSet<Class> getActions() {
        return new HashSet<>(Collections.singletonList(QuestionActions.class));
    }

    @Override
    public void handleAction(Action action) {
        HashMap<String, Object> params = action.getData();
        switch (action.getType()) {
            case QuestionActions.ACTION_REQUEST_MY_QUESTION:
                HttpClientUtil.enqueueCall(new HttpRequest("appv16/myquestionlist").addParams("page",
                        (String) params.get(QuestionActions.KEY_STRING_QUESTION_PAGE_INDEX)), new MyQuestionCallback());
                break;
            case QuestionActions.ACTION_REQUEST_QUESTION_SUBMIT:
                HttpClientUtil.enqueueCall(new HttpRequest("appv16/myquestionsubmit").addParams(
                        "content", (String) params.get(QuestionActions.KEY_STRING_QUESTION_CONTENT),
                        "type", (String) params.get(QuestionActions.KEY_STRING_QUESTION_TYPE)), new SubmitQuestionCallback());
                break;
            case QuestionActions.ACTION_REQUEST_QUESTION_CATEGORY:
                HttpClientUtil.enqueueCall(new HttpRequest("appv16/questioncategory"), new QuestionCategoryCallback());
                break;
            case QuestionActions.ACTION_REQUEST_QUESTION_DELETE:
                HttpClientUtil.enqueueCall(new HttpRequest("appv20/delquestion").addParams("question_id",
                        (String) params.get(QuestionActions.KEY_STRING_QUESTION_ID)), new DeleteQuestionCallback());
                break;
        }
    }
}

package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.actions.Action;
import com.bravirel.app.cc_fund.actions.KnowledgeActions;
import com.bravirel.app.cc_fund.domain.QuestionListData;
import com.bravirel.app.cc_fund.domain.QuestionSearchData;
import com.bravirel.app.common.http.HttpClientUtil;
import com.bravirel.app.common.http.HttpRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Knowledge requests of one host (KnowledgeActions): a page of the questions of a type, and a page
 * of a search. Results go to the listeners on the main thread; an error calls onReset.
 */
public class KnowledgeLoader extends BaseActionHandler {

    final HashSet<KnowledgeListener> listeners = new HashSet<>();

    public interface KnowledgeListener {
        void onQuestionList(QuestionListData data);

        /**
         * keyword and page are those of the request.
         */
        void onSearchResult(QuestionSearchData data, String keyword, String page);

        void onReset();
    }

    public KnowledgeLoader(Object host) {
        super(host);
    }

    public boolean addListener(KnowledgeListener listener) {
        return listeners.add(listener);
    }

    public boolean removeListener(KnowledgeListener listener) {
        return listeners.remove(listener);
    }

    public void release() {
        unregister();
    }

    @Override
    public HashSet<Class> getActions() {
        return new HashSet<>(Collections.singletonList(KnowledgeActions.class));
    }

    @Override
    public void handleAction(Action action) {
        HashMap<String, Object> params = action.getData();
        switch (action.getType()) {
            case KnowledgeActions.ACTION_REQUEST_KNOWLEDGE_DATA:
                HttpClientUtil.enqueueCall(new HttpRequest("appv12/questionlist").addParams(
                        "type", (String) params.get(KnowledgeActions.KEY_STRING_TYPE),
                        "page", (String) params.get(KnowledgeActions.KEY_STRING_PAGE),
                        "is_init", (String) params.get(KnowledgeActions.KEY_STRING_IS_INIT)), new QuestionListCallback(this));
                break;
            case KnowledgeActions.ACTION_REQUEST_KNOWLEDGE_SEARCH:
                String keyword = (String) params.get(KnowledgeActions.KEY_STRING_KEYWORD);
                String page = (String) params.get(KnowledgeActions.KEY_STRING_PAGE);
                HttpClientUtil.enqueueCall(new HttpRequest("appv12/searchAsk").addParams("keyword", keyword, "page", page),
                        new SearchAskCallback(this, keyword, page));
                break;
        }
    }

    void notifyReset() {
        for (KnowledgeListener listener : new HashSet<>(listeners)) {
            listener.onReset();
        }
    }
}

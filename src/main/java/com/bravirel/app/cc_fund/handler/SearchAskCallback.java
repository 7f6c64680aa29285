package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.domain.QuestionSearchData;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.UIUtil;

import java.util.HashSet;

/**
 * Hands the result on with the keyword and page it was asked for.
 */
class SearchAskCallback extends HttpResponseHandler<QuestionSearchData> {
    final KnowledgeLoader loader;
    final String keyword;
    final String page;

    SearchAskCallback(KnowledgeLoader knowledgeLoader, String keyword, String page) {
        this.loader = knowledgeLoader;
        this.keyword = keyword;
        this.page = page;
    }

    @Override
    protected void onError(Rong360AppException e) {
        UIUtil.INSTANCE.showToast(e.getServerMsg());
        loader.notifyReset();
    }

    @Override
    public void onSuccess(QuestionSearchData data) throws Exception {
        for (KnowledgeLoader.KnowledgeListener listener : new HashSet<>(loader.listeners)) {
            listener.onSearchResult(data, keyword, page);
        }
    }
}

package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.domain.QuestionListData;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.UIUtil;

import java.util.HashSet;

class QuestionListCallback extends HttpResponseHandler<QuestionListData> {
    final KnowledgeLoader loader;

    QuestionListCallback(KnowledgeLoader knowledgeLoader) {
        this.loader = knowledgeLoader;
    }

    @Override
    protected void onError(Rong360AppException e) {
        UIUtil.INSTANCE.showToast(e.getServerMsg());
        loader.notifyReset();
    }

    @Override
    public void onSuccess(QuestionListData data) throws Exception {
        for (KnowledgeLoader.KnowledgeListener listener : new HashSet<>(loader.listeners)) {
            listener.onQuestionList(data);
        }
    }
}

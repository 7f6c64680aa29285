/*
 * An EventBus index that maps thirteen subscriber classes to their event methods, so registration
 * can read method names and event types from this table. The static block fills a HashMap once, at
 * class load, and getSubscriberInfo looks entries up by exact class. Each method name and
 * parameter type here must match the real method in its subscriber class; renaming either side
 * without updating this table breaks registration for that class.
 */
package com.bravirel.app.cc_fund.events;

import com.bravirel.app.cc_fund.actions.Action;
import com.bravirel.app.cc_fund.controllers.activity.AccountManagerActivity;
import com.bravirel.app.cc_fund.controllers.activity.CreditCardDetailActivity;
import com.bravirel.app.cc_fund.controllers.activity.FundLoginActivity;
import com.bravirel.app.cc_fund.controllers.activity.MyQuestionsActivity;
import com.bravirel.app.cc_fund.controllers.fragments.AccountFragment;
import com.bravirel.app.cc_fund.controllers.fragments.AskQuestionFragment;
import com.bravirel.app.cc_fund.controllers.fragments.CitySelectFragment;
import com.bravirel.app.cc_fund.controllers.fragments.FundResultFragment;
import com.bravirel.app.cc_fund.controllers.fragments.QuestionTypeFragment;
import com.bravirel.app.cc_fund.controllers.fragments.RightsFragment;
import com.bravirel.app.cc_fund.controllers.fragments.SelectCityFragment;
import com.bravirel.app.cc_fund.domain.AccountListData;
import com.bravirel.app.cc_fund.domain.AccountPageData;
import com.bravirel.app.cc_fund.domain.CardDetailData;
import com.bravirel.app.cc_fund.domain.CheckCrawlerStatus;
import com.bravirel.app.cc_fund.domain.CityInfo;
import com.bravirel.app.cc_fund.domain.CrawlerNotifyMessage;
import com.bravirel.app.cc_fund.domain.FundLoginData;
import com.bravirel.app.cc_fund.domain.FundResultData;
import com.bravirel.app.cc_fund.domain.MyQuestionData;
import com.bravirel.app.cc_fund.domain.QuestionDeleteData;
import com.bravirel.app.cc_fund.domain.QuestionTypeData;
import com.bravirel.app.cc_fund.domain.RightsData;
import com.bravirel.app.cc_fund.domain.TjyLoanData;
import com.bravirel.app.cc_fund.domain.WebsiteInfo;
import com.bravirel.app.cc_fund.domain.ZtcData;
import com.bravirel.app.cc_fund.handler.BaseActionHandler;
import com.bravirel.app.cc_fund.messages.SelectCityStoreUpdateAllCities;
import com.bravirel.app.cc_fund.messages.SubmitQuestionMessage;
import com.bravirel.app.cc_fund.messages.UnBindAccountMessage;
import com.bravirel.app.cc_fund.services.CrawlerStatePollService;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Subscriber index telling EventBus which event methods each subscriber class handles.
 */
public class SubscriberIndex implements SubscriberInfoIndex {

    /**
     * Keyed by the exact subscriber class; a second put for the same class would replace the first
     * entry.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {

        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag lets EventBus go on to the subscriber's superclasses when it collects
        // methods. An entry with no ThreadMode uses EventBus's default, POSTING, so its method
        // runs on the thread that posted the event.
        putSubscriberInfo(new SimpleSubscriberInfo(CrawlerStatePollService.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onCheckCrawlerStatus", CheckCrawlerStatus.class),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(AskQuestionFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSubmitQuestionMessage", SubmitQuestionMessage.class),
        }));

        // Receives the Action objects that ActionEventBus builds and posts.
        putSubscriberInfo(new SimpleSubscriberInfo(BaseActionHandler.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAction", Action.class),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(SelectCityFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSelectCityStoreUpdateAllCities", SelectCityStoreUpdateAllCities.class),
        }));

        // Delivers AccountPageData to onAccountPageDataUpdate, including a failure result that has
        // isFailed set.
        putSubscriberInfo(new SimpleSubscriberInfo(AccountFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAccountPageDataUpdate", AccountPageData.class),
        }));

        // Two methods on one class, dispatched by event type: account list updates and unbind
        // messages.
        putSubscriberInfo(new SimpleSubscriberInfo(AccountManagerActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAccountListData", AccountListData.class),
                new SubscriberMethodInfo("onUnBindAccountMessage", UnBindAccountMessage.class),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(QuestionTypeFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onQuestionTypeData", QuestionTypeData.class),

        }));

        putSubscriberInfo(new SimpleSubscriberInfo(CreditCardDetailActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onCardDetailData", CardDetailData.class),
        }));

        // Only onTjyLoanData is forced onto the main thread; onRightsData and onZtcData run on
        // whichever thread posted.
        putSubscriberInfo(new SimpleSubscriberInfo(RightsFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onRightsData", RightsData.class),
                new SubscriberMethodInfo("onTjyLoanData", TjyLoanData.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onZtcData", ZtcData.class),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(CitySelectFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSelectCityStoreUpdateLocationCity", CityInfo.class),
                new SubscriberMethodInfo("onWebsiteInfo", WebsiteInfo.class),
        }));

        // The subscriber is a nested class of FundLoginActivity, so it is indexed by that nested
        // class and not by the activity; whole FundLoginData objects reach it on the main thread.
        putSubscriberInfo(new SimpleSubscriberInfo(FundLoginActivity.WebsiteLoginPresenter.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onFundLoginDataUpdate", FundLoginData.class, ThreadMode.MAIN),
        }));

        // Question list pages and delete results both go to MyQuestionsActivity on the posting
        // thread.
        putSubscriberInfo(new SimpleSubscriberInfo(MyQuestionsActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMyQuestionData", MyQuestionData.class),
                new SubscriberMethodInfo("onQuestionDeleteData", QuestionDeleteData.class),
        }));

        // FundLoginData.Rule does not extend FundLoginData, so posting a Rule reaches onUpdateRule
        // here but not the login presenter.
        putSubscriberInfo(new SimpleSubscriberInfo(FundResultFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onFundResultDataUpdate", FundResultData.class),
                new SubscriberMethodInfo("onCrawlerNotifyMessage", CrawlerNotifyMessage.class),
                new SubscriberMethodInfo("onUpdateRule", FundLoginData.Rule.class),
        }));


    }

    /**
     * Stores the entry under the class that the info itself reports.
     */
    private static void putSubscriberInfo(SubscriberInfo subscriberInfo) {
        SUBSCRIBER_INDEX.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}

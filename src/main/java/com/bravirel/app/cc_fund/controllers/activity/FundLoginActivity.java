/*
 * Login-form screen whose content and behaviour are chosen by a table-type extra: onCreate picks
 * one of four LoginPresenter subclasses, calls parseIntent and then attachActivity, and onDestroy
 * calls release. The shared LoginPresenter base finds the title bar, tip view and content frame,
 * sets up a keyboard layout listener and registers a receiver for ACTION_FINISH. The rule and
 * rule-id presenters add a single TableInputFragment straight away. The website presenter requests
 * the website's table detail over the event bus and, in its FundLoginData subscriber, shows either
 * one form or a tabbed pager with one form per rule. The activity closes itself when a screen it
 * started with a REQUEST_FINISH code comes back with RESULT_OK.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.actions.FundLoginActions;
import com.bravirel.app.cc_fund.adapter.TabPagerAdapter2;
import com.bravirel.app.cc_fund.controllers.fragments.TableInputFragment;
import com.bravirel.app.cc_fund.domain.FundLoginData;
import com.bravirel.app.cc_fund.domain.WebsiteInfo;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.handler.FundLoginHandler;
import com.bravirel.app.cc_fund.views.common.TitleBarLayout;
import com.bravirel.app.common.ui.layout.indicator.CommonIndicator;
import com.bravirel.app.common.ui.layout.indicator.CommonNavigator;
import com.bravirel.app.common.ui.layout.indicator.ViewPagerHelper;
import com.bravirel.app.common.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FundLoginActivity extends BaseActivity {

    /**
     * Intent extra keys shared by the static start helpers and the presenters' parseIntent
     * methods.
     */
    public static final String EXTRA_WEBSITE = "website_param";
    public static final String EXTRA_RULE = "rule_param";
    public static final String EXTRA_RULE_TITLE = "rule_title_param";
    public static final String EXTRA_CITY_ID = "city_id_param";
    public static final String EXTRA_RULE_NEXT = "rule_next_param";
    public static final String EXTRA_NEXT_ACTION_TYPE = "next_action_type";
    public static final String EXTRA_RULE_ID = "rule_id";
    public static final String EXTRA_TABLE_TYPE = "table_type";
    /**
     * Values for EXTRA_TABLE_TYPE. onCreate maps each one to a presenter, and any unknown value
     * falls back to the website presenter.
     */
    public static final int TABLE_TYPE_WEBSITE = 1;
    public static final int TABLE_TYPE_RULE = 2;
    public static final int TABLE_TYPE_RULE_ID = 3;
    public static final int TABLE_TYPE_ACTION = 4;
    /**
     * Request codes checked in onActivityResult, to be used by screens launched from this one.
     */
    public static final int REQUEST_FINISH = 200;
    public static final int REQUEST_FINISH_WITH_RESULT = 201;
    /**
     * Broadcast action that the presenter's finishReceiver listens for once attachActivity has
     * run.
     */
    public static final String ACTION_FINISH = "com.bravirel.app.cc_fund.controllers.activity.FundLoginActivity.FINISH";

    private LoginPresenter presenter;
    private int tableType;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_login);

        // With no extra, the website flow is used.
        tableType = getIntent().getIntExtra(EXTRA_TABLE_TYPE, TABLE_TYPE_WEBSITE);
        switch (tableType) {
            case TABLE_TYPE_WEBSITE:
                presenter = new WebsiteLoginPresenter();
                break;
            case TABLE_TYPE_RULE:
                presenter = new RuleLoginPresenter();
                break;
            case TABLE_TYPE_RULE_ID:
                presenter = new RuleIdLoginPresenter();
                break;
            // ActionLoginPresenter overrides nothing, so this branch behaves like the rule-id
            // branch. Only the tableType value handed to the fragment differs.
            case TABLE_TYPE_ACTION:
                presenter = new ActionLoginPresenter();
                break;
            default:
                presenter = new WebsiteLoginPresenter();
                break;
        }
        // parseIntent must run before attachActivity, because attach reads title, cityId and
        // tableType, which parse fills in.
        presenter.parseIntent(getIntent());
        presenter.attachActivity(this);


    }


    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the receiver and handlers are unregistered while the
        // activity is still valid.
        presenter.release();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is acted on; a cancelled or other result leaves this screen open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_FINISH) {
                finish();
            } else if (requestCode == REQUEST_FINISH_WITH_RESULT) {
                // REQUEST_FINISH_WITH_RESULT passes RESULT_OK back to the caller. REQUEST_FINISH
                // closes the screen without setting a result.
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Sets no rule title, so the title stays null until the website presenter copies the website's
     * title in attachActivity.
     */
    public static void startForWebsite(@NonNull Activity activity, WebsiteInfo.Website website, String cityId, int requestCode) {
        activity.startActivityForResult(new Intent(activity, FundLoginActivity.class)
                .putExtra(EXTRA_WEBSITE, website)
                .putExtra(EXTRA_CITY_ID, cityId)
                .putExtra(EXTRA_TABLE_TYPE, TABLE_TYPE_WEBSITE), requestCode);
    }

    public static void startForRule(@NonNull Activity activity, String title, FundLoginData.Rule next, int requestCode) {
        activity.startActivityForResult(new Intent(activity, FundLoginActivity.class)
                .putExtra(EXTRA_RULE_TITLE, title)
                .putExtra(EXTRA_RULE_NEXT, next)
                .putExtra(EXTRA_TABLE_TYPE, TABLE_TYPE_RULE), requestCode);
    }

    /**
     * Builds the same intent as startForRule.
     */
    public static void startForRuleFromPage(@NonNull Activity activity, String title, FundLoginData.Rule next, int requestCode) {
        activity.startActivityForResult(new Intent(activity, FundLoginActivity.class)
                .putExtra(EXTRA_RULE_TITLE, title)
                .putExtra(EXTRA_RULE_NEXT, next)
                .putExtra(EXTRA_TABLE_TYPE, TABLE_TYPE_RULE), requestCode);
    }

    /**
     * The caller chooses tableType, and onCreate picks the presenter from it. For example, passing
     * TABLE_TYPE_RULE would select RuleLoginPresenter, which never reads the rule id.
     */
    public static void startForRuleId(@NonNull Activity activity, String cityId, String ruleId, String actionType, int tableType, int requestCode) {
        activity.startActivityForResult(new Intent(activity, FundLoginActivity.class)
                .putExtra(EXTRA_RULE_ID, ruleId)
                .putExtra(EXTRA_CITY_ID, cityId)
                .putExtra(EXTRA_NEXT_ACTION_TYPE, actionType)
                .putExtra(EXTRA_TABLE_TYPE, tableType), requestCode);
    }


    private static class ActionLoginPresenter extends RuleIdLoginPresenter {

    }

    private static class RuleIdLoginPresenter extends LoginPresenter {
        /**
         * Read from EXTRA_RULE_ID and handed to the fragment; the rule object itself is never set
         * in this flow.
         */
        private String ruleId;
        protected String nextActionType;

        @Override
        public void parseIntent(Intent intent) {
            super.parseIntent(intent);
            if (intent != null) {
                // Only read when the intent is non-null. super.parseIntent has already created the
                // handler and common fields.
                ruleId = intent.getStringExtra(EXTRA_RULE_ID);
                nextActionType = intent.getStringExtra(EXTRA_NEXT_ACTION_TYPE);
            }
        }

        @Override
        public void attachActivity(BaseActivity activity) {
            super.attachActivity(activity);
            // startForRuleId puts no EXTRA_RULE_TITLE, so title is whatever the intent carried,
            // possibly null. The fragment gets a null rule plus the rule id.
            currentFragment = TableInputFragment.newInstance(cityId, null, title, nextActionType, tableType, ruleId);
            fragments = new ArrayList<>();
            fragments.add(currentFragment);
            activity.addFragmentToActivity(activity.getSupportFragmentManager(), currentFragment, R.id.content_frame);
        }
    }

    private static class RuleLoginPresenter extends LoginPresenter {
        protected FundLoginData.Rule rule;
        protected String nextActionType;

        @Override
        public void parseIntent(Intent intent) {
            super.parseIntent(intent);
            if (intent != null) {
                // startForRule and startForRuleFromPage never set EXTRA_NEXT_ACTION_TYPE, so
                // nextActionType is null on those paths.
                rule = (FundLoginData.Rule) intent.getSerializableExtra(EXTRA_RULE_NEXT);
                nextActionType = intent.getStringExtra(EXTRA_NEXT_ACTION_TYPE);
            }
        }

        @Override
        public void attachActivity(BaseActivity activity) {
            super.attachActivity(activity);

            // With no rule, the tip view keeps its layout default visibility.
            if (rule != null) {
                if (TextUtils.isEmpty(rule.top_msg)) {
                    tipView.setVisibility(View.GONE);
                } else {
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setText(rule.top_msg);
                }
            }
            // This single fragment is the whole form for this table type; no pager or indicator is
            // built.
            currentFragment = TableInputFragment.newInstance(cityId, rule, title, nextActionType, tableType, null);
            fragments = new ArrayList<>();

            fragments.add(currentFragment);
            activity.addFragmentToActivity(activity.getSupportFragmentManager(), currentFragment, R.id.content_frame);

        }
    }

    public static class WebsiteLoginPresenter extends LoginPresenter {
        private WebsiteInfo.Website website;
        private TabPagerAdapter2 adapter;
        ViewPager viewPager;

        @Override
        public void parseIntent(Intent intent) {
            super.parseIntent(intent);
            if (intent != null) {
                website = intent.getParcelableExtra(EXTRA_WEBSITE);
            }

        }

        @Override
        public void attachActivity(BaseActivity activity) {
            // Registers before super.attachActivity so no FundLoginData event can be missed;
            // release unregisters it again.
            ActionEventBus.getInstance().register(this);
            super.attachActivity(activity);
            titleBar.setRightButton("切换城市", new CitySwitchClickListener(this));

            viewPager = (ViewPager) activity.findViewById(R.id.view_pager);
            // With no website extra, no request is posted and the loading layout is never shown,
            // so the screen stays empty below the title bar.
            if (website != null) {
                title = website.title;
                titleBar.setTitle(title);
                activity.showLoadingLayout();
                // The request is keyed by city id and website id. Its result is handled by
                // onFundLoginDataUpdate once a FundLoginData event is posted on the bus.
                ActionEventBus.getInstance().postActionWithHost(this, FundLoginActions.class, FundLoginActions.ACTION_REQUEST_FUND_TABLE_DETAIL,
                        "string_city_id", cityId, "string_website_id", website.id);

            }
        }

        @Override
        public void release() {
            // Unregistered from the bus before the base release removes the receiver and handler.
            ActionEventBus.getInstance().unregister(this);
            super.release();
        }


        /**
         * Every tab gets the same width: the widest measured title at 14dp text size plus 24dp.
         * For example, titles 80px and 120px wide with 24dp at 72px give 120 + 72 = 192px per tab.
         */
        private CommonIndicator createIndicator(List<String> tabs) {
            Paint paint = new Paint();
            paint.setTextSize(UIUtil.INSTANCE.dipToPixels(14));
            Rect bounds = new Rect();
            int tabWidth = 0;
            for (String str : tabs) {
                paint.getTextBounds(str, 0, str == null ? 0:str.length(), bounds);
                int width = bounds.width();
                tabWidth = Math.max(width, tabWidth);
            }
            tabWidth += UIUtil.INSTANCE.dipToPixels(24);

            CommonIndicator indicator = (CommonIndicator) activity.findViewById(R.id.common_indicator);
            indicator.setVisibility(View.VISIBLE);
            CommonNavigator navigator = new CommonNavigator(activity);
            CityTabIndicatorAdapter navigatorAdapter = new CityTabIndicatorAdapter(this, tabs, tabWidth);
            navigator.setAdapter(navigatorAdapter);
            indicator.setNavigator(navigator);
            LinearLayout container = navigator.getTitleContainer();
            // The divider drawable appears only between tabs, not at the ends.
            container.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            container.setDividerDrawable(activity.getResources().getDrawable(R.drawable.shape_blue_divider_bg));

            return indicator;
        }

        /**
         * Delivered on the main thread, so views can be touched directly.
         */
        @SuppressWarnings("unused")
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onFundLoginDataUpdate(FundLoginData data) {
            // Loading is hidden first, so a null or empty result still clears it, but then shows
            // no form.
            activity.hideLoadingLayout();
            if (data != null) {
                fragments = new ArrayList<>();
                // The first rule's top_msg sets the tip at load time in both the single-form and
                // the tabbed case.
                if (data.rules != null && data.rules.size() > 0) {
                    FundLoginData.Rule rule = data.rules.get(0);
                    if (rule != null) {
                        if (TextUtils.isEmpty(rule.top_msg)) {
                            tipView.setVisibility(View.GONE);
                        } else {
                            tipView.setVisibility(View.VISIBLE);
                            tipView.setText(rule.top_msg);
                        }

                        // Exactly one rule shows a single form in the content frame. Two or more
                        // hide the frame and switch to the tabbed pager.
                        if (data.rules.size() == 1) {
                            currentFragment = TableInputFragment.newInstance(cityId, rule, title, null, tableType, null);
                            fragments.add(currentFragment);
                            activity.addFragmentToActivity(activity.getSupportFragmentManager(), currentFragment, R.id.content_frame);
                        } else {
                            contentFrame.setVisibility(View.GONE);
                            viewPager.setVisibility(View.VISIBLE);
                            // Keeps up to two pages on each side alive, so switching between
                            // nearby tabs does not recreate those forms.
                            viewPager.setOffscreenPageLimit(2);
                            List<String> loginTabs = new ArrayList<>();
                            List<String> messages = new ArrayList<>();
                            List<TableInputFragment> loginFragments = new ArrayList<>();
                            // The tab titles, messages and fragments are built in the same order,
                            // so index i in each list refers to rule i.
                            for (FundLoginData.Rule r : data.rules) {
                                loginTabs.add(r.title);
                                messages.add(r.top_msg);
                                loginFragments.add(TableInputFragment.newInstance(cityId, r, r.title, null, tableType, null));
                            }

                            fragments.addAll(loginFragments);

                            adapter = new TabPagerAdapter2(activity.getSupportFragmentManager(), loginTabs, loginFragments);
                            viewPager.setAdapter(adapter);
                            // The listener gets the titles and messages lists in the same index
                            // order as the pages.
                            viewPager.addOnPageChangeListener(new LoginFormPageChangeListener(this, loginTabs, messages));
                            ViewPagerHelper.bind(createIndicator(loginTabs), viewPager);
                        }
                    }
                }
            }

        }


    }

    /**
     * Shared state and lifecycle for every login flow. parseIntent fills the intent fields,
     * attachActivity binds views and registers listeners, and release undoes the registrations.
     * The calls must come in that order.
     */
    public abstract static class LoginPresenter {
        protected String cityId;
        protected String title;
        protected int tableType;
        /**
         * Created only in parseIntent when the intent is non-null; release skips it while it is
         * null.
         */
        protected FundLoginHandler dataLoader;
        protected TextView tipView;
        /**
         * Replaced with a new list each time forms are built; it holds the one or many
         * TableInputFragments currently shown.
         */
        protected List<TableInputFragment> fragments;
        protected TitleBarLayout titleBar;
        protected FrameLayout contentFrame;
        protected TableInputFragment currentFragment;


        protected BaseActivity activity;

        /**
         * Non-null from construction until release, which sets it to null so a second release does
         * not unregister it twice.
         */
        private BroadcastReceiver finishReceiver = new LoginSuccessReceiver(this);

        boolean keyboardVisible;

        public void parseIntent(Intent intent) {
            if (intent != null) {
                dataLoader = new FundLoginHandler(this);
                title = intent.getStringExtra(EXTRA_RULE_TITLE);
                cityId = intent.getStringExtra(EXTRA_CITY_ID);
                // Read with the same default as onCreate, so it matches the table type that chose
                // this presenter.
                tableType = intent.getIntExtra(EXTRA_TABLE_TYPE, TABLE_TYPE_WEBSITE);
            }

        }

        /**
         * Expects parseIntent to have run; title may still be null here, and subclasses may set it
         * later.
         */
        public void attachActivity(BaseActivity activity) {
            this.activity = activity;
            titleBar = (TitleBarLayout) activity.findViewById(R.id.title_bar_layout);
            tipView = (TextView) activity.findViewById(R.id.tip_msg_tv);
            titleBar.setTitle(title);
            titleBar.setOnBackClickListener(new LoginFormBackListener(this));

            contentFrame = (FrameLayout) activity.findViewById(R.id.content_frame);
            registerKeyboardListener();

            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_FINISH);
            // release calls unregisterReceiver on the activity, so attachActivity must have run
            // before release or activity will be null there.
            this.activity.registerReceiver(finishReceiver, filter);
        }

        public void release() {
            if (dataLoader != null) {
                dataLoader.unregister();
                dataLoader = null;
            }

            if (finishReceiver != null) {
                activity.unregisterReceiver(finishReceiver);
                finishReceiver = null;
            }
        }

        private void registerKeyboardListener() {

            // Listens on the window's content view, whose layout changes when the soft keyboard
            // resizes the window.
            final View activityRootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new KeyboardVisibilityListener(this, activityRootView)
            );
        }

        /**
         * Counts the keyboard as open when the visible frame ends more than 100dp above the
         * content view's bottom. At density 3 the threshold is 300px, so a bottom of 2000 with a
         * visible bottom of 1100 gives 900 > 300 and returns true.
         */
        boolean isKeyboardOpen(View contentView) {
            Rect r = new Rect();
            contentView.getWindowVisibleDisplayFrame(r);

            DisplayMetrics metrics = contentView.getResources().getDisplayMetrics();
            int heightDiff = contentView.getBottom() - r.bottom;
            return heightDiff > (100 * metrics.density);
        }
    }

}

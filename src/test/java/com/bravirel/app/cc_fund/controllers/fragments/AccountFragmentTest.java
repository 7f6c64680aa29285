package com.bravirel.app.cc_fund.controllers.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bravirel.app.cc_fund.AppTestBase;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.controllers.activity.AccountActivity;
import com.bravirel.app.cc_fund.controllers.activity.AccountManagerActivity;
import com.bravirel.app.cc_fund.controllers.activity.LoginActivity;
import com.bravirel.app.cc_fund.controllers.activity.MainActivity;
import com.bravirel.app.cc_fund.controllers.activity.MyQuestionsActivity;
import com.bravirel.app.cc_fund.controllers.activity.SettingActivity;
import com.bravirel.app.cc_fund.controllers.activity.WebViewActivity;
import com.bravirel.app.common.http.HttpRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The mine page (AccountFragment) from appv16/uc: the mine tab of MainActivity and the screen the
 * home title opens.
 */
public class AccountFragmentTest extends AppTestBase {

    private String clickAndGetStarted(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    @Test
    public void mineTabShowsUserCenterAndOpensItsEntries() throws Exception {
        login("13800138000");
        ActivityController<MainActivity> controller = openMainInBeijing();
        MainActivity main = controller.get();
        main.findViewById(R.id.tab_mine).performClick();
        waitFor(() -> main.findViewById(R.id.account_phone_tv) != null
                && main.findViewById(R.id.account_phone_tv).getVisibility() == View.VISIBLE);

        assertEquals("138****8000", ((TextView) main.findViewById(R.id.account_phone_tv)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.login_tv).getVisibility());
        assertEquals("1", ((TextView) main.findViewById(R.id.account_question_red_tv)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.account_loan_tv).getVisibility());

        main.findViewById(R.id.account_help_tv).performClick();
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(server.host() + "/page/help.html", help.getStringExtra("url_extra"));
        assertEquals(SettingActivity.class.getName(), clickAndGetStarted(main, R.id.account_setting_tv));
        assertEquals(MyQuestionsActivity.class.getName(), clickAndGetStarted(main, R.id.account_question_layout));
        assertEquals(AccountManagerActivity.class.getName(), clickAndGetStarted(main, R.id.account_fund_tv));
        controller.pause().stop().destroy();
    }

    @Test
    public void loanEntryShowsOnceTheServerSaysSoAndOpensMyLoans() throws Exception {
        login("13800138000");
        // a loan application (the rights tab's ztc entry) makes the server show the entry
        send(new HttpRequest("appv18/loanztcentry").addParams("name", "张伟"));
        ActivityController<AccountActivity> controller = Robolectric.buildActivity(AccountActivity.class).setup();
        AccountActivity activity = controller.get();
        View loan = activity.findViewById(R.id.account_loan_tv);
        waitFor(() -> loan.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.loan_line).getVisibility());
        loan.performClick();
        assertEquals(server.host() + "/page/my_loan.html",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url_extra"));
        controller.pause().stop().destroy();
    }

    @Test
    public void homeTitleOpensTheMinePageThatGatesTheAccountManagerBehindLogin() throws Exception {
        ActivityController<MainActivity> main = openMainInBeijing();
        main.get().findViewById(R.id.img_right).performClick();
        Intent mine = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), mine.getComponent().getClassName());

        ActivityController<AccountActivity> controller = Robolectric.buildActivity(AccountActivity.class, mine).setup();
        AccountActivity activity = controller.get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_tv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.account_phone_tv).getVisibility());
        activity.findViewById(R.id.account_fund_tv).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(102, login.requestCode);
        Intent next = login.intent.getParcelableExtra(LoginActivity.EXTRA_NEXT_INTENT);
        assertEquals(AccountManagerActivity.class.getName(), next.getComponent().getClassName());
        controller.pause().stop().destroy();
        main.pause().stop().destroy();
    }
}

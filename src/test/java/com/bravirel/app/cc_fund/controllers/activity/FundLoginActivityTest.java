/*
 * Walks the fund account query as a user makes it, against the test server. A city is chosen, and
 * the city screen opens the login screen of the city's single fund website by itself. The form for
 * one login way is then filled and sent through the base class helpers, and the result screen is
 * read. Each screen is reached by catching the intent the previous one started and opening it, so
 * screens come up in the order the app starts them. Wrong input leaves the user on the form with a
 * toast or a confirm dialog. A reply asking for more opens another FundLoginActivity carrying the
 * next rule, action or table type. Saved preferences carry the chosen city and typed values to
 * later openings.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.controllers.fragments.TableInputFragment;
import com.bravirel.app.cc_fund.domain.FundLoginData;
import com.bravirel.app.cc_fund.views.fund_result.TrendChartViewTest;
import com.bravirel.app.common.prefs.PreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


/**
 * The fund query as a user makes it: from the home header to the city and its website, the
 * website's login form, and the result screen.
 */
public class FundLoginActivityTest extends FundTestBase {

    @Test
    public void queryFromTheHomeHeaderReachesTheResult() throws Exception {
        // The query needs a user logged in to the app. The saved city and the location reading
        // both name Beijing, which the city screen later shows.
        login("13911112222");
        PreferenceUtil.putString("SELECT_CITY_INFO", "北京_110100");
        locateAt(39.91, 116.40);
        MainActivity main = open(MainActivity.class, null);
        // The header's more button has text only after the home data loads; tapping earlier would
        // hit an empty header.
        waitFor(() -> text(main, R.id.more_btn).length() > 0);
        main.findViewById(R.id.more_btn).performClick();

        // Located in Beijing, whose only fund website is chosen by itself.
        SelectCityActivity city = open(SelectCityActivity.class, started(main, SelectCityActivity.class));
        // The login screen comes from the intent the city screen started on its own, before
        // anything was tapped there.
        FundLoginActivity login = open(FundLoginActivity.class, started(city, FundLoginActivity.class));
        assertEquals("北京", text(city, R.id.select_city_tv));

        // Two ways to log in: two tabs. The first asks for ID card, password and image code.
        waitFor(() -> forms(login).size() == 2);
        assertEquals("北京住房公积金管理中心", text(login, R.id.activity_title));
        TableInputFragment form = forms(login).get(0);
        // Row 2 holds the image captcha; a tap makes the server draw a new code, which the helper
        // reads back from the server.
        String code = refreshCaptcha(form, 2);
        // This ID number differs from the seed one only in its last digit. It is refused with a
        // toast, and the latest dialog is still the one taken before, so no server dialog opened.
        type(form, "110101199003074510", "123456", code);
        Dialog before = ShadowDialog.getLatestDialog();
        submit(login, form);
        assertEquals("请输入正确的身份证号", toast());
        assertEquals(before, ShadowDialog.getLatestDialog());

        // Only two values are given, so the captcha row keeps its code. With the right ID and a
        // wrong password, the server answers with a confirm dialog titled with the password error,
        // closed by its negative button.
        type(form, "110101199003074514", "654321");
        submit(login, form);
        Dialog wrongPassword = confirmDialog(before);
        assertEquals("密码错误", ((TextView) wrongPassword.findViewById(R.id.dialog_title)).getText().toString());
        wrongPassword.findViewById(R.id.dialog_negative).performClick();
        assertFalse(wrongPassword.isShowing());

        // null leaves the ID row as typed and replaces only the password; this time the result
        // screen starts and the login screen finishes itself.
        type(form, null, "123456");
        submit(login, form);
        FundSearchResultActivity result = open(FundSearchResultActivity.class, started(login, FundSearchResultActivity.class));
        assertTrue(login.isFinishing());

        // The balance begins with the currency sign only once the result has loaded.
        waitFor(() -> text(result, R.id.result_count).startsWith("￥"));
        ViewGroup years = (ViewGroup) result.findViewById(R.id.result_detail).findViewById(R.id.list_container);
        ListView firstYear = (ListView) years.getChildAt(0).findViewById(R.id.result_detail_list);
        ViewGroup leaks = (ViewGroup) result.findViewById(R.id.leak_tag_container);
        // The seed account as the server computed it from its deposits, withdrawals and interest.
        assertEquals("￥119284.41", text(result, R.id.result_count));
        assertEquals("总缴纳（元） 144084.41", text(result, R.id.input_tv));
        assertEquals("总提取（元） 60000.00", text(result, R.id.out_tv));
        assertEquals("张伟", text(result, R.id.name_tv));
        assertEquals("北京云帆科技有限公司", text(result, R.id.apart_tv));
        assertEquals("断缴2个月", text(result, R.id.result_leak_title));
        assertEquals(2, leaks.getChildCount());
        // TrendChartViewTest.points reads the chart's plotted points. The seed account gives 24 of
        // them, 5 yearly groups, and 7 rows in the first year.
        assertEquals(24, TrendChartViewTest.points(result.findViewById(R.id.trend_chart_view)).size());
        assertEquals(5, years.getChildCount());
        assertEquals(7, firstYear.getCount());

        // Update: the site is crawled again, and the result comes back.
        int shown = reloads();
        result.findViewById(R.id.result_update).performClick();
        // Both the toast and the extra broadcast are awaited, since either may come first. The
        // balance afterwards is the same, as the site returns the same data.
        waitFor(() -> "更新成功".equals(toast()));
        waitFor(() -> reloads() == shown + 1);
        assertEquals("￥119284.41", text(result, R.id.result_count));
    }

    @Test
    public void siteAskingForAnSmsCodeGetsASecondStepAndAgainOnUpdate() throws Exception {
        login("13911112222");
        // Shanghai's site asks for an SMS code after the password, so sending the first form
        // starts another login screen of rule table type instead of the result.
        FundLoginActivity login = openLogin("上海", "310100");
        type(forms(login).get(0), "13912345678", "654321");
        submit(login, forms(login).get(0));

        Intent stepIntent = started(login, FundLoginActivity.class);
        assertEquals(FundLoginActivity.TABLE_TYPE_RULE, stepIntent.getIntExtra(FundLoginActivity.EXTRA_TABLE_TYPE, 0));
        FundLoginActivity step = open(FundLoginActivity.class, stepIntent);
        waitFor(() -> forms(step).size() == 1);
        assertTrue(text(step, R.id.tip_msg_tv).startsWith("验证码已发送至"));
        // The first code the server sent is kept and the count-down view is tapped to resend. The
        // test waits until the server holds a different code, then types that newer one.
        String first = server.lastFormCode();
        row(forms(step).get(0), 0).findViewById(R.id.count_down_view).performClick();
        waitFor(() -> !first.equals(server.lastFormCode()));
        type(forms(step).get(0), server.lastFormCode());
        submit(step, forms(step).get(0));

        // The second step starts the result with the account id and finishes. Feeding RESULT_OK
        // back to the first login screen makes it finish too, so neither step stays behind the
        // result.
        Intent result = started(step, FundSearchResultActivity.class);
        assertEquals("sh_2001", result.getStringExtra(FundSearchResultActivity.EXTRA_ACCOUNT_ID));
        assertTrue(step.isFinishing());
        shadowOf(login).receiveResult(stepIntent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());

        // This site asks for its SMS code again: "update" offers to log in again.
        FundSearchResultActivity shown = open(FundSearchResultActivity.class, result);
        waitFor(() -> text(shown, R.id.result_count).startsWith("￥"));
        Dialog before = ShadowDialog.getLatestDialog();
        shown.findViewById(R.id.result_update).performClick();
        confirmDialog(before).findViewById(R.id.dialog_positive).performClick();
        ShadowActivity.IntentForResult relogin = shadowOf(shown).getNextStartedActivityForResult();
        assertEquals(FundSearchResultActivity.REQUEST_REFRESH, relogin.requestCode);
        Intent again = relogin.intent;
        assertEquals(FundLoginActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("sh_phone", ((FundLoginData.Rule) again.getSerializableExtra(FundLoginActivity.EXTRA_RULE_NEXT)).id);
    }

    @Test
    public void unregisteredAccountLeadsToTheRegisterForm() throws Exception {
        login("13911112222");
        FundLoginActivity login = openLogin("北京", "110100");
        TableInputFragment form = forms(login).get(0);
        // An ID the server has no account for gets a "not registered" confirm dialog; its positive
        // button starts a login screen with the getRegisterInfo action.
        type(form, "110105198501011023", "123456", refreshCaptcha(form, 2));
        Dialog before = ShadowDialog.getLatestDialog();
        submit(login, form);
        Dialog unregistered = confirmDialog(before);
        assertEquals("账号未注册", ((TextView) unregistered.findViewById(R.id.dialog_title)).getText().toString());
        unregistered.findViewById(R.id.dialog_positive).performClick();

        Intent registerIntent = started(login, FundLoginActivity.class);
        assertEquals("getRegisterInfo", registerIntent.getStringExtra(FundLoginActivity.EXTRA_NEXT_ACTION_TYPE));
        FundLoginActivity register = open(FundLoginActivity.class, registerIntent);
        // The first row is awaited as well, since the register form's rows appear after the
        // fragment's view exists.
        waitFor(() -> forms(register).size() == 1 && row(forms(register).get(0), 0) != null);
        // Values go in the order of the form's rows. Sending them starts another login screen
        // showing the site's form with a success tip.
        type(forms(register).get(0), "110105198501011023", "13700137000", "112233");
        submit(register, forms(register).get(0));
        // Registered: the site's login form comes back to log in with the new password.
        FundLoginActivity relogin = open(FundLoginActivity.class, started(register, FundLoginActivity.class));
        waitFor(() -> forms(relogin).size() == 1);
        assertEquals("注册成功，请登录", text(relogin, R.id.tip_msg_tv));
    }

    @Test
    public void forgottenPasswordTipOpensTheFindPasswordForm() throws Exception {
        login("13911112222");
        FundLoginActivity login = openLogin("北京", "110100");
        // Row 1, the password row in Beijing's form, carries the forgot-password link. Confirming
        // its dialog starts a login screen of action table type.
        TextView forgot = (TextView) row(forms(login).get(0), 1).findViewById(R.id.btn_tv);
        assertEquals("忘记密码", forgot.getText().toString());
        forgot.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();

        Intent intent = started(login, FundLoginActivity.class);
        assertEquals(FundLoginActivity.TABLE_TYPE_ACTION, intent.getIntExtra(FundLoginActivity.EXTRA_TABLE_TYPE, 0));
        FundLoginActivity find = open(FundLoginActivity.class, intent);
        // Waiting for the fourth row makes sure the find-password form is fully laid out before
        // its third row, the SMS code, is read.
        waitFor(() -> forms(find).size() == 1 && row(forms(find).get(0), 3) != null);
        assertEquals("短信验证码", ((TextView) row(forms(find).get(0), 2).findViewById(R.id.hint_tv)).getText().toString());
    }

    @Test
    public void optionWheelFillsItsRowAndValuesAreRememberedForNextTime() throws Exception {
        login("13911112222");
        FundLoginActivity login = openLogin("广州", "440100");
        TableInputFragment form = forms(login).get(0);
        // Guangzhou's form starts with an option row. A touch down opens the wheel, and its
        // confirm button hides the wheel and writes the chosen item into the row.
        row(form, 0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        View wheel = form.getView().findViewById(R.id.selector_layout);
        assertEquals(View.VISIBLE, wheel.getVisibility());
        wheel.findViewById(R.id.sure_tv).performClick();
        assertEquals(View.GONE, wheel.getVisibility());
        assertEquals("广州市本级", ((EditText) row(form, 0).findViewById(R.id.title_et)).getText().toString());
        // null skips the option row the wheel filled; the other rows are typed in order.
        type(form, null, "刘洋", "44010619920817332X", "112233");
        submit(login, form);
        started(login, FundSearchResultActivity.class);

        // Reopening the same city after a sent query finds the name and the option row already
        // filled with the values used last time.
        FundLoginActivity again = openLogin("广州", "440100");
        EditText name = (EditText) row(forms(again).get(0), 1).findViewById(R.id.title_et);
        assertEquals("刘洋", name.getText().toString());
        assertEquals("广州市本级", ((EditText) row(forms(again).get(0), 0).findViewById(R.id.title_et)).getText().toString());
    }
}

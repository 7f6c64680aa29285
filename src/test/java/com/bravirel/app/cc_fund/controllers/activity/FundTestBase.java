package com.bravirel.app.cc_fund.controllers.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravirel.app.cc_fund.AppTestBase;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.controllers.fragments.TableInputFragment;
import com.bravirel.app.cc_fund.views.fund_login.table.TableManagerLayout;
import com.bravirel.app.common.prefs.PreferenceUtil;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * What the fund screens' tests share: opening screens as the app starts them, and filling and sending a
 * website's login form.
 */
public abstract class FundTestBase extends AppTestBase {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Waits for the activity to start one of the given class, and returns its intent. */
    protected static Intent started(Activity from, Class<?> type) throws InterruptedException {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && type.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The city screen for a city chosen before, which opens the city's only website by itself. */
    protected FundLoginActivity openLogin(String cityName, String cityId) throws InterruptedException {
        PreferenceUtil.putString("FUND_LOGIN_SELECT_CITY", cityName + "_" + cityId);
        SelectCityActivity city = open(SelectCityActivity.class, new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class));
        FundLoginActivity login = open(FundLoginActivity.class, started(city, FundLoginActivity.class));
        waitFor(() -> forms(login).size() > 0);
        return login;
    }

    protected static List<TableInputFragment> forms(FragmentActivity activity) {
        List<TableInputFragment> forms = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TableInputFragment && fragment.getView() != null) {
                forms.add((TableInputFragment) fragment);
            }
        }
        return forms;
    }

    protected static View row(TableInputFragment form, int index) {
        return ((TableManagerLayout) form.getView().findViewById(R.id.table_manager_layout)).getChildAt(index);
    }

    protected static void type(TableInputFragment form, String... values) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                ((EditText) row(form, i).findViewById(R.id.title_et)).setText(values[i]);
            }
        }
    }

    /** The soft keyboard opens over the form and closes again, as after typing. */
    protected static void closeKeyboard(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        int left = content.getLeft(), top = content.getTop(), right = content.getRight(), bottom = content.getBottom();
        content.layout(left, top, right, bottom + 2000);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        content.layout(left, top, right, bottom);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    /** Taps the form's next button, which the form must have enabled. */
    protected static void submit(Activity activity, TableInputFragment form) {
        closeKeyboard(activity);
        View next = form.getView().findViewById(R.id.next_btn);
        assertTrue("next enabled", next.isEnabled());
        next.performClick();
    }

    /** Waits for a confirm dialog newer than the given one; returns it. */
    protected static Dialog confirmDialog(Dialog before) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title) != null);
        return ShadowDialog.getLatestDialog();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** How often a result was shown (each one tells the main screen to reload). */
    protected static int reloads() {
        int count = 0;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            count += "reload_data_action".equals(intent.getAction()) ? 1 : 0;
        }
        return count;
    }

    /** The image captcha of the row, refreshed by a tap; returns the code the server drew on it. */
    protected String refreshCaptcha(TableInputFragment form, int index) throws InterruptedException {
        View progress = row(form, index).findViewById(R.id.progress_bar);
        waitFor(() -> progress.getVisibility() == View.GONE);
        row(form, index).findViewById(R.id.code_img).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor(() -> progress.getVisibility() == View.GONE);
        return server.lastFormCode();
    }

}

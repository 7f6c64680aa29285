/*
 * Settings panel that shows the app version, a push switch backed by the common preference store,
 * and a logout entry visible only to logged-in users; taps are reported to a SettingListener. A
 * push tap does not flip the switch. Instead it disables the entry and asks the listener for the
 * opposite state. The caller then calls togglePush to apply and store the change, or
 * enablePushText to leave the switch as it is.
 */
package com.bravirel.app.cc_fund.views.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.SettingData;
import com.bravirel.app.common.account.UserSession;
import com.bravirel.app.common.prefs.PreferenceStore;
import com.bravirel.app.common.ui.view.SwitchButton;
import com.bravirel.app.common.utils.CommonUtil;

public class SettingLayout extends RelativeLayout implements View.OnClickListener {

    private TextView pushText;
    private SwitchButton pushSwitch;
    private TextView versionText;
    private TextView logoutText;

    private SettingListener listener;

    public SettingLayout(Context context) {
        this(context, null);
    }

    public SettingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_setting, this);
        pushSwitch = (SwitchButton) findViewById(R.id.push_switch_btn);
        pushText = (TextView) findViewById(R.id.setting_push_tv);
        versionText = (TextView) findViewById(R.id.setting_version_code);
        pushText.setOnClickListener(this);
        versionText.setText(CommonUtil.getVersionName());
        findViewById(R.id.setting_about_us_tv).setOnClickListener(this);
        logoutText = (TextView) findViewById(R.id.setting_logout);
        logoutText.setOnClickListener(this);
        updateLogoutVisibility();
        // Push state is stored as "1" for on and "2" for off. A missing key defaults to "1", so
        // the switch starts on.
        pushSwitch.setCheckedImmediately("1".equals(PreferenceStore.getCommon().getStringOrDefault
                ("key_push_state", "1")));


    }

    private void updateLogoutVisibility() {
        if (UserSession.getInstance().isLoggedIn()) {
            logoutText.setVisibility(VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the entry takes no space in the layout.
            logoutText.setVisibility(GONE);
        }
    }

    public void bindData(SettingData settingData) {
        // A null argument changes nothing. pushStatus "1" checks the switch, and any other value
        // unchecks it.
        if (settingData != null) {
            updateLogoutVisibility();
            pushSwitch.setChecked("1".equals(settingData.pushStatus));
        }

    }

    public void togglePush() {
        pushSwitch.setChecked(!pushSwitch.isChecked());
        // Stores the state after the flip: for example, unchecked becomes checked and "1" is
        // written.
        PreferenceStore.getCommon().putString("key_push_state", pushSwitch.isChecked() ? "1" : "2");
        pushText.setEnabled(true);
    }

    public void enablePushText() {
        pushText.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_push_tv:
                // Stays disabled until togglePush or enablePushText enables it again, so taps in
                // between are ignored.
                pushText.setEnabled(false);
                if (listener != null) {
                    // Requests the inverse of the current state: a checked switch sends "2", an
                    // unchecked one sends "1".
                    String status = pushSwitch.isChecked() ? "2" : "1";
                    listener.onPushChanged(status);
                }
                break;
            case R.id.setting_about_us_tv:
                if (listener != null) {
                    listener.onAboutUsClick();
                }
                break;
            case R.id.setting_logout:
                if (listener != null) {
                    listener.onLogoutClick();
                }
                break;
        }
    }

    public void setOnAccountContentListener(SettingListener listener) {
        this.listener = listener;
    }


    public interface SettingListener {
        void onPushChanged(String status);

        void onAboutUsClick();

        void onLogoutClick();
    }

}

/*
 * Detects the keyboard opening and closing on each global layout pass of the login root view.
 * Layout passes come often, so it compares the result with the presenter's stored flag and acts
 * only on a change. When the keyboard closes, every input fragment refreshes its next button.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.view.View;
import android.view.ViewTreeObserver;

import com.bravirel.app.cc_fund.controllers.fragments.TableInputFragment;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FundLoginActivity.LoginPresenter loginFragment;
    final View rootView;

    KeyboardVisibilityListener(FundLoginActivity.LoginPresenter fragment, View rootView) {
        this.loginFragment = fragment;
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {
        boolean isVisible = loginFragment.isKeyboardOpen(rootView);
        if (isVisible != loginFragment.keyboardVisible) {
            if (!isVisible && loginFragment.fragments != null) {
                for (TableInputFragment fragment : loginFragment.fragments) {
                    fragment.updateNextButton();
                }
            }
            // The flag is stored after the refresh, so a later layout pass in the same state does
            // nothing.
            loginFragment.keyboardVisible = isVisible;
        }
    }
}

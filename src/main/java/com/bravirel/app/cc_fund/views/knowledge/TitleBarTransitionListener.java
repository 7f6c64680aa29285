/*
 * Listens to the title bar's layout transition. Each time an animation finishes it applies the
 * search bar style for the current mode and tells the callback the mode.
 */
package com.bravirel.app.cc_fund.views.knowledge;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

class TitleBarTransitionListener implements LayoutTransition.TransitionListener {
    final KnowTitleBar titleBar;

    TitleBarTransitionListener(KnowTitleBar bar) {
        titleBar = bar;
    }

    /**
     * Nothing needs to happen when an animation starts.
     */
    @Override
    public void startTransition(LayoutTransition transition, ViewGroup container, View view, int
            transitionType) {

    }

    /**
     * Can fire once per animated child, so the style update and onEditModeChanged may run several
     * times for one toggle.
     */
    @Override
    public void endTransition(LayoutTransition transition, ViewGroup container, View view, int
            transitionType) {
        titleBar.updateSearchBarStyle();
        if (titleBar.callback != null) {
            titleBar.callback.onEditModeChanged(titleBar.editMode);
        }
    }
}

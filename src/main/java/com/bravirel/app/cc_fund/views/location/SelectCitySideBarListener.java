/*
 * Drives the overlay shown while the side index bar is touched. It shows the section label as
 * text, or the image for one particular section, and hides both on release.
 */
package com.bravirel.app.cc_fund.views.location;

import android.view.View;

import com.bravirel.app.common.ui.view.SideBar;

class SelectCitySideBarListener implements SideBar.OnSectionChangeListener {
    final SelectCityContainer container;

    SelectCitySideBarListener(SelectCityContainer container) {
        this.container = container;
    }

    @Override
    public void onSectionSelected(String s) {
        // This one section label shows the image in place of text. Every other label is displayed
        // as text.
        if ("位".equals(s)) {
            container.showText.setVisibility(View.GONE);
            container.showImage.setVisibility(View.VISIBLE);
        } else {
            container.showImage.setVisibility(View.GONE);
            container.showText.setVisibility(View.VISIBLE);
            container.showText.setText(s);
        }
    }

    @Override
    public void onSectionReleased() {
        container.showText.setVisibility(View.GONE);
        container.showImage.setVisibility(View.GONE);
    }
}

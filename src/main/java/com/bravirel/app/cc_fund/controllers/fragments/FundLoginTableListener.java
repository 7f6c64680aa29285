/*
 * Reacts to table events of its TableInputFragment. Check changes refresh the next button, a list
 * of options fills the selector and hiddenParams, and a value change opens a new form for that
 * value.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import android.view.View;

import com.bravirel.app.cc_fund.controllers.activity.FundLoginActivity;
import com.bravirel.app.cc_fund.domain.FundLoginData;
import com.bravirel.app.cc_fund.views.fund_login.table.TableManagerLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class FundLoginTableListener implements TableManagerLayout.Callback2 {

    final TableInputFragment owner;

    FundLoginTableListener(TableInputFragment f) {
        owner = f;
    }

    @Override
    public void onCheckStateChanged() {
        owner.updateNextButton();
    }

    @Override
    public void onListChanged(List<FundLoginData.ViewOptions> views) {
        // A null or empty list keeps the previous selector and hiddenParams.
        if (views == null || views.size() == 0) return;
        List<String> selectorListStrings = new ArrayList<String>();
        owner.hiddenParams = new HashMap<String, String>();
        for (FundLoginData.ViewOptions view : views) {
            selectorListStrings.add(view.title);
            // A repeated title keeps the value of its last occurrence.
            owner.hiddenParams.put(view.title, view.value);
        }
        owner.selectorLayout.setVisibility(View.VISIBLE);
        owner.selectorLayout.setItems(selectorListStrings);

    }

    @Override
    public void onValueChanged(String val) {
        // Only getRegisterInfo maps to type 3; any other value, such as getPasswordInfo, maps to
        // type 4.
        int tableType = "getRegisterInfo".equals(val) ? 3 : 4;
        FundLoginActivity.startForRuleId(owner.getActivity(), owner.cityId,
                owner.argRule == null ? "" : owner.argRule.id, val, tableType, 200);
    }
}

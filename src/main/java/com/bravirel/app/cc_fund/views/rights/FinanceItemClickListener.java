/*
 * Click handler that reports the product in the bound data's licai entry to the callback of the
 * owning SelectedFinanceLayout.
 */
package com.bravirel.app.cc_fund.views.rights;

import android.view.View;

import com.bravirel.app.cc_fund.domain.RightsData;

class FinanceItemClickListener implements View.OnClickListener {

    final SelectedFinanceLayout layout;
    final RightsData data;

    FinanceItemClickListener(SelectedFinanceLayout layout, RightsData data) {
        this.layout = layout;
        this.data = data;
    }

    @Override public void onClick(View v) {
        if (layout.callback != null) {
            // The product is read from the data object on each click, so it reflects that field's
            // value at click time.
            layout.callback.onProductClick(data.licai.product);
        }
    }
}

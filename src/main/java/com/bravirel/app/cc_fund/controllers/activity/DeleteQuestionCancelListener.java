/*
 * Cancel button of the delete-question dialog: it logs a cancel event and closes the dialog.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.ui.dialog.ConfirmDialog;

class DeleteQuestionCancelListener implements ConfirmDialog.DialogButtonListener{
    final MyQuestionsItemListener parentListener;

    DeleteQuestionCancelListener(MyQuestionsItemListener listener) {
        this.parentListener = listener;
    }

    @Override
    public void onClick() {
        RLog.statKeyValues("fund_ask_my", "fund_ask_my_delete_cancel", new String[0]);
        // MyQuestionsItemListener stores the delete confirm dialog in loadingDialog. The null
        // check skips dismissal when nothing is stored.
        if (parentListener.questionsActivity.loadingDialog != null) {
            parentListener.questionsActivity.loadingDialog.dismiss();
        }
    }
}

/*
 * Carries one boolean success flag set by the constructor.
 */
package com.bravirel.app.cc_fund.messages;

public class SubmitQuestionMessage {

    public boolean isSuccess;

    public SubmitQuestionMessage(boolean success) {
        isSuccess = success;
    }
}

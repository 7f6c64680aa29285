/*
 * Receives FundLoginHandler callbacks for a captcha row and reacts only to image code results; the
 * login and rule callbacks are left empty. When an image code arrives, it hides the owner's
 * progress bar and shows the Base64-decoded picture in the code image.
 */
package com.bravirel.app.cc_fund.views.fund_login.table.input;

import android.graphics.Bitmap;
import android.view.View;

import com.bravirel.app.cc_fund.domain.FundLoginData;
import com.bravirel.app.cc_fund.domain.ImageCodeData;
import com.bravirel.app.cc_fund.handler.FundLoginHandler;
import com.bravirel.app.common.utils.CommonUtil;

class CaptchaImageCallback implements FundLoginHandler.LoginCallback
{
    final VerifyCodeViewFactory.VerifyCodeInputView owner;

    CaptchaImageCallback(VerifyCodeViewFactory.VerifyCodeInputView owner) {
        this.owner = owner;
    }

    public void onLoginError()
    {
    }

    public void onLoginDataLoaded(FundLoginData data)
    {
    }

    public void onRuleLoaded(FundLoginData.Rule rule)
    {
    }

    public void onRuleError(int showType)
    {
    }

    public void onImageCodeLoaded(ImageCodeData data)
    {
        // A null result leaves the progress bar spinning and the image unchanged.
        if (data != null)
        {
            this.owner.progressBar.setVisibility(View.GONE);
            Bitmap codeBitmap = CommonUtil.decodeBase64Bitmap(data.pic_code);
            // If decoding yields no bitmap, the spinner is still hidden and the placeholder set by
            // getVerifyCodeImg stays visible.
            if (codeBitmap != null) {
                this.owner.codeImage.setImageBitmap(codeBitmap);
            }
        }
    }
}

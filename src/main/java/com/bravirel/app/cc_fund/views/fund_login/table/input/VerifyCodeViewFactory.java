/*
 * Builds an image captcha row: a code image sits beside the box, fetched by posting a refresh
 * action through the action bus and delivered back through a FundLoginHandler callback. The first
 * bind triggers the fetch, tapping the image fetches again, and detaching from the window removes
 * the callback and drops the handler. The typed code is submitted under the row's key and counts
 * as valid when it is non-empty.
 */
package com.bravirel.app.cc_fund.views.fund_login.table.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.actions.FundLoginActions;
import com.bravirel.app.cc_fund.domain.FundLoginData;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.handler.FundLoginHandler;
import com.bravirel.app.cc_fund.views.fund_login.table.ItemViewFactory;

import java.util.HashMap;

public class VerifyCodeViewFactory implements ItemViewFactory {

	@Override
	public View createView(Context context, FundLoginData.ViewInfo info) {
		VerifyCodeInputView view = new VerifyCodeInputView(context);
		view.bindViewInfo(info);
		return view;
	}
	
	public static class VerifyCodeInputView extends BaseInputView {

		/**
		 * Field initializers such as captchaCallback run after super returns and before initViews,
		 * so the callback already exists when initViews registers it.
		 */
		public VerifyCodeInputView(Context context, AttributeSet attrs,
				int defStyle) {
			super(context, attrs, defStyle);
			initViews(context);
		}

		public VerifyCodeInputView(Context context) {
			this(context, null);
		}

		public VerifyCodeInputView(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}
		
		private FundLoginHandler captchaLoader;
		/**
		 * Set when the first fetch is requested, not when the image arrives. It stops later binds
		 * from refetching, while taps on the image bypass it.
		 */
		private boolean codeLoaded = false;
		private FundLoginHandler.LoginCallback captchaCallback = new CaptchaImageCallback(this);

		private void initViews(Context context){
			//初始化获取验证码
			captchaLoader = new FundLoginHandler(this);
			// Registering the callback is what routes the image result to CaptchaImageCallback,
			// which updates this view.
			captchaLoader.addListener(captchaCallback);
			
			codeImage.setVisibility(View.VISIBLE);
			codeImage.setOnClickListener(new RefreshCodeClickListener(this));
		}

		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			// The null check keeps a second detach from unregistering twice. The handler is not
			// rebuilt if the view is attached again.
			if(captchaLoader!=null){
				captchaLoader.removeListener(captchaCallback);
				captchaLoader.unregister();
				captchaLoader = null;
			}
		}
		
		@Override
		public void bindViewInfo(FundLoginData.ViewInfo info) {
			super.bindViewInfo(info);
			// Only the first bind fetches an image, because getVerifyCodeImg sets codeLoaded.
			if(!codeLoaded){
				getVerifyCodeImg();
			}
		}
		@Override
		public boolean isInputValid(boolean needValidate) {
			return inputView.getText() != null && inputView.getText().length() > 0;
		}

		@Override
		public HashMap<String,String> getTableValues() {
			HashMap<String,String> map =new HashMap<String, String>();
			map.put(viewInfo.key,inputView.getText().toString());
			return map;
		}
		
		/**
		 * Called from bindViewInfo and RefreshCodeClickListener. It needs viewInfo to be bound,
		 * because it reads refresh_method, the parameters and ruleId. The spinner and the
		 * placeholder stay until CaptchaImageCallback replaces them.
		 */
		final void getVerifyCodeImg(){
			progressBar.setVisibility(VISIBLE);
			codeLoaded = true;
			//刷新验证码
			codeImage.setImageResource(R.drawable.img_refresh_captcha);
			ActionEventBus.getInstance().postActionWithHost(
					this,
					FundLoginActions.class,
					FundLoginActions.ACTION_REQUEST_REFRESH_IMG_CODE,
					"string_method",viewInfo.refresh_method,
					"map_params", viewInfo.getParamsMap(),
					"string_rule_id", viewInfo.ruleId
			);
		}
	}

}

/*
 * Shows a web page from the url_extra in a WebView and turns certain navigation URLs into native
 * actions. onCreate finishes at once when no URL is given; otherwise it sets up the title bar,
 * configures the WebView and loads the URL. Navigation is routed through
 * shouldWebViewOverrideUrlLoading to loadUrlForScheme, which opens mail, map and phone links
 * externally, launches named screens, starts login, fetches a share image, or loads the URL in the
 * WebView. Login data reaches the page by calling its script function login with a JSON object,
 * either at once or after LoginActivity returns to onActivityResult. Two file-chooser callback
 * fields are completed once in onActivityResult and then cleared.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.api.ApiPaths;
import com.bravirel.app.cc_fund.views.common.WebviewTitleBarLayout;
import com.bravirel.app.common.account.UserSession;
import com.bravirel.app.common.http.HttpClientUtil;
import com.bravirel.app.common.prefs.PreferenceUtil;
import com.bravirel.app.common.ui.dialog.ShareDialog;
import com.bravirel.app.common.utils.CommonUtil;
import com.umeng.socialize.media.UMImage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity {
    /**
     * Intent keys read in onCreate and written by invoke.
     */
    private static final String TITLE_EXTRA = "title_extra";
    protected static final String URL_EXTRA = "url_extra";
    private static final int REQUEST_LOGIN_CODE = 100;// 登录请求code
    private static final int REQUEST_LOGIN_BACK_CODE = 101;// 登录返回code
    private static final int FILE_CHOOSER_RESULT_CODE = 102;// 文件选择返回code
    /**
     * Pending file-chooser callbacks; each gets one value in onActivityResult and is then set to
     * null, and the array form is checked first.
     */
    ValueCallback<Uri> uploadMessage;
    ValueCallback<Uri[]> uploadMessageAboveL;

    ProgressBar mProgressBar;

    WebviewTitleBarLayout titleBarLayout;
    String mUrl;
    String mTitle;
    WebView mWebView;
    private ShareDialog shareDialog;

    /**
     * Does nothing here; a subclass can override it.
     */
    protected void onWebPageStarted(String url) {

    }

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        mUrl = getIntent().getStringExtra(URL_EXTRA);
        String title = getIntent().getStringExtra(TITLE_EXTRA);
        // An empty or missing URL closes the screen before any view is touched.
        if (TextUtils.isEmpty(mUrl)) {
            finish();
            return;
        }
        titleBarLayout = (WebviewTitleBarLayout) findViewById(R.id.title_bar_layout);
        titleBarLayout.setTitle(title);
        titleBarLayout.setOnWebTitleBarCallBack(new WebViewTitleBarListener(this));
        mWebView = (WebView) findViewById(R.id.web_view);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        initWebView();
        mWebView.loadUrl(mUrl);
    }



    /**
     * Any open share dialog is dismissed and a new one is built every time, so the latest title,
     * summary, image and link replace the previous ones.
     */
    final void showShareDialog(String title, String summary, Bitmap bitmap, String shareUrl) {
        //分享
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        shareDialog = new ShareDialog(WebViewActivity.this).setTitle(title)
                .setSummary(summary)
                .setImage(new UMImage(WebViewActivity.this, bitmap))
                .setShareUrl(shareUrl);
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }


    final void showShareLayout(final String showShare) {
        //分享布局显示
        titleBarLayout.setRightImageResource(R.drawable.img_title_share);
        // The showShare value from processHTML is handed to the click listener.
        titleBarLayout.setRightImgClickListener(new WebViewShareClickListener(this,showShare));
    }

    /**
     * The cancel image is visible only while the WebView has history to go back to.
     */
    final void updateCancelBtnState() {
        //退出按钮更新
        if (mWebView != null && mWebView.canGoBack()) {
            titleBarLayout.setCancelImgVisibility(View.VISIBLE);
        } else {
            titleBarLayout.setCancelImgVisibility(View.GONE);
        }
    }

    @SuppressLint("AddJavascriptInterface")
    private void initWebView() {
        //初始化webview
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // No cache is used, so every load fetches from the network.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // 扩大比例的缩放
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);


        mWebView.getSettings().setDomStorageEnabled(true);
        // 设置公共的UserAgent
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + " rong360app R360_api_version_2.0" + " AppVersion_" + CommonUtil.getVersionName());
        // The named bridge is removed on API levels above ICE_CREAM_SANDWICH before the app's own
        // interface is added.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        // Page script reaches CCFundInterface through the global name CC_FUND.
        mWebView.addJavascriptInterface(new CCFundInterface(), "CC_FUND");
        mWebView.setWebViewClient(new WebViewClientImpl(this));
        mWebView.setWebChromeClient(new WebViewChromeClient(this));
    }

    @TargetApi(21)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes and the case where no array callback is pending.
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        // A cancelled chooser still delivers null, so the page's pending request completes.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                // Two picked images give a clip list of two Uris, one per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // When the intent also carries a data string, the single Uri parsed from it
                // replaces the clip list.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        // Cleared so a later result cannot be delivered twice.
        uploadMessageAboveL = null;
    }

    final void openImageChooserActivity() {
        //选择图片
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        // Only openable content of any image type is offered, wrapped in a chooser dialog.
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    protected boolean shouldWebViewOverrideUrlLoading(WebView view, String url) {
        // Returns whatever loadUrlForScheme returns, which is true on every path, so the WebView
        // never loads the URL by itself; ordinary pages are loaded through webView.loadUrl
        // instead.
        return loadUrlForScheme(this, view, url, mWebView);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK from either login request sends login data to the page; a cancel from the
        // loginback request closes this screen, while a cancel from the plain login request is
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_LOGIN_BACK_CODE || requestCode == REQUEST_LOGIN_CODE) {
                // 登录返回，通知页面登录信息
                responseLoginInfo();
            }
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == REQUEST_LOGIN_BACK_CODE) {
            finish();
        }

        // Runs only when a chooser callback is pending; the array callback wins when both are set,
        // and the single one gets null on cancel or missing data.
        if (requestCode == FILE_CHOOSER_RESULT_CODE && (uploadMessage != null || uploadMessageAboveL != null)) {
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }

        }
    }

    private void responseLoginInfo() {
        // Sent only when the current page's host is the API host and a user is logged in;
        // otherwise the page is not told.
        if (mWebView != null && isAppPage(mWebView) && UserSession.getInstance().isLoggedIn()) {
            try {
                JSONObject json = new JSONObject();
                json.put("isLogIn", "1");
                json.put("ticket", UserSession.getInstance().getTicket());
                json.put("uid", UserSession.getInstance().getUid());
                json.put("appid", "14");
                json.put("cityId", PreferenceUtil.getString("selectcityid"));
                // The string form of the JSON object is inlined as the argument of the page's
                // login function.
                mWebView.loadUrl("javascript:login(" + json + ")");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            try {
                // The WebView is detached from its parent before it is stopped and destroyed; any
                // exception during teardown is dropped.
                ViewParent parent = mWebView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(mWebView);
                }

                mWebView.stopLoading();
                mWebView.getSettings().setJavaScriptEnabled(false);
                mWebView.clearHistory();
                mWebView.clearView();
                mWebView.removeAllViews();
                mWebView.destroy();

            } catch (Exception e) {
            }
        }
    }


    /**
     * Handles one navigation URL and returns true on every path, null included, so callers treat
     * every URL as handled here.
     */
    private boolean loadUrlForScheme(Activity activity, WebView webView, String url, WebView webView1) {
        //处理scheme的回调
        if (url != null) {
            // These three schemes are handed to the system; when no app can take them the error is
            // printed, and the WebView still does not load them.
            if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            } else {
                // Only the app's own pages may open its screens or be handed the user's login.
                if ((url.startsWith("r360scheme://newscheme") || url.startsWith("r360scheme://login")) && !isAppPage(webView)) {
                    // Returning true without acting drops the request; since loginback also starts
                    // with the login prefix, it is blocked as well.
                    return true;
                }
                // Parsed before branching, though only newscheme and share read it. Branch order
                // matters: loginback is tested before login, because every loginback URL also
                // starts with the login prefix.
                Map paramsMap = getParamsMap(url, "utf-8");
                if (url.startsWith("r360scheme://newscheme")) {
                    String androidPage = null;
                    String onlyOne = null;
                    // Only the first value of a repeated parameter is used.
                    if (paramsMap.containsKey("android")) {
                        String[] valueStr = (String[]) paramsMap.get("android");
                        androidPage = valueStr[0];
                    }
                    if (paramsMap.containsKey("onlyone")) {
                        String[] valueStr = (String[]) paramsMap.get("onlyone");
                        onlyOne = valueStr[0];
                    }
                    if (!TextUtils.isEmpty(androidPage)) {
                        try {
                            Intent intent = new Intent();
                            // The android parameter names the activity class to start within this
                            // app.
                            intent.setClassName(activity, androidPage);
                            // Every parameter's first value becomes a string extra, including
                            // android, onlyone and the key made from the text before the '?'.
                            if (!paramsMap.isEmpty()) {
                                Iterator<String> iterator = paramsMap.keySet().iterator();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    String[] valueArr = (String[]) paramsMap.get(key);
                                    if (valueArr != null && valueArr.length > 0) {
                                        intent.putExtra(key, valueArr[0]);
                                    }
                                }
                            }
                            // onlyone equal to "1" adds SINGLE_TOP and then finishes this WebView
                            // screen after the start.
                            if ("1".equals(onlyOne)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            }
                            activity.startActivity(intent);
                            if ("1".equals(onlyOne)) {
                                activity.finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } else if (url.startsWith("r360scheme://loginback")) {
                    //登录返回
                    if (UserSession.getInstance().isLoggedIn()) {
                        try {
                            JSONObject json = new JSONObject();
                            json.put("isLogIn", "1");
                            json.put("appid", "14");
                            json.put("ticket", UserSession.getInstance().getTicket());
                            json.put("uid", UserSession.getInstance().getUid());
                            json.put("cityId", PreferenceUtil.getString("selectcityid"));
                            webView.loadUrl("javascript:login(" + json + ")");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // When not logged in, the login screen reports back under
                        // REQUEST_LOGIN_BACK_CODE, where a cancel closes this screen.
                        LoginActivity.startForResult(activity, REQUEST_LOGIN_BACK_CODE);
                    }
                } else if (url.startsWith("r360scheme://login")) {
                    // 登录
                    if (UserSession.getInstance().isLoggedIn()) {
                        try {
                            JSONObject json = new JSONObject();
                            json.put("isLogIn", "1");
                            json.put("appid", "14");
                            json.put("ticket", UserSession.getInstance().getTicket());
                            json.put("uid", UserSession.getInstance().getUid());
                            json.put("cityId", PreferenceUtil.getString("selectcityid"));
                            webView.loadUrl("javascript:login(" + json + ")");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // A cancel from this request leaves the page open; an OK sends login data
                        // through responseLoginInfo.
                        LoginActivity.startForResult(activity, REQUEST_LOGIN_CODE);
                    }
                } else if (url.startsWith("r360scheme://share")) {


                    // Absent parameters leave the text fields empty and the logo null.
                    String logo = null;
                    String title = "";
                    String summary = "";
                    String shareUrl = "";
                    if (paramsMap.containsKey("logo")) {
                        String[] valueStr = (String[]) paramsMap.get("logo");
                        logo = valueStr[0];
                    }
                    if (paramsMap.containsKey("summary")) {
                        String[] valueStr = (String[]) paramsMap.get("summary");
                        summary = valueStr[0];
                    }
                    if (paramsMap.containsKey("title")) {
                        String[] valueStr = (String[]) paramsMap.get("title");
                        title = valueStr[0];
                    }

                    if (paramsMap.containsKey("url")) {
                        String[] valueStr = (String[]) paramsMap.get("url");
                        shareUrl = valueStr[0];
                    }
                    // HttpClientUtil loads the image, and the callback is built with the text
                    // values read here.
                    HttpClientUtil.loadBitmap(logo, new WebViewShareBitmapCallback(this,title, summary, shareUrl));
                } else {
                    // Any other URL, ordinary web links included, is loaded into the WebView here.
                    webView.loadUrl(url);
                }

                return true;
            }
        }
        return true;
    }

    /** A page of the app's own server: its host is the API's host. */
    private static boolean isAppPage(WebView webView) {
        // A WebView with no current URL does not count as an app page.
        String page = webView.getUrl();
        return page != null && TextUtils.equals(Uri.parse(page).getHost(), Uri.parse(ApiPaths.baseUrl).getHost());
    }

    public static Map getParamsMap(String url, String charset) {
        Map map = new HashMap();
        if ((url != null) && (url.length() > 0)) {
            int index = 0;
            int newIndex;
            // Every '?' becomes '&', so the text before the first '?' ends up as a key of its own
            // with value "".
            if (url.contains("?")) {
                url = url.replace('?', '&');
            }

            do {
                // newIndex is one past the next '&', or 0 when none is left, which makes this the
                // final pass.
                newIndex = url.indexOf('&', index) + 1;
                String key;
                String value;
                String[] keyVal;
                if (newIndex > 0) {
                    key = url.substring(index, newIndex - 1);
                    index = newIndex;
                } else {
                    key = url.substring(index);
                }

                // Splitting at the first '=' only keeps any later '=' inside the value; a part
                // without '=' gets an empty value.
                keyVal = key.split("=", 2);
                key = keyVal[0];
                if (keyVal.length == 1) {
                    value = "";
                } else {
                    value = keyVal[1];
                }

                try {
                    // A value that fails to decode keeps its raw text.
                    value = URLDecoder.decode(value, charset);
                } catch (UnsupportedEncodingException e) {
                } catch (Exception e) {
                    e.printStackTrace();

                }

                String[] valueStr;
                // Repeated keys grow the array in order: "a=1&a=2" gives a -> [1, 2].
                if (map.containsKey(key)) {
                    String[] paramSrcVal = (String[]) map.get(key);
                    int oldCount = paramSrcVal.length;
                    valueStr = new String[oldCount + 1];
                    System.arraycopy(paramSrcVal, 0, valueStr, 0, oldCount);
                    valueStr[oldCount] = value;
                } else {
                    valueStr = new String[]{value};
                }

                map.put(key, valueStr);
            } while (newIndex > 0);
        }

        return map;
    }


    class CCFundInterface {
        final WebViewActivity webViewActivity = WebViewActivity.this;

        @JavascriptInterface
        public void processHTML(String type) {
            // 供 H5 调用
            if (type != null && ("1".equals(type) || "2".equals(type))) {
                // Only the types "1" and "2" change the title bar; any other value is ignored.
                runOnUiThread(new CCFundShareLayoutRunnable(this, type));
            }
        }

    }


    /**
     * Without a title, the title bar is given null.
     */
    public static void invoke(@android.support.annotation.NonNull Context context, String url) {
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra(URL_EXTRA, url));
    }

    public static void invoke(@android.support.annotation.NonNull Context context, String url, String title) {
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra(URL_EXTRA, url)
                .putExtra(TITLE_EXTRA, title));
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and only leaves the screen when there is none.
        if (mWebView!=null && mWebView.canGoBack()){
            mWebView.goBack();
        }else {
            super.onBackPressed();
        }
    }
}

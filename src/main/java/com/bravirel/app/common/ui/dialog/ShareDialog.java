/*
 * The constructor inflates dialog_share, routes every button's click to this object, and pins the
 * window to the bottom at full width. Setters only store values. At click time, share reads them
 * to build a UMWeb and passes it to a ShareAction for the chosen platform. onClick closes the
 * sheet right after starting the share, and the user only hears back on an error, as a toast.
 */
package com.bravirel.app.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bravirel.app.common.R;
import com.bravirel.app.common.utils.UIUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享弹窗: a sheet at the bottom that shares a web page (title, summary, url, image) to WeChat,
 * WeChat Moments, QQ or QZone through Umeng. Setters return this so calls can be chained.
 */
public class ShareDialog implements View.OnClickListener {

    private final Activity activity;
    private final Dialog dialog;
    private String title;
    private String summary;
    private String shareUrl;
    /**
     * Optional thumbnail; when null, the web card is shared without one.
     */
    private UMImage image;

    public ShareDialog(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity, R.style.ShareDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        // All five buttons share this object as their listener, and onClick tells them apart by
        // view id.
        view.findViewById(R.id.share_wechat).setOnClickListener(this);
        view.findViewById(R.id.share_wechat_circle).setOnClickListener(this);
        view.findViewById(R.id.share_qq).setOnClickListener(this);
        view.findViewById(R.id.share_qzone).setOnClickListener(this);
        view.findViewById(R.id.share_cancel).setOnClickListener(this);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // Gravity and layout are set on the window before any show, so the sheet always opens
            // along the bottom edge across the full width.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public ShareDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareDialog setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public ShareDialog setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
        return this;
    }

    public ShareDialog setImage(UMImage image) {
        this.image = image;
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // share_cancel matches no branch, so it only reaches the dismiss below.
        if (id == R.id.share_wechat) {
            share(SHARE_MEDIA.WEIXIN);
        } else if (id == R.id.share_wechat_circle) {
            share(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (id == R.id.share_qq) {
            share(SHARE_MEDIA.QQ);
        } else if (id == R.id.share_qzone) {
            share(SHARE_MEDIA.QZONE);
        }
        // Runs after every click, so the sheet closes whether or not a share was started.
        dismiss();
    }

    private void share(SHARE_MEDIA platform) {
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(title);
        web.setDescription(summary);
        if (image != null) {
            web.setThumb(image);
        }
        // Only onError acts, showing the share_failed string through UIUtil; start, result and
        // cancel pass silently.
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                UIUtil.INSTANCE.showToast(activity.getString(R.string.share_failed));
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }
        }).share();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}

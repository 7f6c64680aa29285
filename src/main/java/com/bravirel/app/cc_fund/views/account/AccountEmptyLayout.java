/*
 * Placeholder row for adding an account. It reuses the account item layout, hides the unbind
 * control, shows a fixed prompt and an add icon. A click on the icon is handled by an
 * AccountEmptyClickListener built with this view.
 */
package com.bravirel.app.cc_fund.views.account;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;

public class AccountEmptyLayout extends FrameLayout {

    /**
     * Package-private so other classes in this package can read it; null until setCallBack is
     * called.
     */
    AddAccountListener callback;

    public AccountEmptyLayout(@NonNull Context context) {
        this(context, null);
    }

    public AccountEmptyLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountEmptyLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.layout_item_account, this);
        // Hidden because this row has no bound account to unbind.
        findViewById(R.id.un_bind_tv).setVisibility(GONE);
        ((TextView) findViewById(R.id.account_tv)).setText("请绑定公积金账户");
        ImageView imageView = (ImageView) findViewById(R.id.img_view);
        imageView.setImageResource(R.drawable.img_add_account_fund);
        imageView.setOnClickListener(new AccountEmptyClickListener(this));
    }

    public void setCallBack(AddAccountListener l) {
        callback = l;
    }

    public interface AddAccountListener {
        void onAddAccountClick();
    }
}

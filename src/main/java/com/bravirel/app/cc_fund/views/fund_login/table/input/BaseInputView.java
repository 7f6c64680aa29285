/*
 * Provides the shared row of the fund login form. Each instance inflates one common layout that
 * holds a title, an edit box, an action button, a captcha image, help and drop-down icons, a
 * countdown and a progress bar, and each subclass reveals only the parts it needs. A factory
 * constructs the view and then calls bindViewInfo, which stores the row's ViewInfo, fills the
 * title, hint and cached value, and wires up a tip button or icon according to the tip type. Tip
 * clicks lead to showTipDialog, whose buttons use the listener classes of this package; those
 * listeners read viewInfo and tipDialog directly and report back to the form through
 * notifyItemUpdate.
 */
package com.bravirel.app.cc_fund.views.fund_login.table.input;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.FundLoginData;
import com.bravirel.app.cc_fund.views.account.CountDownView;
import com.bravirel.app.cc_fund.views.fund_login.table.StrategySet;
import com.bravirel.app.common.ui.dialog.ConfirmDialog;
import com.bravirel.app.common.ui.view.RongImageView;

import java.util.HashMap;

/**
 * 抽象类，所有输入框的基类
 */
public abstract class BaseInputView extends RelativeLayout {

    /**
     * These child views are assigned by initViews before any subclass constructor body runs, so
     * subclasses may use them in their own initViews, where they switch on the parts they use with
     * setVisibility.
     */
    protected TextView hintView;
    protected EditText inputView;
    protected TextView actionView;
    protected RongImageView codeImage;
    protected ImageView helpImage; //帮助icon
    protected ImageView listDownImage;
    protected CountDownView countDownView;
    protected ProgressBar progressBar;

    /**
     * Only bindViewInfo sets this, and only with a non-null argument, so it stays null until then.
     * updateTipView, showTipDialog, getTableValues and the tip listeners all dereference it.
     */
    protected FundLoginData.ViewInfo viewInfo;
    /**
     * Created lazily by the first showTipDialog call and kept afterwards; the dialog button
     * listeners dismiss it through this field.
     */
    protected ConfirmDialog tipDialog;

    /**
     * view对外暴露的接口，便于获取view中的数据
     */
    public abstract boolean isInputValid(boolean needValidate);
    /**
     * Returns the row's values for submission. Every subclass shown here returns a single entry
     * that maps viewInfo.key to the current text of the edit box.
     */
    public abstract HashMap<String,String> getTableValues();
    /**
     * 提供一个监听接口，当某个view数据变化或需要被赋值的时候，通知监听者
     */
    private OnTableItemUpdateListener tableListener;
    /**
     * Only one listener is held, so a later call replaces the earlier one, and passing null turns
     * notifications off.
     */
    public void setOnTableItemUpdateListener(OnTableItemUpdateListener listener){
        this.tableListener = listener;
    }
    /**
     * Package-private so that the tip listeners and the option row can call it; the notification
     * is dropped silently when no listener has been set.
     */
    void notifyItemUpdate(StrategySet strategySet,Object o){
        if(tableListener!=null){
            tableListener.onItemUpdate(strategySet,o);
        }
    }
    public BaseInputView(Context context) {
        this(context,null);
    }
    public BaseInputView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }
    /**
     * The other two constructors delegate here, so the layout is inflated once, before the
     * subclass constructor runs its own initViews.
     */
    public BaseInputView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initViews(context);
    }
    
    /**
     * init views
     * @param context
     */
    private void initViews(Context context){
        // Inflates the layout with this view as the root, so the children become direct content of
        // this RelativeLayout.
        inflate(context, R.layout.layout_fund_input_common,this);
        hintView = (TextView) findViewById(R.id.hint_tv);
        inputView = (EditText) findViewById(R.id.title_et);
        actionView = (TextView) findViewById(R.id.btn_tv);
        codeImage = (RongImageView) findViewById(R.id.code_img);
        helpImage = (ImageView) findViewById(R.id.help_img);
        listDownImage = (ImageView) findViewById(R.id.list_down_img);
        countDownView = (CountDownView) findViewById(R.id.count_down_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    /**
     * A null info is ignored, which leaves any earlier binding and text in place.
     */
    public void bindViewInfo(FundLoginData.ViewInfo info){
        if(info!=null){
            viewInfo = info;
            hintView.setText(info.title);
            inputView.setHint(info.hint);
            // The cached value is applied only when it is non-empty and the row is not TYPE_EIGHT.
            // It also needs the box to be empty, unless the row is TYPE_ELEVEN, which overwrites
            // existing text. For example, with text "a" and cache "b", a TYPE_ELEVEN row shows
            // "b", while other types keep "a".
            if(!TextUtils.isEmpty(info.cacheValue)&&(TextUtils.isEmpty(inputView.getText())||StrategySet.TYPE_ELEVEN.TYPE.equals(info.type))&&!StrategySet.TYPE_EIGHT.TYPE.equals(info.type)){
                inputView.setText(info.cacheValue);
            }
            updateTipView();
        }
    }

    /**
     * 更新tips相关的操作
     */
    private void updateTipView(){
        // Tips are wired only when is_show_tip is "1" and tip_content exists. Type "4" uses the
        // action button, "3" the help icon with the register listener, and "1" or "2" the help
        // icon with the login listener; any other value wires nothing. Nothing is hidden or
        // cleared here, so rebinding without a tip leaves the earlier wiring in place.
        if("1".equals(viewInfo.is_show_tip)&&viewInfo.tip_content!=null){
            if("4".equals(viewInfo.tip_content.tip_type)){
                actionView.setVisibility(VISIBLE);
                actionView.setText("忘记密码");
                actionView.setOnClickListener(new PasswordTipClickListener(this));
            }else if("3".equals(viewInfo.tip_content.tip_type)){
                helpImage.setVisibility(VISIBLE);
                helpImage.setOnClickListener(new RegisterTipClickListener(this));
            }else if("2".equals(viewInfo.tip_content.tip_type)||"1".equals(viewInfo.tip_content.tip_type)){
                helpImage.setVisibility(VISIBLE);
                helpImage.setOnClickListener(new LoginTipClickListener(this));
            }
        }
    }

     /**
      * The dialog is built only while tipDialog is null, so tipType and params matter only on the
      * first call; later calls re-show that same dialog. An unknown tipType builds nothing and
      * shows nothing. In variant "4", the negative button only logs and closes, while the positive
      * button starts password retrieval.
      */
     void showTipDialog(String tipType,String ...params) {
        if(tipDialog == null){
            switch (tipType) {
                case "1":
                    tipDialog = new ConfirmDialog(getContext())
                            .setType(2)
                            .setTitle(viewInfo.tip_content.title)
                            .setContent(viewInfo.tip_content.text)
                            .setPositiveText("我知道了")
                            .setPositiveListener(new TipDialogOkListener(this,params));
                    break;
                case "2":
                    tipDialog = new ConfirmDialog(getContext()).setType(3)
                            .setTitle(viewInfo.tip_content.title)
                            .setContent(viewInfo.tip_content.text)
                            .setImageUrl(viewInfo.tip_content.pic_url)
                            .setPositiveText("我知道了").setPositiveListener(new LoginAlertOkListener(this));
                    break;
                case "3":
                    tipDialog = new ConfirmDialog(getContext()).setType(1)
                            .setTitle(viewInfo.tip_content.title)
                            .setContent(viewInfo.tip_content.text)
                            .setPositiveText("注册账号").setPositiveListener(new RegisterAlertListener(this));
                    break;
                case "4":
                    tipDialog = new ConfirmDialog(getContext())
                            .setType(1)
                            .setTitle(viewInfo.tip_content.title).setContent(viewInfo.tip_content.text)
                            .setPositiveText("找回密码")
                            .setNegativeListener(new PasswordAlertOkListener(this))
                            .setPositiveListener(new PasswordAlertGetBackListener(this));
                    break;
            }
        }
        // The isShowing check keeps a repeated tap from calling show on a dialog that is already
        // visible.
        if (tipDialog != null) {
            if(!tipDialog.isShowing()){
                tipDialog.show();
            }
        }
    }
}

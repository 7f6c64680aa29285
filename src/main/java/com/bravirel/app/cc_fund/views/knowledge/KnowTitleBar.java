/*
 * A title bar that switches between a browsing state and a search-editing state. In the browsing
 * state it shows the back image, an ask-question button and an idle search field. In the editing
 * state the back image is hidden and the button becomes a cancel action. Tapping the field enters
 * edit mode and tapping the button while editing leaves it. refreshViews changes visibility and
 * text at once, which starts the layout transition. When the transition ends,
 * TitleBarTransitionListener applies updateSearchBarStyle and reports the mode through the
 * callback. searchEdit, callback and editMode stay package-private because the helper listeners in
 * this package read them directly.
 */
package com.bravirel.app.cc_fund.views.knowledge;

import android.animation.LayoutTransition;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.controllers.activity.AskQuestionActivity;
import com.bravirel.app.cc_fund.controllers.activity.LoginActivity;
import com.bravirel.app.cc_fund.domain.QuestionListData;
import com.bravirel.app.common.account.UserSession;
import com.bravirel.app.common.ui.dialog.ConfirmDialog;

/**
 * Knowledge Title Bar
 */
public class KnowTitleBar extends RelativeLayout implements View.OnClickListener {
    EditText searchEdit;
    KnowTitleCallBack callback;
    /**
     * Starts false, so a new bar always comes up in the browsing state. Only toggleEditMode flips
     * it.
     */
    boolean editMode = false;
    private ImageView leftImage;
    private TextView questionButton;
    private View grayLine;
    /**
     * Set by setQuestionData and read only when the ask dialog builds its message.
     */
    private QuestionListData questionData;
    /**
     * Built the first time showAskDialog runs and then reused, so later question data never
     * changes its message.
     */
    private ConfirmDialog dialog;

    public KnowTitleBar(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public KnowTitleBar(Context context) {
        this(context, null);
    }

    public KnowTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_know_titlebar, this);
        LayoutTransition transition = new LayoutTransition();
        // The listener applies colours, focus and keyboard changes only after each animation ends.
        // With CHANGING disabled, layout shifts not caused by a child appearing or disappearing
        // are not animated.
        transition.addTransitionListener(new TitleBarTransitionListener(this));
        transition.disableTransitionType(LayoutTransition.CHANGING);
        setLayoutTransition(transition);
        leftImage = (ImageView) findViewById(R.id.img_left);
        questionButton = (TextView) findViewById(R.id.question_btn);
        searchEdit = (EditText) findViewById(R.id.question_search_et);
        grayLine = findViewById(R.id.gray_line);
        leftImage.setOnClickListener(this);
        questionButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setOnEditorActionListener(new TitleBarEditorListener(this));
        // Applies the initial browsing state: empty text, hidden cursor, back image shown and the
        // field's click listener attached.
        refreshViews();
    }

    /**
     * The button shows only when data is non-null and its tips text is non-empty. Passing null
     * hides the button and also clears the stored data.
     */
    public void setQuestionData(QuestionListData data) {
        questionData = data;
        if (data != null && !TextUtils.isEmpty(data.tips)) {
            questionButton.setVisibility(VISIBLE);
        } else {
            questionButton.setVisibility(GONE);
        }
    }

    public void toggleEditMode() {
        editMode = !editMode;
        refreshViews();
    }

    /**
     * Only the visibility and text changes happen here. Hiding or showing the back image and gray
     * line starts the layout transition, and updateSearchBarStyle applies colours and focus once
     * it ends. In edit mode the gray line is not shown until then.
     */
    private void refreshViews() {
        if (editMode) {
            leftImage.setVisibility(GONE);
            questionButton.setText(R.string.cancel);
            // the visible colour is applied once the layout transition ends
            questionButton.setTextColor(0xffffff);
        } else {
            // Clearing the text on leaving edit mode also notifies the text watcher added in
            // initView.
            searchEdit.setText("");
            searchEdit.setCursorVisible(false);
            leftImage.setVisibility(VISIBLE);
            grayLine.setVisibility(GONE);
            questionButton.setText(R.string.ask_question);
            // The listener stays attached while editing too, but onClick ignores field taps in
            // edit mode.
            searchEdit.setOnClickListener(this);
        }
    }

    /**
     * Called after each layout transition ends. In edit mode it uses blue and gray colours, shows
     * the cursor and takes focus. In browsing mode it uses white colours, with a half-transparent
     * white hint, and hides the soft keyboard.
     */
    final void updateSearchBarStyle() {
        if (editMode) {
            questionButton.setTextColor(0xFF38C2F0);
            searchEdit.setHintTextColor(0xff999999);
            searchEdit.setBackground(getResources().getDrawable(R.drawable.shape_serach_gray_bg));
            searchEdit.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.img_search_black), null, null, null);
            grayLine.setVisibility(VISIBLE);
            searchEdit.setCursorVisible(true);
            searchEdit.requestFocus();
        } else {
            questionButton.setTextColor(0xffffffff);
            searchEdit.setHintTextColor(0x80ffffff);
            searchEdit.setBackground(getResources().getDrawable(R.drawable.shape_serach_white_bg));
            searchEdit.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.img_search_white), null, null, null);
            InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }

    /**
     * Dispatches by view id for the three views that register this object as their listener in
     * initView and refreshViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                if (callback != null) {
                    callback.onBackClicked();
                }
                break;
            // A tap on the field only enters edit mode. Taps while already editing fall through so
            // the field handles them normally.
            case R.id.question_search_et:
                if (!editMode) {
                    toggleEditMode();
                }
                break;
            case R.id.question_btn:
                askQuestion();
                break;
            default:
                break;
        }
    }

    /**
     * While editing, the button acts as cancel. Otherwise a logged-in user gets a stat event and
     * the ask screen, and anyone else is sent to login.
     */
    public void askQuestion() {
        if (editMode) {
            toggleEditMode();
        } else {
            if (UserSession.getInstance().isLoggedIn()) {
                RLog.statKeyValues("fund_knowledge", "fund_knowledge_askquestion");
                AskQuestionActivity.start(getContext());
            } else {
                LoginActivity.start(getContext());
            }
        }
    }

    /**
     * Builds the dialog once. Each phone number listed in tips_tel is found in tips by its first
     * occurrence and marked with a blue colour span and a PhoneClickSpan. For example, tips "Call
     * 95001" with phone "95001" gives start 5 and end 10.
     */
    private void showAskDialog() {
        RLog.statKeyValues("fund_knowledge", "fund_knowledge_askquestion");
        if (dialog == null) {
            SpannableStringBuilder builder = new SpannableStringBuilder(questionData.tips);
            if (questionData.tips_tel != null && questionData.tips_tel.size() > 0) {
                for (String phone : questionData.tips_tel) {
                    int start = questionData.tips.indexOf(phone);
                    int end = start + phone.length();
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFF38C2F0);
                    builder.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    PhoneClickSpan clickSpan = new PhoneClickSpan(this, phone);
                    builder.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            dialog = new ConfirmDialog(getContext()).setTitle("我要提问").setType(2).setMessage(builder);
        }
        // The isShowing check keeps repeated calls from showing the same dialog twice.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    public void setOnKnowTitleCallBack(KnowTitleCallBack callBack) {
        this.callback = callBack;
    }

    /**
     * onBackClicked comes from the back image. onEditModeChanged is sent after a transition ends,
     * once the new style is in place.
     */
    public interface KnowTitleCallBack {
        void onBackClicked();

        void onSearchText(String text);

        void onEditModeChanged(boolean editMode);
    }
}

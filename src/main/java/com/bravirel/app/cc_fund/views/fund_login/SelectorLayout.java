/*
 * A picker overlay that wraps a LoopView with cancel and confirm buttons. setItems hands the same
 * list to the wheel and keeps it here, so the wheel's selected index can be mapped back to a
 * string. Cancel, confirm and a tap on the overlay's own background all hide the layout by setting
 * it to GONE. Confirm sends the selected string to the optional listener first and then hides.
 */
package com.bravirel.app.cc_fund.views.fund_login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.common.ui.view.LoopView;

import java.util.List;

public class SelectorLayout extends RelativeLayout implements View.OnClickListener {
    private LoopView loopView;
    private List<String> items;
    private OnItemSelectedListener itemListener;

    public SelectorLayout(Context context) {
        this(context, null);
    }

    public SelectorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_selector, this);
        loopView = (LoopView) findViewById(R.id.loop_view);
        // The layout listens on itself, so a tap on the overlay area outside the inner buttons
        // closes the picker.
        this.setOnClickListener(new SelectorCloseListener(this));
        findViewById(R.id.cancel_tv).setOnClickListener(this);
        findViewById(R.id.sure_tv).setOnClickListener(this);
    }

    final void hide() {
        setVisibility(GONE);
    }

    /**
     * The same list is read on confirm, so it must hold the entries the wheel shows, in the same
     * order.
     */
    public void setItems(List<String> items) {
        this.items = items;
        loopView.setItems(this.items);
    }

    public void setOnSelectorItemSelected(OnItemSelectedListener listener) {
        this.itemListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                hide();
                break;
            case R.id.sure_tv:
                if (itemListener != null) {
                    // Precondition: setItems must have been called, and the wheel's selected index
                    // must fall inside items; an empty list would make get throw.
                    itemListener.onItemSelected(items.get(loopView.getSelectedItem()));
                }
                hide();
                break;
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(String text);
    }
}

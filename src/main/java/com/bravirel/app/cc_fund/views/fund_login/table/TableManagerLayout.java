/*
 * A vertical form that builds one input row per param entry of NextData. Each row reports its
 * changes back through onItemUpdate, which forwards them to the optional Callback2. When url is
 * non-empty, an AgreementLayout is added last, and its listener reaches url and callback through
 * package access. setData must run first: it builds the rows that updateData, getTableValues and
 * validate then work on.
 */
package com.bravirel.app.cc_fund.views.fund_login.table;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bravirel.app.cc_fund.domain.FundLoginData;
import com.bravirel.app.cc_fund.views.fund_login.AgreementLayout;
import com.bravirel.app.cc_fund.views.fund_login.table.input.BaseInputView;
import com.bravirel.app.cc_fund.views.fund_login.table.input.OnTableItemUpdateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述：根据传入参数自动添加所有输入
 */
public class TableManagerLayout extends LinearLayout implements OnTableItemUpdateListener {
    private List<BaseInputView> tableItems;
    private AgreementLayout agreementLayout;
    private FundLoginData.NextData data;
    /**
     * Package-private so TableAgreementListener can open it. updateData may change it without
     * rebuilding the rows.
     */
    String url;

    public TableManagerLayout(Context context) {
        this(context, null);
    }

    public TableManagerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TableManagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * A null data is ignored and leaves the current rows and url as they were. Any other value
     * rebuilds every row from scratch.
     */
    public void setData(FundLoginData.NextData data, String url) {
        if (data != null) {
            this.url = url;
            this.data = data;
            buildViews();
        }
    }

    public void updateData(FundLoginData.NextData data, String url) {
        // Rows are rebound only when the counts match exactly. If buildViews skipped an entry that
        // had no factory, the sizes differ and every update is dropped. tableItems is null until
        // setData has built the rows.
        if (data == null || data.param == null || data.param.size() != tableItems.size()) {
            return;
        }
        // The url is stored, but the agreement row is not added or removed, so it stays as
        // buildViews left it.
        this.url = url;
        for (int i = 0; i < tableItems.size(); ++i) {
            tableItems.get(i).bindViewInfo(data.param.get(i));
        }
    }

    /**
     * Each param entry becomes one row in the same order, so row i matches param i, which
     * updateData relies on. An entry of a type without a factory gets no row. The agreement row
     * goes last and only when url is non-empty.
     */
    private void buildViews() {
        if (data == null || data.param == null) {
            return;
        }
        removeAllViews();
        // Cleared so validate does not require a check on an agreement row that was removed along
        // with the old rows.
        agreementLayout = null;
        tableItems = new ArrayList<>();
        for (FundLoginData.ViewInfo viewInfo : data.param) {
            TableItemCreator creator = new TableItemCreator(viewInfo);
            // Every factory in StrategySet must return a BaseInputView, or this cast throws.
            BaseInputView view = (BaseInputView) creator.createView(getContext());
            if (view == null) {
                continue;
            }
            view.setOnTableItemUpdateListener(this);
            tableItems.add(view);
            addView(view);
        }
        if (!TextUtils.isEmpty(url)) {
            agreementLayout = new AgreementLayout(getContext());
            agreementLayout.setCheckStateChange(new TableAgreementListener(this));
            addView(agreementLayout);
        }
    }

    @Override
    public void onItemUpdate(StrategySet type, Object value) {
        // Only option-list updates and plain value updates are forwarded; all other types are
        // ignored.
        switch (type) {
            case TYPE_ELEVEN:
                try {
                    List<FundLoginData.ViewOptions> options = (List<FundLoginData.ViewOptions>) value;
                    if (callback != null) {
                        callback.onListChanged(options);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_ALL:
                // The value must be a String here; any other type makes this cast throw, since
                // this branch has no catch.
                String s = (String) value;
                if (callback != null) {
                    callback.onValueChanged(s);
                }
                break;
        }
    }

    /**
     * Merges the key-value pairs of all rows in order, so a key that appears in several rows keeps
     * the last row's value. Before setData this returns an empty map.
     */
    public HashMap<String, String> getTableValues() {
        HashMap<String, String> values = new HashMap<>();
        if (tableItems != null) {
            for (BaseInputView view : tableItems) {
                values.putAll(view.getTableValues());
            }
        }
        return values;
    }

    /**
     * Stops at the first invalid row. It returns false when setData has never built rows, but true
     * when param was an empty list and no agreement row is shown. A shown agreement must also be
     * checked.
     */
    public boolean validate(boolean forResult) {
        boolean valid = true;
        if (tableItems != null) {
            for (BaseInputView view : tableItems) {
                if (!view.isInputValid(forResult)) {
                    valid = false;
                    break;
                }
            }
        } else {
            valid = false;
        }
        return valid && (agreementLayout == null || agreementLayout.isChecked());
    }

    /**
     * Package-private so TableAgreementListener can forward check changes; null means updates are
     * dropped.
     */
    Callback2 callback;

    public void setOnTableManagerCallBack(Callback2 callBack) {
        this.callback = callBack;
    }

    public interface Callback2 {
        void onValueChanged(String viewId);
        void onListChanged(List<FundLoginData.ViewOptions> options);
        void onCheckStateChanged();
    }
}

/*
 * Inflates the account panel and fills it from a user record. bindUser shows the real name, a
 * masked ID card number and the company name. Each value is paired with its hint label: an empty
 * value hides both, a present value shows both. A null user leaves every view as it was.
 */
package com.bravirel.app.cc_fund.views.fund_result;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.FundResultData;

public class ResultAccountLayout extends LinearLayout {
    private TextView nameTv;
    private TextView nameHintTv
            ;
    private TextView idCardTv;
    private TextView idCardHintTv;
    private TextView apartTv;
    private TextView apartHintTv;

    public ResultAccountLayout(Context context) {
        this(context, null);
    }

    public ResultAccountLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResultAccountLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // Inflating into this layout attaches the rows as children, so the lookups that follow
        // find them.
        inflate(context, R.layout.layout_result_account, this);

        nameTv = (TextView) findViewById(R.id.name_tv);
        idCardTv = (TextView) findViewById(R.id.id_card_tv);
        apartTv = (TextView) findViewById(R.id.apart_tv);
        nameHintTv = (TextView) findViewById(R.id.name_hint_tv);
        idCardHintTv = (TextView) findViewById(R.id.id_card_hint_tv);
        apartHintTv = (TextView) findViewById(R.id.apart_hint_tv);
    }

    public void bindUser(FundResultData.User user) {
        if(user!=null) {
            // TextUtils.isEmpty treats both null and "" as empty.
            if(!TextUtils.isEmpty(user.real_name)){
                nameTv.setVisibility(VISIBLE);
                nameHintTv.setVisibility(VISIBLE);
                nameTv.setText(user.real_name);
            }else {
                nameTv.setVisibility(GONE);
                nameHintTv.setVisibility(GONE);
            }
            if(!TextUtils.isEmpty(user.id_card)){
                idCardTv.setVisibility(VISIBLE);
                idCardHintTv.setVisibility(VISIBLE);
                String value = user.id_card;
                int length = user.id_card.length();
                    // Masking needs length - 3 > 5, which means nine characters or more. Shorter
                    // numbers are shown in full.
                    if(length-3>5){
                        // The first five and last three characters are kept, with ten asterisks
                        // between them whatever the length. An 18-character number gives 5 + 10 +
                        // 3 = 18 characters; a 9-character number also becomes 18.
                        value = user.id_card.substring(0,5)+"**********"+user.id_card.substring(length-3,user.id_card.length());
                        idCardTv.setText(value);
                    }else {
                        idCardTv.setText(user.id_card);
                    }
            }else {
                idCardTv.setVisibility(GONE);
                idCardHintTv.setVisibility(GONE);
            }
            // The company name goes into apartTv, paired with apartHintTv.
            if(!TextUtils.isEmpty(user.com_name)){
                apartTv.setVisibility(VISIBLE);
                apartHintTv.setVisibility(VISIBLE);
                apartTv.setText(user.com_name);
            }else {
                apartTv.setVisibility(GONE);
                apartHintTv.setVisibility(GONE);
            }
        }
    }
}

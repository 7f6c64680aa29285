/*
 * Maps the type string of a form field description to the factory class that builds its view. Each
 * constant keeps its string in TYPE, and typeMap links that string to a factory class.
 * getStrategyByType looks up the class and creates a new factory through its no-argument
 * constructor on every call. It returns null when the type is unknown or the factory cannot be
 * created.
 */
package com.bravirel.app.cc_fund.views.fund_login.table;

import com.bravirel.app.cc_fund.views.fund_login.table.input.CountDownInputViewFactory;
import com.bravirel.app.cc_fund.views.fund_login.table.input.IdCardFieldFactory;
import com.bravirel.app.cc_fund.views.fund_login.table.input.NumberFieldFactory;
import com.bravirel.app.cc_fund.views.fund_login.table.input.NumberInputViewFactory;
import com.bravirel.app.cc_fund.views.fund_login.table.input.OptionInputViewFactory;
import com.bravirel.app.cc_fund.views.fund_login.table.input.PasswordFieldFactory;
import com.bravirel.app.cc_fund.views.fund_login.table.input.PasswordInputViewFactory;
import com.bravirel.app.cc_fund.views.fund_login.table.input.PhoneInputViewFactory;
import com.bravirel.app.cc_fund.views.fund_login.table.input.PlainFieldFactory;
import com.bravirel.app.cc_fund.views.fund_login.table.input.SingleLineInputViewFactory;
import com.bravirel.app.cc_fund.views.fund_login.table.input.VerifyCodeViewFactory;

import java.util.HashMap;

public enum StrategySet {
    TYPE_ONE("1"),
    TYPE_TWO("2"),
    TYPE_THREE("3"),
    TYPE_FIVE("5"),
    TYPE_SIX("6"),
    TYPE_SEVEN("7"),
    TYPE_EIGHT("8"),
    TYPE_NINE("9"),
    TYPE_TEN("10"),
    TYPE_ELEVEN("11"),
    TYPE_THIRTEEN("13"),

    /**
     * TYPE_ALL has no entry in typeMap, so it never yields a factory;
     * TableManagerLayout.onItemUpdate receives it as the type that reports a changed value.
     */
    TYPE_ALL("-1");

    /**
     * Keyed by the TYPE string, not by the constant, so lookups use the raw type that arrives in
     * ViewInfo.
     */
    private static HashMap<String, Class> typeMap = new HashMap<String, Class>() {
        {
            put(TYPE_ONE.TYPE, SingleLineInputViewFactory.class);
            put(TYPE_TWO.TYPE, IdCardFieldFactory.class);
            put(TYPE_THREE.TYPE, NumberFieldFactory.class);
            put(TYPE_FIVE.TYPE, PhoneInputViewFactory.class);
            put(TYPE_SIX.TYPE, NumberInputViewFactory.class);
            put(TYPE_SEVEN.TYPE, PasswordInputViewFactory.class);
            put(TYPE_EIGHT.TYPE, VerifyCodeViewFactory.class);
            put(TYPE_NINE.TYPE, CountDownInputViewFactory.class);
            put(TYPE_TEN.TYPE, PlainFieldFactory.class);
            put(TYPE_ELEVEN.TYPE, OptionInputViewFactory.class);
            put(TYPE_THIRTEEN.TYPE, PasswordFieldFactory.class);
        }
    };

    /**
     * Example: "7" gives a new PasswordInputViewFactory, while "4" or "-1" gives null. A null type
     * also gives null, because no null key is stored. When the factory cannot be created, the
     * exception is only printed and null is returned, so callers must handle null.
     */
    public static ItemViewFactory getStrategyByType(String type) {
        ItemViewFactory factory = null;
        if (typeMap.containsKey(type)) {
            Class clazz = typeMap.get(type);
            try {
                factory = (ItemViewFactory) clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return factory;
    }

    /**
     * The string that matches ViewInfo.type.
     */
    public final String TYPE;

    StrategySet(String s) {
        this.TYPE = s;
    }
}

/*
 * Translates a page name and a channel code into an analytics event for trackPage. A recognised
 * page chooses the event name and the property key, and a recognised channel for that page sets
 * the property value. An unknown page or channel leaves the map empty, and then track is not
 * called. track returns early on null or empty properties and catches any failure while copying
 * them into a JSONObject.
 */
package com.bravirel.android.log;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SensorsTracker {
    private static final String SENSORS_URL = "https://sensors.loans.example/sa?project=production";
    private static final String SENSORS_CONFIG_URL = "https://sensors.loans.example:8006/config?project=production";

    public static void init(Application application) {
    }

    public static void track(String eventName, Map<String, String> properties) {
        // A null or empty map stops here, before any JSON is built.
        if (properties == null || properties.isEmpty()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // Each key is copied with its value as it is.
            for (String key : properties.keySet()) {
                jsonObject.put(key, properties.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackPage(String pager, String channel) {

        // A new map per call, holding at most one entry.
        Map<String, String> data = new HashMap<String, String>();

        // The pager and channel strings are compared from the constant side, so a null pager or
        // channel matches no branch.
        if ("index".equals(pager)) {

            // For the index page the channel code itself becomes the channel property of
            // Index_Channel.
            if ("index_loan".equals(channel)) {
                data.put("channel", "index_loan");
            } else if ("index_card".equals(channel)) {
                data.put("channel", "index_card");
            } else if ("index_credit".equals(channel)) {
                data.put("channel", "index_credit");
            } else if ("index_forum".equals(channel)) {
                data.put("channel", "index_forum");
            } else if ("index_info.".equals(channel)) {
                data.put("channel", "index_info.");
            } else if ("index_account".equals(channel)) {
                data.put("channel", "index_account");
            }

            // An unknown channel leaves data empty, so no event is tracked.
            if (!data.isEmpty()) {
                SensorsTracker.track("Index_Channel", data);
            }
        } else if ("login".equals(pager)) {
            // For the login page each channel code maps to a source name for the LoginY event.
            if ("Login_PrecisionY_01".equals(channel)) {
                data.put("source", "Account_LoginY");
            } else if ("Login_PrecisionY_02".equals(channel)) {
                data.put("source", "Account_Licai_LoginY");
            } else if ("Login_PrecisionY_03".equals(channel)) {
                data.put("source", "Account_Loan_LoginY");
            } else if ("Login_PrecisionY_06".equals(channel)) {
                data.put("source", "Loan_Recommend_LoginY");
            } else if ("Login_PrecisionY_07".equals(channel)) {
                data.put("source", "Licai_LoginY");
            } else if ("Login_PrecisionY_09".equals(channel)) {
                data.put("source", "Credit_Social_LoginY");
            } else if ("Login_PrecisionY_10".equals(channel)) {
                data.put("source", "Credit_Funds_LoginY");
            } else if ("Login_PrecisionY_10".equals(channel)) {
                data.put("source", "Credit_Funds_LoginY");
            } else if ("Login_PrecisionY_00".equals(channel)) {
                data.put("source", "Common_LoginY");
            }

            if (!data.isEmpty()) {
                SensorsTracker.track("LoginY", data);
            }
        } else if ("loan_application_info.".equals(pager)) {

            // The loan-application, credit-report and zhima pages each also track LoginY, with one
            // source value each.
            if ("loan_application_info._loginY".equals(channel)) {
                data.put("source", "Loan_Application_LoginY");
            }

            if (!data.isEmpty()) {
                SensorsTracker.track("LoginY", data);
            }
        } else if ("credit_report_login".equals(pager)) {

            if ("credit_report_login_Y".equals(channel)) {
                data.put("source", "Credit_Report_LoginY");
            }

            if (!data.isEmpty()) {
                SensorsTracker.track("LoginY", data);
            }
        } else if ("zhima_info.".equals(pager)) {

            if ("zhima_info_Y".equals(channel)) {
                data.put("source", "Credit_Zhima_LoginY");
            }

            if (!data.isEmpty()) {
                SensorsTracker.track("LoginY", data);
            }
        } else if ("account_login".equals(pager)) {

            // For account login the property key is type, naming the password or SMS code path,
            // under Account_LoginY.
            if ("Password_Login_PrecisionY".equals(channel)) {
                data.put("type", "Password_LoginY");
            } else if ("SmsCode_Login_PrecisionY".equals(channel)) {
                data.put("type", "SmsCode_LoginY");
            }

            if (!data.isEmpty()) {
                SensorsTracker.track("Account_LoginY", data);
            }
        } else if ("login_password_settting".equals(pager)) {

            // The password-setting, authentication and auxiliary-info pages also send
            // Account_LoginY with one type value each.
            if ("password_settting_Login_PrecisionY".equals(channel)) {
                data.put("type", "Password_settting_LoginY");
            }

            if (!data.isEmpty()) {
                SensorsTracker.track("Account_LoginY", data);
            }
        } else if ("authentication_confirm".equals(pager)) {

            if ("authentication_confirm_done".equals(channel)) {
                data.put("type", "Authentication_confirm_LoginY");
            }

            if (!data.isEmpty()) {
                SensorsTracker.track("Account_LoginY", data);
            }
        } else if ("auxiliary_info_confirm".equals(pager)) {

            if ("auxiliary_info_confirm_done".equals(channel)) {
                data.put("type", "Auxiliary_info_confirm_LoginY");
            }

            if (!data.isEmpty()) {
                SensorsTracker.track("Account_LoginY", data);
            }
        }
    }
}

/*
 * Builds a TableManagerLayout from four field descriptions and types into the rows' title_et
 * inputs. The first three descriptions become rows 0 to 2, and the agreement row follows at index
 * 3. validate(false) is expected to fail on empty rows and on a ten-digit phone, and to pass once
 * all rows hold plausible values. validate(true) also checks the id card, turns a bad input
 * red_tip_color with a toast, and fails while the agreement is unchecked.
 */
package com.bravirel.app.cc_fund.views.fund_login.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;



import android.widget.EditText;


import com.bravirel.app.cc_fund.AppTestBase;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.FundLoginData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


import java.util.ArrayList;

/**
 * The rules a login form checks before it is sent: every row filled (the next button), then the
 * formats (on sending), and the agreement.
 */
public class TableManagerLayoutTest extends AppTestBase {

    /**
     * Only type and key are set; the type code decides which kind of row, if any, is built.
     */
    private static FundLoginData.ViewInfo field(String type, String key) {
        FundLoginData.ViewInfo info = new FundLoginData.ViewInfo();
        info.type = type;
        info.key = key;
        return info;
    }

    /**
     * row is the child index in the table, which follows the order of the supported params.
     */
    private static void type(TableManagerLayout table, int row, String text) {
        ((EditText) table.getChildAt(row).findViewById(R.id.title_et)).setText(text);
    }

    @Test
    public void rowsAreCheckedForValuesThenFormatsAndTheAgreement() {
        FundLoginData.NextData next = new FundLoginData.NextData();
        next.param = new ArrayList<>();
        next.param.add(field("5", "phone"));
        next.param.add(field("2", "id_card"));
        next.param.add(field("7", "password"));
        // A type the app has no row for is left out.
        next.param.add(field("99", "unknown"));
        TableManagerLayout table = new TableManagerLayout(RuntimeEnvironment.getApplication());
        table.setData(next, "http://127.0.0.1/page/agreement.html");
        assertFalse(table.validate(false));

        // Ten digits: the row is filled, but one digit short of a phone number.
        type(table, 0, "1391234567");
        // Eighteen characters with a wrong final check digit, which only the format check of
        // validate(true) catches.
        type(table, 1, "110101199003074510");
        type(table, 2, "secret");
        assertFalse("a phone has 11 digits", table.validate(false));
        type(table, 0, "13912345678");
        assertTrue("values only, no format yet", table.validate(false));

        EditText idCard = (EditText) table.getChildAt(1).findViewById(R.id.title_et);
        // The failed format check colours the id row red_tip_color and shows a toast.
        assertFalse("the check digit is wrong", table.validate(true));
        assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.red_tip_color), idCard.getCurrentTextColor());
        assertEquals("请输入正确的身份证号", toast());
        // Only the last character changes; editing the text restores fund_input_text_color without
        // another validate call.
        type(table, 1, "110101199003074514");
        assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.fund_input_text_color), idCard.getCurrentTextColor());
        assertTrue(table.validate(true));
        // getTableValues is keyed by each param's key.
        assertEquals("110101199003074514", table.getTableValues().get("id_card"));

        // validate(true) passed just above, so the agreement starts accepted and this click
        // unchecks it.
        table.getChildAt(3).findViewById(R.id.check_iv).performClick();
        assertFalse("the agreement is not accepted", table.validate(true));
    }
}

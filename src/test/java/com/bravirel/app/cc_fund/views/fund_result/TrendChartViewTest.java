/*
 * Reads TrendChartView's private fields by reflection to check where each month's point is placed.
 * The chart helper builds months 1 to n of 2024 from amount strings, sets them and measures the
 * view. The y helper returns a point's y and whether it is flagged. Screen y grows downward, so
 * the largest amount has the smallest y.
 */
package com.bravirel.app.cc_fund.views.fund_result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bravirel.app.cc_fund.AppTestBase;
import com.bravirel.app.cc_fund.domain.FundResultData.FundPoint;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * The scale of the trend chart: the smallest deposit at the bottom, the largest at the top, a month
 * without deposit drawn at the month before it (the first month at the lowest deposit).
 */
public class TrendChartViewTest extends AppTestBase {

    /**
     * getDeclaredField looks only at the object's own class, so each named field must be declared
     * there, not inherited.
     */
    static Object get(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The points the chart was given. */
    @SuppressWarnings("unchecked")
    public static List<FundPoint> points(View chart) throws Exception {
        return (List<FundPoint>) get(chart, "points");
    }

    private static float[] y(TrendChartView chart, int index) throws Exception {
        Object point = ((List<?>) get(chart, "chartPoints")).get(index);
        // Packs the flag as 1 or 0 beside y so one call returns both.
        return new float[] {(Float) get(point, "y"), (Boolean) get(point, "flagged") ? 1 : 0};
    }

    private static TrendChartView chart(String... amounts) {
        TrendChartView chart = new TrendChartView(RuntimeEnvironment.getApplication());
        FundPoint[] points = new FundPoint[amounts.length];
        for (int i = 0; i < amounts.length; i++) {
            points[i] = new FundPoint("2024", String.valueOf(i + 1), amounts[i]);
        }
        chart.setData(Arrays.asList(points));
        // The tests rely on this measure call to place the points before any y is read.
        chart.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return chart;
    }

    @Test
    public void amountsSpanTheChartHeightAndGapsKeepTheLastAmount() throws Exception {
        // 1000 and 2000 are the minimum and maximum, so point 0 is at the bottom and point 1 at
        // the top.
        TrendChartView chart = chart("1000", "2000", "0", "1500");
        float bottom = y(chart, 0)[0], top = y(chart, 1)[0];
        assertTrue(top < bottom);
        assertEquals((Float) get(chart, "chartHeight"), bottom - top, 0.01f);
        // The month without deposit sits at the month before, flagged; 1500 lies half way.
        assertEquals(top, y(chart, 2)[0], 0.01f);
        assertEquals(1f, y(chart, 2)[1], 0f);
        // 1500 is half way between 1000 and 2000, so its y is the midpoint: with bottom 300 and
        // top 100 it would be 200.
        assertEquals((top + bottom) / 2, y(chart, 3)[0], 0.01f);
    }

    @Test
    public void aFirstMonthWithoutDepositSitsAtTheLowestAmount() throws Exception {
        TrendChartView chart = chart("0", "1000", "2000");
        // The leading 0 has no earlier month, so it takes the lowest amount, 1000, the same y as
        // point 1.
        assertEquals(y(chart, 1)[0], y(chart, 0)[0], 0f);
        assertEquals(1f, y(chart, 0)[1], 0f);
    }

    @Test
    public void equalAmountsDrawAFlatLine() throws Exception {
        TrendChartView chart = chart("800", "800", "800");
        assertEquals(y(chart, 0)[0], y(chart, 2)[0], 0f);
        // With no range to span, the points sit at topPadding.
        assertEquals((Float) get(chart, "topPadding"), y(chart, 1)[0], 0f);
        // Equal amounts are real deposits, not gaps, so none is flagged.
        assertFalse(y(chart, 1)[1] == 1f);
    }
}

/*
 * Draws a fixed-size chart of horizontal grid lines with axis labels, seven rounded gradient bars
 * on grey tracks, and a line through each bar's average value with ringed dots. The first and last
 * entries of labels are parsed as the value range; labels also sets how many grid rows are drawn.
 * onMeasure fixes the size and then calls updateShaders, which derives plotWidth, barGap and both
 * gradients from width and height. Before the first measure those sizes are zero. setBarChartData
 * swaps the data, recomputes the shaders and redraws. The constructors install sample data.
 */
package com.bravirel.app.cc_fund.views.fund_result;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bravirel.app.common.utils.UIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineChartView extends View {
    // 绘图相关
    private Paint axisPaint;
    private Paint textPaint;
    private Paint barPaint;
    private Paint barBackgroundPaint;
    private Paint linePaint;
    private Paint whitePaint;

    // 尺寸相关
    private int width;
    private int height;
    private float marginLeft;
    private float rowHeight;
    private float barWidth;
    /**
     * Horizontal distance from marginLeft to the first bar. It keeps the bars clear of the axis
     * labels that drawGridLines writes at marginLeft.
     */
    private float barStartOffset;
    private float rightPadding;
    private float labelGap;
    private float labelBaseline;
    /**
     * Derived in updateShaders from width; both drawGridLines and the barGap formula use it.
     */
    private float plotWidth;
    private float strokeInset;
    private float dotRadius;
    /**
     * Space between neighbouring bars, derived in updateShaders so that seven bars fill the plot.
     */
    private float barGap;

    // 数据
    private ChartData chartData;

    public static class ChartData {
        public static final int TYPE_FIRST = 0;
        public static final int TYPE_SECOND = 1;

        public int type;
        public String title;
        public String subtitle;
        public String industryAverage;
        public String footer;
        public List<String> labels;
        public List<BarData> bars;
    }

    public static class BarData {
        public String label;
        public String value;
        public String average;

        public BarData() {
        }

        public BarData(String label, String value, String average) {
            this.label = label;
            this.value = value;
            this.average = average;
        }
    }

    private static class Point {
        float x;
        float y;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    // 渐变色Shader
    private LinearGradient barGradient;
    private LinearGradient lineGradient;
    /**
     * startColor and endColor are chosen by chart type. endColor is reused for the outline of the
     * average dots in drawChart.
     */
    private int startColor;
    private int endColor;
    public LineChartView(Context context) {
        super(context);
        init(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The paints must exist before setBarChartData runs, because updateShaders sets shaders on
     * barPaint and linePaint.
     */
    private void init(Context context, AttributeSet attrs) {
        initPaints();

        // 初始化尺寸
        marginLeft = UIUtil.INSTANCE.dipToPixels(15);
        // All sizes are converted from dp once here. Layout math elsewhere reads these fields
        // instead of converting again.
        rowHeight = UIUtil.INSTANCE.dipToPixels(25);
        barWidth = UIUtil.INSTANCE.dipToPixels(20);
        barStartOffset = UIUtil.INSTANCE.dipToPixels(44);
        rightPadding = UIUtil.INSTANCE.dipToPixels(8);
        labelGap = UIUtil.INSTANCE.dipToPixels(4);
        labelBaseline = UIUtil.INSTANCE.dipToPixels(14);
        dotRadius = UIUtil.INSTANCE.dipToPixels(3);
        strokeInset = UIUtil.INSTANCE.dipToPixels(1);

        // 设置默认数据
        setBarChartData(createSampleData());
    }

    private void initPaints() {
        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(UIUtil.INSTANCE.dipToPixels(1));
        axisPaint.setColor(Color.parseColor("#1a666666"));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(UIUtil.INSTANCE.dipToPixels(10));
        textPaint.setTextAlign(Paint.Align.LEFT);

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);

        barBackgroundPaint = new Paint();
        barBackgroundPaint.setAntiAlias(true);
        barBackgroundPaint.setStyle(Paint.Style.FILL);
        barBackgroundPaint.setColor(Color.parseColor("#33cccccc"));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(UIUtil.INSTANCE.dipToPixels(2));
        linePaint.setColor(Color.parseColor("#666666"));

        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setColor(Color.parseColor("#ffffff"));
    }

    private void updateShaders() {
        // 根据类型选择颜色
        if (chartData.type == ChartData.TYPE_FIRST) {
            startColor = Color.parseColor("#00d4d0");
            endColor = Color.parseColor("#7e47ff");
        } else if (chartData.type == ChartData.TYPE_SECOND) {
            startColor = Color.parseColor("#ffc36c");
            endColor = Color.parseColor("#f34ba7");
        }

        barPaint.setColor(startColor);
        //计算柱子间距
        plotWidth = width - marginLeft * 2;
        // The formula assumes seven bars and six gaps. In dp terms: plotWidth is 1000 - 2*15 =
        // 970, and (970 - 7*20 - 44 - 8) / 6 = 778 / 6, about 129.7 per gap. With more bars the
        // same step still applies, so the extra bars run past the right padding.
        barGap = (plotWidth - 7 * barWidth - barStartOffset - rightPadding)/6;
        // 柱状图渐变Shader
        barGradient = new LinearGradient(
                marginLeft + barStartOffset,height - rowHeight,
                width-rightPadding,height - rowHeight,
                (startColor),
                (endColor),
                Shader.TileMode.MIRROR
        );
        barPaint.setShader(barGradient);

        // 折线图渐变Shader
        lineGradient = new LinearGradient(
                marginLeft + barStartOffset,height - rowHeight,
                width-rightPadding,height - rowHeight,
                (endColor),
                (startColor),
                Shader.TileMode.MIRROR
        );
        linePaint.setShader(lineGradient);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure spec has no effect on the result: the view always asks for 1000dp by seven
        // rows. A parent narrower than that clips it unless it scrolls.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // 固定宽度
        width = UIUtil.INSTANCE.dipToPixels(1000);

        // 基于内容计算高度
        height = (int) (rowHeight * 7);

        setMeasuredDimension(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        // The shaders are rebuilt here because they depend on width and height, which are known
        // only now.
        updateShaders();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGridLines(canvas);
        drawChart(canvas);
    }

    /**
     * chartData must not be null: updateShaders reads chartData.type straight away. postInvalidate
     * allows this call from a non-UI thread.
     */
    public void setBarChartData(ChartData chartData) {
        this.chartData = chartData;
        updateShaders();
        postInvalidate();
    }

    private ChartData createSampleData() {
        ChartData sampleData = new ChartData();
        sampleData.type = ChartData.TYPE_FIRST;
        sampleData.title = "总成交量(万)";
        sampleData.industryAverage = "行业均值";

        // 示例标签
        String[] labels = {"0", "50", "100", "150", "200", "250"};
        sampleData.labels = new ArrayList<>(Arrays.asList(labels));

        // 示例柱数据
        BarData[] bars = {
                new BarData("7-1", "100", "103"),
                new BarData("7-2", "42", "55"),
                new BarData("7-3", "143", "250"),
                new BarData("7-4", "10", "0"),
                new BarData("7-5", "240", "70"),
                new BarData("7-6", "50", "89"),
                new BarData("7-7", "40", "50")
        };
        sampleData.bars = new ArrayList<>(Arrays.asList(bars));

        return sampleData;
    }

    // 具体绘制方法
    private void drawGridLines(Canvas canvas) {
        if (chartData == null || chartData.labels == null) return;

        // columnTop is used as the x coordinate of each line's left end.
        float columnTop = marginLeft;
        // 坐标轴基线位置
        float baseLineY = height - rowHeight;


        // 绘制行
        textPaint.setTextAlign(Paint.Align.LEFT);
        // Row i sits i rows above the axis. Six labels give lines from the axis (label "0") up to
        // five rows above it (label "250"). Each label is written labelGap above its line at the
        // left margin.
        for (int i = 0; i < chartData.labels.size(); ++i) {
            float y = baseLineY - i * rowHeight;
            canvas.drawLine(columnTop, y, columnTop+plotWidth, y, axisPaint);

            // 绘制标签
            canvas.drawText(chartData.labels.get(i), columnTop,
                    y - labelGap, textPaint);
        }
    }

    private void drawChart(Canvas canvas) {
        // labels must also be non-empty and hold numbers in its first and last entries. Otherwise
        // get or parseFloat throws. Equal first and last values make the divisor zero.
        if (chartData == null || chartData.labels == null || chartData.bars == null) return;

        float startX = marginLeft + barStartOffset;
        float bottomY = height - rowHeight; // X轴位置
        float maxValue = Float.parseFloat(chartData.labels.get(chartData.labels.size() - 1));
        float minValue = Float.parseFloat(chartData.labels.get(0));
        // range is pixels per unit of value. With the sample labels 0 to 250, five rows of 25dp
        // give 125dp / 250 = 0.5dp per unit. Values are scaled up from bottomY, so a value of 100
        // reaches 50dp above the axis.
        float range = 5*rowHeight / (maxValue - minValue);

        Path fillPath =new Path();
        Path linePath =new Path();
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The cap of each bar is a half circle whose diameter equals the bar width.
        float circleDiameter = barWidth;
        linePaint.setStrokeWidth(UIUtil.INSTANCE.dipToPixels(1));
        List<Point> points = new ArrayList<>();
        whitePaint.setColor(Color.parseColor("#ffffff"));
        float firstPosX = 0;
        for (int i = 0; i < chartData.bars.size(); i++) {
            BarData bar = chartData.bars.get(i);
            // Bar i starts i steps of barGap + barWidth to the right of the first bar.
            float left = startX + i * (barGap + barWidth);

            // 绘制背景条
            canvas.drawRect(left, bottomY - rowHeight *5 +circleDiameter/2,
                    left +  barWidth, bottomY, barBackgroundPaint);
            // The grey track is always a full five rows tall: a rectangle from the middle of the
            // cap down to the axis, and a top half-circle cap. Sweeping 180 degrees from -180
            // draws the upper half of the oval.
            canvas.drawArc(new RectF(
                            left, bottomY - rowHeight *5,
                            left + barWidth, bottomY - rowHeight *5 +circleDiameter),
                    -180, 180,true, barBackgroundPaint);

            // A null or empty value counts as zero; any other text must parse as a float.
            float barValue = TextUtils.isEmpty(bar.value) ? 0  : Float.parseFloat(bar.value);
            barValue *= range;

            // A bar taller than half a row is a rectangle from its cap's centre down to the axis,
            // plus the cap. strokeInset overlaps the two shapes by 1dp so no seam shows between
            // them.
            if(barValue > rowHeight/2) {
                canvas.drawRect(left,
                        bottomY - barValue+circleDiameter/2-strokeInset,
                        left +  barWidth, bottomY, barPaint);
                canvas.drawArc(new RectF(
                                left, bottomY - barValue,
                                left + barWidth, bottomY - barValue +circleDiameter),
                        -180, 180,true, barPaint);
            }else{
                // A short bar is drawn as the cap alone. Then a white rectangle from the axis
                // downward hides the part of the cap that falls below the axis. Example: value 10
                // scales to 5dp, so the cap spans 5dp above and 5dp below the axis. The white
                // rectangle covers from the axis to 6dp below it.
                canvas.drawArc(new RectF(
                                left, bottomY - barValue,
                                left + barWidth, bottomY - barValue +circleDiameter),
                        -180, 180,true, barPaint);
                canvas.drawRect(left,
                        bottomY,
                        left +  barWidth, bottomY - barValue+circleDiameter/2+strokeInset, whitePaint);
            }
            float averageValue = TextUtils.isEmpty(bar.average) ? 0  : Float.parseFloat(bar.average);
            averageValue *= range;
            // Each average point sits over the centre of its bar, at average times range above the
            // axis. Example: the sample average 103 gives 51.5dp.
            float posX = left + barWidth/2;
            float posY =  bottomY - averageValue;
            points.add(new Point(posX, posY));

            // 渐变填充
            if(i==0) {
                // fillPath starts at the top edge of the view above the first point and runs down
                // to that point. It then follows the points and returns along the top edge, so the
                // filled area lies between the line and the top of the view.
                fillPath.moveTo(posX, 0);
                fillPath.lineTo(posX, posY);

                linePath.moveTo(posX, posY);

                // The first x is kept so the fill can close back to it after the last point.
                firstPosX = posX;
            }else{
                linePath.lineTo(posX, posY);

                fillPath.lineTo(posX, posY);
            }

            // After the last point the fill goes straight up to the top edge and back to the first
            // x, closing the shape.
            if(i==chartData.bars.size()-1){
                // 渐变填充
                fillPath.lineTo(posX, 0);
                fillPath.lineTo(firstPosX, 0);
            }

            // 标签
            canvas.drawText(bar.label,
                    left + barWidth/2,
                    bottomY + labelBaseline, textPaint);
        }
        // The fill uses barPaint, so it shares the bar gradient.
        canvas.drawPath(fillPath, barPaint);

        // The line is drawn at 2dp; this sets the width just before the stroke is drawn.
        linePaint.setStrokeWidth(UIUtil.INSTANCE.dipToPixels(2));
        canvas.drawPath(linePath, linePaint);

        // 绘制折线点
        for (Point point : points) {
            // Each dot is an endColor disc with a white disc 1dp smaller on top, leaving a 1dp
            // ring.
            whitePaint.setColor(endColor);
            canvas.drawCircle(point.x, point.y, dotRadius, whitePaint);
            // whitePaint is returned to white after each dot because the next draw also uses it
            // for the white masks under short bars.
            whitePaint.setColor(Color.parseColor("#ffffff"));
            canvas.drawCircle(point.x, point.y, dotRadius- strokeInset, whitePaint);
        }
    }
}

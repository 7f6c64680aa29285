/*
 * Turns a list of fund points into a drawn trend chart in two stages. setData stores the list and
 * requests layout. onMeasure then fixes the size and point spacing, derives the vertical scale
 * from the smallest and largest nonzero amounts, and converts each point into a pixel position in
 * chartPoints. onDraw then paints, in layer order: shaded area, axis, tooltip boxes, line with gap
 * markers, end dots and end labels. The measure steps must run in that order, because each one
 * reads fields the previous one set.
 */
package com.bravirel.app.cc_fund.views.fund_result;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.bravirel.app.cc_fund.domain.FundResultData;
import com.bravirel.app.common.utils.UIUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Draws the fund amount trend as a line over a shaded area, with dots and labels at the first and
 * last points. Zero amounts are treated as gaps: each is drawn at the previous amount (the lowest
 * amount for the first point) as a flat step and marked with a bar.
 */
public class TrendChartView extends View {
    /**
     * Null until setData receives a list of at least 3 points, so whenever it is non-null, index 0
     * and the last index both exist. buildPoints writes lastAmount back into these same point
     * objects.
     */
    private List<FundResultData.FundPoint> points;
    private Paint gridPaint;
    private Paint labelPaint;
    private Paint linePaint;
    private Paint areaPaint;
    private Paint areaFillPaint;
    private Paint dotPaint;
    private Paint markerPaint;
    private Paint textPaint;
    private Paint tooltipPaint;
    private Rect textBounds;
    /**
     * Scratch rectangle shared by drawCurve and drawLabels; every use overwrites all four edges
     * before drawing.
     */
    private RectF labelRect;
    private float chartLeft;
    private float chartBottom;
    private float chartWidth;
    private float chartHeight;
    /**
     * Width and height come from the screen width and a fixed 230 dp, not from the parent's
     * measure specs.
     */
    private int screenWidth;
    private float viewWidth;
    private float viewHeight;
    private int defaultHeight;
    private float topPadding;
    private float bottomPadding;
    private float bottomLabelHeight;
    private float paddingLeft;
    private float paddingRight;
    private float pointSpacing;
    private float labelPadding;
    /**
     * Pixel positions that line up with points index by index, rebuilt on every measure pass.
     */
    private List<ChartPoint> chartPoints;
    /**
     * Pixels per unit of amount; 0 when all nonzero amounts are equal, which puts every point on
     * one flat line.
     */
    private float yScale;
    /**
     * Y pixel that minAmount maps to; larger amounts sit higher, at smaller y.
     */
    private float baseY;
    /**
     * Y pixel that the largest amount maps to; the vertical fill gradient starts here.
     */
    private float topY;
    /**
     * Smallest nonzero amount. Zero amounts are ignored here because they mark gaps, not values.
     */
    private float minAmount;
    private float density;
    private float strokeWidth;
    private float ringRadius;
    private float innerDotRadius;
    private float midDotRadius;
    private float glowRadius;
    private float markerHeight;
    private float markerPadding;
    private float labelInset;
    private float dateOffset;
    private float amountOffset;
    private float tooltipOffset;

    public TrendChartView(Context context) {
        super(context);
        this.initialize(context, (AttributeSet)null);
    }

    public TrendChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initialize(context, attrs);
    }

    public TrendChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initialize(context, attrs);
    }

    /**
     * Dimensions must be set first, because initPaints reads strokeWidth for the line paint.
     */
    private void initialize(Context context, AttributeSet attrs) {
        this.initDimensions();
        this.initPaints();
    }

    private void initPaints() {
        this.gridPaint = new Paint();
        this.gridPaint.setAntiAlias(true);
        this.gridPaint.setStyle(Paint.Style.STROKE);
        this.gridPaint.setStrokeWidth(1.0F);
        this.gridPaint.setColor(Color.parseColor("#D8D8D8"));
        this.labelPaint = new Paint();
        this.labelPaint.setAntiAlias(true);
        this.labelPaint.setStyle(Paint.Style.FILL);
        this.labelPaint.setColor(Color.parseColor("#999999"));
        this.labelPaint.setTextSize((float)UIUtil.INSTANCE.dipToPixels(11.0F));
        this.labelPaint.setTextAlign(Paint.Align.CENTER);
        this.linePaint = new Paint();
        this.linePaint.setAntiAlias(true);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeWidth(this.strokeWidth);
        this.areaPaint = new Paint();
        this.areaPaint.setAntiAlias(true);
        this.areaPaint.setStyle(Paint.Style.FILL);
        this.areaFillPaint = new Paint();
        this.areaFillPaint.setAntiAlias(true);
        this.areaFillPaint.setStyle(Paint.Style.FILL);
        this.dotPaint = new Paint();
        this.dotPaint.setAntiAlias(true);
        this.markerPaint = new Paint();
        this.markerPaint.setAntiAlias(true);
        this.markerPaint.setStyle(Paint.Style.FILL);
        this.textPaint = new TextPaint();
        this.textPaint.setAntiAlias(true);
        this.tooltipPaint = new Paint();
        this.tooltipPaint.setAntiAlias(true);
        this.tooltipPaint.setStyle(Paint.Style.FILL);
        this.tooltipPaint.setColor(-855638017);
        this.labelRect = new RectF();
        this.textBounds = new Rect();
    }

    private void initDimensions() {
        // Pixels per dp; literal dp values elsewhere are multiplied by it, for example 8 *
        // density.
        this.density = (float) UIUtil.INSTANCE.dipToPixels(1.0F);
        this.labelInset = 8.0F * this.density;
        this.strokeWidth = (float)UIUtil.INSTANCE.dipToPixels(2.0F);
        this.labelPadding = (float)UIUtil.INSTANCE.dipToPixels(12.5F);
        this.ringRadius = (float)UIUtil.INSTANCE.dipToPixels(7.5F);
        this.bottomPadding = (float)UIUtil.INSTANCE.dipToPixels(20.0F);
        this.bottomLabelHeight = (float)UIUtil.INSTANCE.dipToPixels(40.0F);
        this.topPadding = (float)UIUtil.INSTANCE.dipToPixels(55.0F);
        this.paddingLeft = (float)UIUtil.INSTANCE.dipToPixels(20.0F);
        this.paddingRight = (float)UIUtil.INSTANCE.dipToPixels(20.0F);
        this.innerDotRadius = (float)UIUtil.INSTANCE.dipToPixels(3.5F);
        this.midDotRadius = (float)UIUtil.INSTANCE.dipToPixels(7.5F);
        this.glowRadius = (float)UIUtil.INSTANCE.dipToPixels(12.5F);
        this.markerHeight = (float)UIUtil.INSTANCE.dipToPixels(2.0F);
        this.markerPadding = (float)UIUtil.INSTANCE.dipToPixels(1.0F);
        this.dateOffset = (float)UIUtil.INSTANCE.dipToPixels(22.0F);
        this.amountOffset = (float)UIUtil.INSTANCE.dipToPixels(38.0F);
        this.tooltipOffset = (float)UIUtil.INSTANCE.dipToPixels(46.0F);
        this.screenWidth = UIUtil.INSTANCE.getScreenWidth();
        this.defaultHeight = UIUtil.INSTANCE.dipToPixels(230.0F);
    }

    /**
     * A null list or one with fewer than 3 points is ignored and the previous data stays. The list
     * is kept by reference, and the new layout pass rebuilds all derived positions.
     */
    public void setData(List<FundResultData.FundPoint> pointList) {
        if (pointList != null && pointList.size() >= 3) {
            this.points = pointList;
            this.requestLayout();
        }

    }

    private List<FundResultData.FundPoint> createSampleData() {
        List<FundResultData.FundPoint> list = new ArrayList();
        list.add(new FundResultData.FundPoint("2010", "02", "1000"));
        list.add(new FundResultData.FundPoint("2010", "03", "1000"));
        list.add(new FundResultData.FundPoint("2010", "04", "1000"));
        list.add(new FundResultData.FundPoint("2010", "05", "1000"));
        list.add(new FundResultData.FundPoint("2010", "06", "1000"));
        list.add(new FundResultData.FundPoint("2010", "07", "1000"));
        list.add(new FundResultData.FundPoint("2010", "08", "1000"));
        list.add(new FundResultData.FundPoint("2010", "09", "1000"));
        list.add(new FundResultData.FundPoint("2010", "10", "0"));
        list.add(new FundResultData.FundPoint("2010", "11", "1300"));
        list.add(new FundResultData.FundPoint("2010", "12", "1300"));
        list.add(new FundResultData.FundPoint("2011", "01", "1300"));
        list.add(new FundResultData.FundPoint("2011", "02", "1300"));
        list.add(new FundResultData.FundPoint("2011", "03", "1300"));
        list.add(new FundResultData.FundPoint("2011", "04", "1300"));
        list.add(new FundResultData.FundPoint("2011", "05", "1300"));
        list.add(new FundResultData.FundPoint("2011", "06", "1300"));
        list.add(new FundResultData.FundPoint("2011", "07", "1300"));
        list.add(new FundResultData.FundPoint("2011", "08", "1300"));
        list.add(new FundResultData.FundPoint("2011", "09", "0"));
        list.add(new FundResultData.FundPoint("2011", "10", "1300"));
        list.add(new FundResultData.FundPoint("2011", "11", "1300"));
        list.add(new FundResultData.FundPoint("2011", "12", "1300"));
        list.add(new FundResultData.FundPoint("2012", "01", "1450"));
        return list;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set by super is overwritten by measureSize. measureSize must come first because
        // it sets pointSpacing and may widen viewWidth, and computeScale reads both. computeScale
        // sets minAmount, baseY and yScale, which buildPoints needs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewHeight = (float)this.defaultHeight;
        this.viewWidth = (float)this.screenWidth;
        this.measureSize();
        this.computeScale();
        this.buildPoints();
    }

    private void measureSize() {
        int heightSpec = MeasureSpec.makeMeasureSpec((int)this.viewHeight, MeasureSpec.EXACTLY);
        int widthSpec = MeasureSpec.makeMeasureSpec((int)this.viewWidth, MeasureSpec.EXACTLY);
        if (this.points == null) {
            this.setMeasuredDimension(widthSpec, heightSpec);
        } else {
            int pointCount = this.points.size();
            if (pointCount <= 60) {
                // Points spread evenly across the screen. Example with a 1080 px screen and
                // density 3: padding is 60 px each side, so 24 points give 960 / 23 ≈ 41.7 px
                // spacing. The 3-point minimum keeps the divisor at 2 or more.
                this.pointSpacing = ((float)this.screenWidth - this.paddingLeft - this.paddingRight) / (float)(pointCount - 1);
                this.setMeasuredDimension(widthSpec, heightSpec);
            } else {
                // More than 60 points: keep the spacing of 60 points and widen the view instead
                this.pointSpacing = ((float)this.screenWidth - this.paddingLeft - this.paddingRight) / 59.0F;
                // Example: 120 points at 960 / 59 ≈ 16.3 px spacing give a width of about 16.3 *
                // 119 + 120 ≈ 2056 px, which is wider than the screen.
                this.viewWidth = this.pointSpacing * (float)(pointCount - 1) + this.paddingLeft + this.paddingRight;
                widthSpec = MeasureSpec.makeMeasureSpec((int)this.viewWidth, MeasureSpec.EXACTLY);
                this.setMeasuredDimension(widthSpec, heightSpec);
            }
        }

    }

    private void computeScale() {
        if (this.points != null) {
            this.chartWidth = this.viewWidth - this.paddingLeft - this.paddingRight;
            // Vertical room for the plotted range. At density 3: 690 − 165 − 120 − 60 − 37.5 =
            // 307.5 px.
            this.chartHeight = this.viewHeight - this.topPadding - this.bottomLabelHeight - this.bottomPadding - this.labelPadding;
            this.chartLeft = this.paddingLeft;
            this.chartBottom = this.viewHeight - this.bottomPadding;
            // Starting at Integer.MAX_VALUE lets the first nonzero amount replace it. If every
            // amount is zero, the two values never meet, and the computed yScale becomes a tiny
            // negative number. Every point then carries minAmount and lands on baseY.
            this.minAmount = (float) Integer.MAX_VALUE;
            float maxAmount = 0.0F;

            for (FundResultData.FundPoint point : this.points) {
                if (point.getAmount() != 0.0F) {
                    this.minAmount = Math.min(this.minAmount, point.getAmount());
                    maxAmount = Math.max(maxAmount, point.getAmount());
                }
            }

            // Equal extremes would divide by zero below, so the scale is set to 0 instead and the
            // line is drawn at topPadding.
            if (this.minAmount == maxAmount) {
                this.yScale = 0.0F;
                this.baseY = this.topY = this.topPadding;
            } else {
                // Example: amounts 1000 to 1450 with chartHeight 307.5 give yScale ≈ 0.683. An
                // amount of 1300 then sits 300 * 0.683 ≈ 205 px above baseY.
                this.yScale = this.chartHeight / (maxAmount - this.minAmount);
                // baseY − topY equals chartHeight, so the largest amount lands exactly on topY.
                // Half of labelPadding is left as margin at each end.
                this.baseY = this.viewHeight - this.bottomLabelHeight - this.bottomPadding - this.labelPadding / 2.0F;
                this.topY = this.topPadding + this.labelPadding / 2.0F;
            }

            this.updateGradients();
        }
    }

    /**
     * The line and area gradients run horizontally across the chart width, and the fill gradient
     * runs vertically from topY down to the axis. Because they read chartLeft, chartWidth and
     * topY, computeScale calls this only after setting those fields.
     */
    public void updateGradients() {
        Shader lineShader = new LinearGradient(this.chartLeft, this.chartBottom, this.chartLeft + this.chartWidth, this.chartBottom, -13057296, -12524883, Shader.TileMode.MIRROR);
        this.linePaint.setShader(lineShader);
        Shader areaShader = new LinearGradient(this.chartLeft, this.chartBottom, this.chartLeft + this.chartWidth, this.chartBottom, -2143763728, -2143231315, Shader.TileMode.MIRROR);
        this.areaPaint.setShader(areaShader);
        Shader fillShader = new LinearGradient(this.chartLeft, this.topY, this.chartLeft, this.viewHeight - this.bottomPadding, -2130706433, -1, Shader.TileMode.MIRROR);
        this.areaFillPaint.setShader(fillShader);
    }

    /**
     * The x position of each point is chartLeft + i * pointSpacing. The y position is baseY −
     * (amount − minAmount) * yScale. A zero amount uses the carried amount instead and is marked
     * flagged.
     */
    private void buildPoints() {
        if (this.points != null) {
            this.chartPoints = new ArrayList();

            for(int i = 0; i < this.points.size(); ++i) {
                FundResultData.FundPoint point = this.points.get(i);
                ChartPoint chartPoint;
                if (point.getAmount() == 0.0F) {
                    // A month without amount is drawn at the previous amount and flagged as a gap.
                    // The first month has no previous amount and is drawn at the lowest amount.
                    FundResultData.FundPoint previousPoint = i > 0 ? this.points.get(i - 1) : null;
                    final float lastAmount;
                    if (previousPoint == null) {
                        lastAmount = this.minAmount;
                    } else if (previousPoint.getAmount() == 0.0F) {
                        // Points are processed in order, so a zero after a zero reads the
                        // lastAmount stored one step earlier. Example: 1000, 0, 0 gives both zeros
                        // the amount 1000, and so the same y.
                        lastAmount = previousPoint.lastAmount;
                    } else {
                        lastAmount = previousPoint.getAmount();
                    }

                    // Stored on the point so the next zero in a run can carry the same amount
                    // forward.
                    point.lastAmount = lastAmount;
                    chartPoint = new ChartPoint(this.chartLeft + (float)i * this.pointSpacing, this.baseY - (lastAmount - this.minAmount) * this.yScale);
                    chartPoint.flagged = true;
                } else {
                    chartPoint = new ChartPoint(this.chartLeft + (float)i * this.pointSpacing, this.baseY - (point.getAmount() - this.minAmount) * this.yScale);
                }

                this.chartPoints.add(chartPoint);
            }

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Later calls paint over earlier ones. The area sits under the axis, the tooltip boxes sit
        // under the line, and the dots and labels sit on top.
        super.onDraw(canvas);
        this.drawArea(canvas);
        this.drawAxis(canvas);
        this.drawTooltipBackgrounds(canvas);
        this.drawCurve(canvas);
        this.drawDots(canvas);
        this.drawLabels(canvas);
    }

    private void drawAxis(Canvas canvas) {
        if (this.points != null) {
            // The axis line lies at chartBottom, exactly bottomPadding above the view's bottom.
            canvas.drawLine(this.chartLeft, this.chartBottom, this.chartLeft + this.chartWidth, this.chartBottom, this.gridPaint);
            int yearCount = 0;

            for(int i = 0; i < this.points.size(); ++i) {
                FundResultData.FundPoint point = this.points.get(i);
                // A tick and label are drawn at every January point. For a 24-point series
                // starting at 2010.02, that means indices 11 and 23.
                if (point != null && point.getMonth() == 1) {
                    ++yearCount;
                    this.drawMonthLabel(canvas, i);
                }
            }

            // The fallback labels the first and last points when the range shows no January. If
            // the points are consecutive months, any run of 12 or more includes a January, so the
            // fallback only matters for shorter runs.
            if (yearCount == 0 && this.points.size() < 12) {
                this.drawMonthLabel(canvas, 0);
                this.drawMonthLabel(canvas, this.points.size() - 1);
            }

        }
    }

    private void drawMonthLabel(Canvas canvas, int index) {
        if (this.points != null && index < this.points.size()) {
            FundResultData.FundPoint point = this.points.get(index);
            // Draws a tick 2 dp high, rising from the axis at the point's x.
            canvas.drawLine(this.chartLeft + (float)index * this.pointSpacing, this.chartBottom, this.chartLeft + (float)index * this.pointSpacing, this.chartBottom - this.density * 2.0F, this.gridPaint);
            // labelPaint centers the text. The first label is moved right and the last moved left
            // by labelInset so they stay inside the chart edges. Text reads year.month, for
            // example 2011.1.
            if (index == 0) {
                canvas.drawText(point.getYear() + "." + point.getMonth(), this.chartLeft + (float)index * this.pointSpacing + this.labelInset, this.chartBottom + this.bottomPadding * 2.0F / 3.0F, this.labelPaint);
            } else if (index == this.points.size() - 1) {
                canvas.drawText(point.getYear() + "." + point.getMonth(), this.chartLeft + (float)index * this.pointSpacing - this.labelInset, this.chartBottom + this.bottomPadding * 2.0F / 3.0F, this.labelPaint);
            } else {
                canvas.drawText(point.getYear() + "." + point.getMonth(), this.chartLeft + (float)index * this.pointSpacing, this.chartBottom + this.bottomPadding * 2.0F / 3.0F, this.labelPaint);
            }

        }
    }

    /**
     * Builds a closed shape. It rises from the axis at the first x, follows the points, and drops
     * back to the axis at the last x. Both area paints fill the same path, so the horizontal color
     * gradient and the vertical fill gradient are layered.
     */
    private void drawArea(Canvas canvas) {
        if (this.chartPoints != null) {
            Path path = new Path();
            int pointCount = this.chartPoints.size();
            boolean previousFlagged = false;

            for(int i = 0; i < pointCount; ++i) {
                ChartPoint point = this.chartPoints.get(i);
                // The first and last indices are tested before flagged, so those two points are
                // always joined directly, even when flagged.
                if (i == 0) {
                    path.moveTo(point.x, this.viewHeight - this.bottomPadding);
                    path.lineTo(point.x, point.y);
                } else if (i == pointCount - 1) {
                    path.lineTo(point.x, point.y);
                    path.lineTo(point.x, this.viewHeight - this.bottomPadding);
                    path.close();
                } else if (point.flagged) {
                    // A flagged point becomes a flat step half a spacing to each side. Because its
                    // y equals the carried amount, the approach from the previous point is flat
                    // too.
                    path.lineTo(point.x - this.pointSpacing / 2.0F, point.y);
                    path.lineTo(point.x + this.pointSpacing / 2.0F, point.y);
                } else if (previousFlagged) {
                    // The point after a gap starts at x − spacing/2, the same x where the gap's
                    // step ended. This gives a vertical jump to the new level and then a flat run.
                    // Example with 40 px spacing and a gap at x=320: flat from 300 to 340,
                    // vertical at 340, flat to 360.
                    path.lineTo(point.x - this.pointSpacing / 2.0F, point.y);
                    path.lineTo(point.x, point.y);
                } else {
                    path.lineTo(point.x, point.y);
                }

                previousFlagged = point.flagged;
            }

            canvas.drawPath(path, this.areaPaint);
            canvas.drawPath(path, this.areaFillPaint);
        }
    }

    /**
     * Traces the same step shape as drawArea, but as an open line. It then marks runs of flagged
     * points: bars are drawn down to the axis before the line is stroked, and short rounded
     * markers are drawn on top of it afterwards.
     */
    private void drawCurve(Canvas canvas) {
        if (this.chartPoints != null) {
            Path path = new Path();
            int pointCount = this.chartPoints.size();
            List<PointSpan> spanList = new ArrayList();
            ChartPoint startPoint = null;
            boolean previousFlagged = false;

            for(int i = 0; i < pointCount; ++i) {
                ChartPoint point = this.chartPoints.get(i);
                if (i == 0) {
                    path.moveTo(point.x, point.y);
                } else if (i == pointCount - 1) {
                    path.lineTo(point.x, point.y);
                } else if (point.flagged) {
                    path.lineTo(point.x - this.pointSpacing / 2.0F, point.y);
                    path.lineTo(point.x + this.pointSpacing / 2.0F, point.y);
                } else if (previousFlagged) {
                    path.lineTo(point.x - this.pointSpacing / 2.0F, point.y);
                    path.lineTo(point.x, point.y);
                } else {
                    path.lineTo(point.x, point.y);
                }

                // Collect runs of flagged points as spans to be marked
                if (point.flagged) {
                    if (startPoint == null) {
                        startPoint = point;
                    }
                } else {
                    // A span runs from the first flagged point to the first unflagged point after
                    // it. A run still open at the last point is never added, so it gets no marker.
                    if (startPoint != null) {
                        spanList.add(new PointSpan(startPoint, point, this.pointSpacing, this.strokeWidth));
                        startPoint = null;
                    }
                }

                previousFlagged = point.flagged;
            }

            Iterator iterator = spanList.iterator();

            while(iterator.hasNext()) {
                PointSpan span = (PointSpan)iterator.next();
                this.markerPaint.setColor(-855638017);
                float left = span.left() - this.markerPadding;
                // The bar starts just below the marker's bordered rectangle and reaches down to
                // the axis line.
                float top = span.top() + this.markerHeight / 2.0F + this.markerPadding;
                float right = span.right() + this.markerPadding;
                float bottom = this.viewHeight - this.bottomPadding;
                canvas.drawRect(left, top, right, bottom, this.markerPaint);
            }

            canvas.drawPath(path, this.linePaint);
            iterator = spanList.iterator();

            while(iterator.hasNext()) {
                PointSpan span = (PointSpan)iterator.next();
                this.markerPaint.setColor(-1);
                // The outer rounded rectangle is markerPadding larger on every side than the
                // marker drawn next, so it shows as a border around it.
                this.labelRect.left = span.left() - this.markerPadding;
                this.labelRect.top = span.top() - this.markerHeight / 2.0F - this.markerPadding;
                this.labelRect.right = span.right() + this.markerPadding;
                this.labelRect.bottom = span.top() + this.markerHeight / 2.0F + this.markerPadding;
                canvas.drawRoundRect(this.labelRect, this.density * 2.0F, this.density * 2.0F, this.markerPaint);
                this.markerPaint.setColor(-47787);
                this.labelRect.left = span.left();
                this.labelRect.top = span.top() - this.markerHeight / 2.0F;
                this.labelRect.right = span.right();
                this.labelRect.bottom = span.top() + this.markerHeight / 2.0F;
                // The marker is markerHeight (2 dp) tall and centered on the span's y. A corner
                // radius of half its height rounds its ends fully.
                canvas.drawRoundRect(this.labelRect, this.markerHeight / 2.0F, this.markerHeight / 2.0F, this.markerPaint);
            }

        }
    }

    /**
     * Measures text at the same sizes drawLabels uses: 9 dp for dates and 20 dp for amounts. Each
     * box is the wider of date and amount plus 30 dp. The first box extends right from the first
     * point and the last box extends left from the last, so both stay within the chart.
     */
    private void drawTooltipBackgrounds(Canvas canvas) {
        if (this.points != null && this.chartPoints != null) {
            FundResultData.FundPoint firstPoint = this.points.get(0);
            FundResultData.FundPoint lastPoint = this.points.get(this.points.size() - 1);
            ChartPoint firstChart = this.chartPoints.get(0);
            ChartPoint lastChart = this.chartPoints.get(this.chartPoints.size() - 1);
            this.textPaint.setTextSize((float)UIUtil.INSTANCE.dipToPixels(9.0F));
            this.textPaint.getTextBounds(firstPoint.getDate(), 0, firstPoint.getDate().length(), this.textBounds);
            float firstDateWidth = (float)this.textBounds.width();
            this.textPaint.getTextBounds(lastPoint.getDate(), 0, lastPoint.getDate().length(), this.textBounds);
            float lastDateWidth = (float)this.textBounds.width();
            this.textPaint.setTextSize((float)UIUtil.INSTANCE.dipToPixels(20.0F));
            this.textPaint.getTextBounds(firstPoint.getAmountString(), 0, firstPoint.getAmountString().length(), this.textBounds);
            float firstAmountWidth = (float)this.textBounds.width();
            float firstTooltipWidth = Math.max(firstDateWidth, firstAmountWidth) + 30.0F * this.density;
            this.textPaint.getTextBounds(lastPoint.getAmountString(), 0, lastPoint.getAmountString().length(), this.textBounds);
            float lastAmountWidth = (float)this.textBounds.width();
            float lastTooltipWidth = Math.max(lastDateWidth, lastAmountWidth) + 30.0F * this.density;
            // Each box is tooltipOffset (46 dp) tall, and its bottom sits 1 dp + 12.5 dp above the
            // point. It spans y − 59.5 dp to y − 13.5 dp, which holds the date baseline at y − 22
            // dp and the amount baseline at y − 38 dp.
            canvas.drawRect(firstChart.x - this.labelPadding, firstChart.y - this.density - this.labelPadding - this.tooltipOffset, firstChart.x - this.labelPadding + firstTooltipWidth, firstChart.y - this.density - this.labelPadding, this.tooltipPaint);
            canvas.drawRect(lastChart.x + this.labelPadding - lastTooltipWidth, lastChart.y - this.density - this.labelPadding - this.tooltipOffset, lastChart.x + this.labelPadding, lastChart.y - this.density - this.labelPadding, this.tooltipPaint);
        }
    }

    /**
     * Every piece resets the align, size, style and color it needs on the shared textPaint; a
     * piece that skipped one would inherit the previous piece's setting. The first point's text is
     * left-aligned at its x, and the last point's text is right-aligned at its x.
     */
    private void drawLabels(Canvas canvas) {
        if (this.points != null && this.chartPoints != null) {
            FundResultData.FundPoint firstPoint = this.points.get(0);
            FundResultData.FundPoint lastPoint = this.points.get(this.points.size() - 1);
            ChartPoint firstChart = this.chartPoints.get(0);
            ChartPoint lastChart = this.chartPoints.get(this.chartPoints.size() - 1);
            this.textPaint.setTextAlign(Paint.Align.LEFT);
            this.textPaint.setTextSize((float)UIUtil.INSTANCE.dipToPixels(9.0F));
            this.textPaint.setColor(-6710887);
            canvas.drawText(firstPoint.getDate(), firstChart.x, firstChart.y - this.dateOffset, this.textPaint);
            // The bounds of the text just drawn set the size of the outlined frame around it.
            this.textPaint.getTextBounds(firstPoint.getDate(), 0, firstPoint.getDate().length(), this.textBounds);
            this.textPaint.setStyle(Paint.Style.STROKE);
            this.textPaint.setStrokeWidth(1.0F);
            float cornerRadius = 2.0F * this.density;
            float padding = 3.0F * this.density;
            this.labelRect.left = firstChart.x - padding;
            // The frame reaches one corner radius above the text height and one corner radius plus
            // 1 dp below the baseline.
            this.labelRect.top = firstChart.y - this.dateOffset - (float)this.textBounds.height() - cornerRadius;
            this.labelRect.right = firstChart.x + (float)this.textBounds.width() + padding + this.density;
            this.labelRect.bottom = firstChart.y - this.dateOffset + cornerRadius + this.density;
            this.textPaint.setColor(-2565928);
            canvas.drawRoundRect(this.labelRect, cornerRadius, cornerRadius, this.textPaint);
            this.textPaint.setStyle(Paint.Style.FILL);
            this.textPaint.setTextAlign(Paint.Align.RIGHT);
            this.textPaint.setColor(-6710887);
            canvas.drawText(lastPoint.getDate(), lastChart.x, lastChart.y - this.dateOffset, this.textPaint);
            this.textPaint.getTextBounds(lastPoint.getDate(), 0, lastPoint.getDate().length(), this.textBounds);
            this.textPaint.setStyle(Paint.Style.STROKE);
            this.textPaint.setStrokeWidth(1.0F);
            // This mirrors the first frame: it ends padding to the right of the point's x and
            // extends left by the text width.
            this.labelRect.left = lastChart.x - (float)this.textBounds.width() - padding - this.density;
            this.labelRect.top = lastChart.y - this.dateOffset - (float)this.textBounds.height() - cornerRadius;
            this.labelRect.right = lastChart.x + padding;
            this.labelRect.bottom = lastChart.y - this.dateOffset + cornerRadius + this.density;
            this.textPaint.setColor(-2565928);
            canvas.drawRoundRect(this.labelRect, cornerRadius, cornerRadius, this.textPaint);
            this.textPaint.setTextAlign(Paint.Align.LEFT);
            this.textPaint.setStyle(Paint.Style.FILL);
            this.textPaint.setTextSize((float)UIUtil.INSTANCE.dipToPixels(12.0F));
            this.textPaint.setColor(-13057296);
            // The currency sign is drawn at 12 dp at the point's x, and the 20 dp amount starts 8
            // dp to its right.
            canvas.drawText("\u00a5", firstChart.x, firstChart.y - this.amountOffset, this.textPaint);
            this.textPaint.setTextSize((float)UIUtil.INSTANCE.dipToPixels(20.0F));
            // The amount color here and at the last point uses the same ints as the start and end
            // of the line gradient.
            canvas.drawText(firstPoint.getAmountString(), firstChart.x + this.density * 8.0F, firstChart.y - this.amountOffset, this.textPaint);
            this.textPaint.setTextAlign(Paint.Align.RIGHT);
            this.textPaint.setStyle(Paint.Style.FILL);
            this.textPaint.setTextSize((float)UIUtil.INSTANCE.dipToPixels(20.0F));
            this.textPaint.setColor(-12524883);
            canvas.drawText(lastPoint.getAmountString(), lastChart.x, lastChart.y - this.amountOffset, this.textPaint);
            // The amount is measured at 20 dp before the size drops to 12 dp, so the sign is
            // placed 3 dp left of the amount's full width.
            this.textPaint.getTextBounds(lastPoint.getAmountString(), 0, lastPoint.getAmountString().length(), this.textBounds);
            this.textPaint.setTextSize((float)UIUtil.INSTANCE.dipToPixels(12.0F));
            canvas.drawText("\u00a5", lastChart.x - (float)this.textBounds.width() - 3.0F * this.density, lastChart.y - this.amountOffset, this.textPaint);
        }
    }

    /**
     * Stacks three circles at each end of the line: a 12.5 dp filled glow with a 1 px ring, a 7.5
     * dp filled circle with a ring, and a 3.5 dp core. The core colors match the line gradient's
     * start and end ints.
     */
    private void drawDots(Canvas canvas) {
        if (this.chartPoints != null) {
            ChartPoint firstChart = this.chartPoints.get(0);
            ChartPoint lastChart = this.chartPoints.get(this.chartPoints.size() - 1);
            this.dotPaint.setColor(1728053247);
            this.dotPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(firstChart.x, firstChart.y, this.glowRadius, this.dotPaint);
            this.dotPaint.setColor(1714995952);
            this.dotPaint.setStyle(Paint.Style.STROKE);
            this.dotPaint.setStrokeWidth(1.0F);
            canvas.drawCircle(firstChart.x, firstChart.y, this.glowRadius, this.dotPaint);
            this.dotPaint.setColor(-855638017);
            this.dotPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(firstChart.x, firstChart.y, this.midDotRadius, this.dotPaint);
            this.dotPaint.setColor(-868695312);
            this.dotPaint.setStyle(Paint.Style.STROKE);
            this.dotPaint.setStrokeWidth(1.0F);
            canvas.drawCircle(firstChart.x, firstChart.y, this.midDotRadius, this.dotPaint);
            this.dotPaint.setColor(-13057296);
            this.dotPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(firstChart.x, firstChart.y, this.innerDotRadius, this.dotPaint);
            this.dotPaint.setColor(1728053247);
            this.dotPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(lastChart.x, lastChart.y, this.glowRadius, this.dotPaint);
            this.dotPaint.setColor(1715528365);
            this.dotPaint.setStyle(Paint.Style.STROKE);
            this.dotPaint.setStrokeWidth(1.0F);
            canvas.drawCircle(lastChart.x, lastChart.y, this.glowRadius, this.dotPaint);
            this.dotPaint.setColor(-855638017);
            this.dotPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(lastChart.x, lastChart.y, this.midDotRadius, this.dotPaint);
            this.dotPaint.setColor(-868162899);
            this.dotPaint.setStyle(Paint.Style.STROKE);
            this.dotPaint.setStrokeWidth(1.0F);
            canvas.drawCircle(lastChart.x, lastChart.y, this.midDotRadius, this.dotPaint);
            this.dotPaint.setColor(-12524883);
            this.dotPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(lastChart.x, lastChart.y, this.innerDotRadius, this.dotPaint);
        }
    }

    /**
     * Horizontal extent of a run of flagged points, at the y of the run's first point. Points in
     * one run carry the same amount and so share that y.
     */
    private static class PointSpan {
        private float spacing;
        private ChartPoint start;
        private float strokeWidth;
        private ChartPoint end;

        public PointSpan(ChartPoint start, ChartPoint end, float spacing, float strokeWidth) {
            this.start = start;
            this.end = end;
            this.spacing = spacing;
            this.strokeWidth = strokeWidth;
        }

        /**
         * Example: a single gap at index 8 ends at index 9, so the span covers x8 − s/2 to x9 −
         * s/2, which is exactly the gap's flat step of width s.
         */
        public float left() {
            return this.start.x - this.spacing / 2.0F;
        }

        public float top() {
            return this.start.y;
        }

        public float right() {
            return this.end.x - this.spacing / 2.0F;
        }
    }

    /**
     * Pixel position of one point. flagged is true when the point's amount was zero and it is
     * drawn at a carried amount.
     */
    private static class ChartPoint {
        float x;
        float y;
        boolean flagged;

        public ChartPoint(float x, float y) {
            this.x = x;
            this.y = y;
            this.flagged = false;
        }
    }
}

// Stand-in for AChartEngine's GraphicalView: draws each series as points joined by lines and reports the point nearest the last tap.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.List;
import java.util.Map;

public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float margin;
    private float tapX = Float.NaN;
    private float tapY;

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        margin = 32 * getResources().getDisplayMetrics().density;
        paint.setTextSize(margin / 3);
    }

    /** Y axis top: 200, or above the highest value in steps of 50. */
    private double yMax() {
        // The y axis here always starts at 0 and reaches at least 200 in steps of 50, taking no y
        // range from the renderer; AChartEngine uses the renderer's range or the data.
        double max = 200;
        for (XYSeries series : dataset.getSeries()) {
            for (double[] point : series.getPoints()) {
                max = Math.max(max, Math.ceil(point[1] / 50) * 50);
            }
        }
        return max;
    }

    private float screenX(double x) {
        return (float) (margin + x * (getWidth() - 1.5 * margin) / Math.max(renderer.getXAxisMax(), 1));
    }

    private float screenY(double y, double yMax) {
        return (float) (getHeight() - margin - y * (getHeight() - 1.5 * margin) / yMax);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double yMax = yMax();
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int y = 0; y <= yMax; y += 50) {
            canvas.drawLine(margin, screenY(y, yMax), getWidth() - margin / 2, screenY(y, yMax), paint);
            canvas.drawText(String.valueOf(y), margin - 4, screenY(y, yMax), paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
            canvas.drawText(label.getValue(), screenX(label.getKey()), getHeight() - margin / 3, paint);
        }
        for (int i = 0; i < dataset.getSeries().size(); i++) {
            paint.setColor(renderer.getSeriesRendererAt(i).getColor());
            List<double[]> points = dataset.getSeries().get(i).getPoints();
            for (int p = 0; p < points.size(); p++) {
                float x = screenX(points.get(p)[0]);
                float y = screenY(points.get(p)[1], yMax);
                canvas.drawCircle(x, y, margin / 8, paint);
                if (p > 0) {
                    canvas.drawLine(screenX(points.get(p - 1)[0]), screenY(points.get(p - 1)[1], yMax), x, y, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        tapX = event.getX();
        tapY = event.getY();
        return super.onTouchEvent(event);
    }

    /** The point nearest the last tap, or null when nothing was tapped or there is no point. */
    public SeriesSelection getCurrentSeriesAndPoint() {
        if (Float.isNaN(tapX)) {
            return null;
        }
        double yMax = yMax();
        SeriesSelection nearest = null;
        double best = Double.MAX_VALUE;
        for (XYSeries series : dataset.getSeries()) {
            for (double[] point : series.getPoints()) {
                double distance = Math.hypot(screenX(point[0]) - tapX, screenY(point[1], yMax) - tapY);
                if (distance < best) {
                    best = distance;
                    nearest = new SeriesSelection(point[0], point[1]);
                }
            }
        }
        // Any point counts, however far it is from the tap; AChartEngine returns null unless the
        // tap falls within a small buffer around a point.
        return nearest;
    }
}

// Stand-in for AChartEngine's SeriesSelection: getXValue() = x value, getValue() = y value.
package org.achartengine.model;

public class SeriesSelection {
    private final double x;
    private final double y;

    public SeriesSelection(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getXValue() {
        return x;
    }

    public double getValue() {
        return y;
    }
}

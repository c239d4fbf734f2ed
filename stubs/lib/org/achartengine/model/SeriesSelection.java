// Stand-in for AChartEngine's SeriesSelection, under the short names the app calls: a() = x value, b() = y value.
package org.achartengine.model;

public class SeriesSelection {
    private final double x;
    private final double y;

    public SeriesSelection(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double a() {
        return x;
    }

    public double b() {
        return y;
    }
}

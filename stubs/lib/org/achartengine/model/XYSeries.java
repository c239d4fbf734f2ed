// Stand-in for AChartEngine's XYSeries: points kept in x order.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class XYSeries {
    private final TreeMap<Double, Double> points = new TreeMap<>();

    public void add(double x, double y) {
        // A second point with the same x replaces the first one in this stub, unlike
        // AChartEngine's XYSeries, which keeps both points.
        points.put(x, y);
    }

    public List<double[]> getPoints() {
        List<double[]> list = new ArrayList<>();
        for (java.util.Map.Entry<Double, Double> point : points.entrySet()) {
            list.add(new double[]{point.getKey(), point.getValue()});
        }
        return list;
    }
}

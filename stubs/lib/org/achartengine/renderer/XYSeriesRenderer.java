// Stand-in for AChartEngine's XYSeriesRenderer: the colour of one series.
package org.achartengine.renderer;

public class XYSeriesRenderer {
    /**
     * An unset colour is 0 in this stub, while AChartEngine's default is blue.
     */
    private int color;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}

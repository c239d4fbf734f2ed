/*
 * Plain holder for one pair of pressure readings, systolic and diastolic, stored as ints that stay
 * 0 until set; the setters accept any int with no range check.
 */
package com.belsavex.ichoicebppro.bean;

public class Bp1Dv {
    private int diastolicPressure;
    private int systolicPressure;

    public int getDiastolicPressure() {
        return diastolicPressure;
    }

    public int getSystolicPressure() {
        return systolicPressure;
    }

    public void setDiastolicPressure(int diastolicPressure) {
        this.diastolicPressure = diastolicPressure;
    }

    public void setSystolicPressure(int systolicPressure) {
        this.systolicPressure = systolicPressure;
    }

    @Override
    public String toString() {
        // Lists systolic before diastolic, the reverse of the field order.
        return "Bp1Dv{" +
                "systolicPressure=" + systolicPressure +
                ", diastolicPressure=" + diastolicPressure +
                '}';
    }
}

/*
 * Plain holder for an hr value and an spo2 value, each an int that stays 0 until its setter runs;
 * no range checks are made.
 */
package com.belsavex.ichoicebppro.bean;

public class C208Dv {
    private int hr;
    private int spo2;
    public int getHr() {
        return hr;
    }

    public int getSpo2() {
        return spo2;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    public void setSpo2(int spo2) {
        this.spo2 = spo2;
    }

    @Override
    public String toString() {
        return "C208Dv{" +
                "spo2=" + spo2 +
                ", hr=" + hr +
                '}';
    }
}

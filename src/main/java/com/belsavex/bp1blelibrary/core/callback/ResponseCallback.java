/*
 * Receives measurement events: three abstract methods every subclass must implement, plus optional
 * hooks.
 */
package com.belsavex.bp1blelibrary.core.callback;

import com.belsavex.bp1blelibrary.model.Bp1Device;

public abstract class ResponseCallback {

    public abstract void onResult(int systolic, int diastolic, int pulse);

    public abstract void onData(String errorMessage);

    public abstract void onFinish();

    /**
     * These hooks have empty bodies, so subclasses override only the events they need.
     */
    public void onStart(){};

    public void onMessage(String message){};

    public void onError(String error){};

    public void onDevice(Bp1Device device){};

    public void onProgress(int total, int current) {}
}

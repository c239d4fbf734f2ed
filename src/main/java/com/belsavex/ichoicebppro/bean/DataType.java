/*
 * Single-constant enum that RecordListPresenter.loadRecordsByType takes as a parameter.
 */
package com.belsavex.ichoicebppro.bean;

public enum DataType {
    BP
}

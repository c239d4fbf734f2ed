/*
 * Period choice that RecordListPresenter passes to SettingModel.loadByTimeType.
 */
package com.belsavex.ichoicebppro.bean;

public enum TimeType {
    DAY,
    WEEK,
    MONTH,
    YEAR
}

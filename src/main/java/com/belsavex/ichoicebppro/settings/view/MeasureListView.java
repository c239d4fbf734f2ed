package com.belsavex.ichoicebppro.settings.view;

import com.belsavex.ichoicebppro.greendao.DeviceDisplay;

import java.util.List;

/**
 * Callbacks that SettingModel2 uses. clearMeasures and showEmpty are separate calls with separate
 * screen effects.
 */
public interface MeasureListView {
    void clearMeasures();

    void showMeasures(List<DeviceDisplay> measures);

    void showEmpty();
}

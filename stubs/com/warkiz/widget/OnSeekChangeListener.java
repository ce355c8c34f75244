// Stand-in for IndicatorSeekBar (com.github.warkiz.widget:indicatorseekbar), which the Maven
// registry does not serve: hears progress changes and touches of an IndicatorSeekBar.
package com.warkiz.widget;

public interface OnSeekChangeListener {

    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}

// Stand-in for IndicatorSeekBar (com.github.warkiz.widget:indicatorseekbar), which the Maven
// registry does not serve: what an IndicatorSeekBar reports to onSeeking.
package com.warkiz.widget;

public class SeekParams {

    /** The progress, rounded to a whole number. */
    public int progress;
    /** True when the user moved the bar, false when code set the progress. */
    public boolean fromUser;

    SeekParams(int progress, boolean fromUser) {
        this.progress = progress;
        this.fromUser = fromUser;
    }
}

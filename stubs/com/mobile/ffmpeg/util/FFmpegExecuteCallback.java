// Stand-in for the app's FFmpeg wrapper module (com.mobile.ffmpeg), whose mobile FFmpeg binaries
// are not available here: hears how an FFmpegAsyncUtils run goes. Called on the main thread.
package com.mobile.ffmpeg.util;

public interface FFmpegExecuteCallback {

    void onFFmpegStart();

    /** Output time processed so far, in milliseconds. */
    void onFFmpegProgress(int statistics);

    void onFFmpegSucceed(String message);

    void onFFmpegFailed(String message);

    void onFFmpegCancel();
}

// Stand-in for the app's FFmpeg wrapper module (com.mobile.ffmpeg), whose mobile FFmpeg binaries
// are not available here. It hands the command (the arguments that follow "ffmpeg") to the
// system's ffmpeg program, run on a background thread, and reports on the main thread: start,
// progress (the "time=" of ffmpeg's statistics, in milliseconds), success with ffmpeg's output
// when it exits with 0, failure with that output otherwise, or cancel after onCancel().
package com.mobile.ffmpeg.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegAsyncUtils {

    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d{2}):(\\d{2})(?:\\.(\\d+))?");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FFmpegExecuteCallback callback;
    private volatile Process process;
    private volatile boolean cancelled;

    public FFmpegAsyncUtils setCallback(FFmpegExecuteCallback callback) {
        this.callback = callback;
        return this;
    }

    public FFmpegAsyncUtils execute(String[] args) {
        mainHandler.post(() -> {
            if (callback != null && !cancelled) {
                callback.onFFmpegStart();
            }
        });
        Thread worker = new Thread(() -> run(args), "ffmpeg");
        worker.setDaemon(true);
        worker.start();
        return this;
    }

    /** Stops the running ffmpeg; the run then ends with onFFmpegCancel. */
    public void onCancel() {
        cancelled = true;
        Process p = process;
        if (p != null) {
            p.destroy();
        }
    }

    private void run(String[] args) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(args));
        StringBuilder output = new StringBuilder();
        int exitCode;
        try {
            ProcessBuilder builder = new ProcessBuilder(command)
                    .redirectErrorStream(true)
                    .redirectInput(new File("/dev/null"));
            synchronized (this) {
                if (cancelled) {
                    report(() -> callback.onFFmpegCancel());
                    return;
                }
                process = builder.start();
            }
            // ffmpeg ends its statistics lines with '\r', so read both kinds of line end.
            try (Reader reader = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)) {
                StringBuilder line = new StringBuilder();
                int c;
                while ((c = reader.read()) != -1) {
                    if (c == '\n' || c == '\r') {
                        onLine(line.toString(), output);
                        line.setLength(0);
                    } else {
                        line.append((char) c);
                    }
                }
                onLine(line.toString(), output);
            }
            exitCode = process.waitFor();
        } catch (IOException e) {
            output.append(e);
            exitCode = -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            output.append(e);
            exitCode = -1;
        }
        String message = output.toString();
        if (cancelled) {
            report(() -> callback.onFFmpegCancel());
        } else if (exitCode == 0) {
            report(() -> callback.onFFmpegSucceed(message));
        } else {
            report(() -> callback.onFFmpegFailed(message));
        }
    }

    private void onLine(String line, StringBuilder output) {
        if (line.isEmpty()) {
            return;
        }
        output.append(line).append('\n');
        Matcher m = TIME.matcher(line);
        if (m.find()) {
            long ms = (Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60
                    + Long.parseLong(m.group(3))) * 1000;
            String fraction = m.group(4);
            if (fraction != null) {
                ms += Math.round(Double.parseDouble("0." + fraction) * 1000);
            }
            int time = (int) Math.min(Integer.MAX_VALUE, ms);
            report(() -> callback.onFFmpegProgress(time));
        }
    }

    private void report(Runnable r) {
        mainHandler.post(() -> {
            if (callback != null) {
                r.run();
            }
        });
    }
}

// Stand-in for RxFFmpeg's RxFFmpegInvoke: runs Debian's /usr/bin/ffmpeg as a child process on an
// io thread; progress comes from its "time=" lines against the input "Duration:" (or -t seconds).
package io.microshow.rxffmpeg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class RxFFmpegInvoke {
    private static final Pattern TIME = Pattern.compile("(Duration: |time=)(\\d+):(\\d+):(\\d+(\\.\\d+)?)");
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    // commands[0] is the program name ("ffmpeg"), as RxFFmpegCommandList builds it.
    public Flowable<RxFFmpegProgress> runCommandRxJava(String[] commands) {
        return Flowable.<RxFFmpegProgress>create(emitter -> {
            try {
                run(commands, emitter);
            } catch (Exception e) {
                emitter.tryOnError(e); // dropped when the run was cancelled
            }
        }, BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void run(String[] commands, FlowableEmitter<RxFFmpegProgress> emitter) throws Exception {
        // Runs the ffmpeg binary as a child process and drops commands[0]; RxFFmpeg itself runs
        // ffmpeg in-process through its native library.
        List<String> cmd = new ArrayList<>(Arrays.asList("/usr/bin/ffmpeg", "-nostdin"));
        cmd.addAll(Arrays.asList(commands).subList(1, commands.length));
        long total = -1;
        int t = cmd.indexOf("-t");
        if (t > 0 && t + 1 < cmd.size() && cmd.get(t + 1).matches("[\\d.]+")) {
            total = (long) (Double.parseDouble(cmd.get(t + 1)) * 1000);
        }
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        emitter.setCancellable(p::destroyForcibly);
        BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
        String line, last = "";
        // readLine also splits on the '\r' that ends ffmpeg's progress lines
        while ((line = in.readLine()) != null) {
            if (!line.trim().isEmpty()) last = line.trim();
            Matcher m = TIME.matcher(line);
            if (!m.find()) continue;
            long ms = (long) ((Long.parseLong(m.group(2)) * 3600 + Long.parseLong(m.group(3)) * 60
                    + Double.parseDouble(m.group(4))) * 1000);
            if (m.group(1).startsWith("D")) {
                if (total < 0) total = ms; // the first input's duration
            } else {
                emitter.onNext(new RxFFmpegProgress(total > 0 ? (int) Math.min(100, ms * 100 / total) : -1, ms));
            }
        }
        int code = p.waitFor();
        if (code == 0) {
            emitter.onComplete();
        } else {
            emitter.tryOnError(new RuntimeException("ffmpeg exit " + code + ": " + last));
        }
    }
}

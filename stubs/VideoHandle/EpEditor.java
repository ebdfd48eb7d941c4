// Stand-in for EpMedia's VideoHandle.EpEditor: runs Debian's /usr/bin/ffmpeg with the command on a
// background thread; the listener is called from that thread.
package VideoHandle;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EpEditor {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(\\.\\d+)?)");

    // cmd holds the ffmpeg arguments separated by single spaces; duration is in ms (VideoUitls).
    public static void execCmd(String cmd, long duration, OnEditorListener listener) {
        new Thread(() -> {
            boolean ok = false;
            try {
                List<String> args = new ArrayList<>(Arrays.asList("/usr/bin/ffmpeg", "-nostdin"));
                args.addAll(Arrays.asList(cmd.trim().split(" +")));
                Process p = new ProcessBuilder(args).redirectErrorStream(true).start();
                BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
                String line;
                while ((line = in.readLine()) != null) {
                    Matcher m = TIME.matcher(line);
                    if (m.find() && duration > 0) {
                        double ms = (Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60
                                + Double.parseDouble(m.group(3))) * 1000;
                        listener.onProgress((float) Math.min(1, ms / duration));
                    }
                }
                ok = p.waitFor() == 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (ok) {
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        }, "EpEditor").start();
    }
}

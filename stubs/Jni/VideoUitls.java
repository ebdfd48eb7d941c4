// Stand-in for EpMedia's Jni.VideoUitls: media duration read with Debian's /usr/bin/ffprobe.
package Jni;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class VideoUitls {

    // Duration in milliseconds (the unit EpEditor.execCmd takes); 0 when it can't be read.
    public static int getDuration(String path) {
        try {
            Process p = new ProcessBuilder("/usr/bin/ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=noprint_wrappers=1:nokey=1", path).redirectErrorStream(true).start();
            String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
            p.waitFor();
            return line == null ? 0 : (int) (Double.parseDouble(line.trim()) * 1000);
        } catch (Exception e) {
            return 0;
        }
    }
}

/*
 * Prepares Android resources for a Maven build in one pass of main, with unzip, fixResources,
 * manifestPackage and writeR as helpers. main first expands every AAR, collecting its res and
 * assets folders in resDirs and assetDirs and its manifest package in the packages map, because
 * each folder becomes its own -S or -A argument of a single aapt command. aapt must finish before
 * target/R.txt is read, and writeR runs last because it swaps each library symbol for the value
 * aapt assigned. TARGET is relative, so every path resolves against the directory the build runs
 * in.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The resource step of the Maven build (generate-sources), run as a JDK single-file program.
 * Arguments: framework-res.apk, then the AAR paths joined by the path separator.
 * 1. unzips each AAR into target/aar/NAME and its classes.jar and libs/*.jar into target/classes;
 * 2. rewrites the aapt2-only forms that aapt v1 rejects;
 * 3. runs aapt over the app's and the AARs' resources and assets, giving the app's R.java,
 *    target/R.txt and target/resources.ap_;
 * 4. writes each AAR package's R.java from its R.txt with the final values from target/R.txt.
 */
public class Resources {
    static final Path TARGET = Paths.get("target");

    public static void main(String[] args) throws Exception {
        // args[0] is required; a run without arguments ends with ArrayIndexOutOfBoundsException.
        String frameworkRes = args[0];
        List<Path> aars = new ArrayList<>();
        if (args.length > 1) {
            // Empty pieces, as from a trailing separator, are skipped.
            for (String p : args[1].split(java.io.File.pathSeparator)) {
                if (!p.isEmpty()) aars.add(Paths.get(p));
            }
        }
        Path classes = TARGET.resolve("classes");
        Files.createDirectories(classes);
        List<Path> resDirs = new ArrayList<>();
        List<Path> assetDirs = new ArrayList<>();
        Map<String, Path> packages = new LinkedHashMap<>();
        for (Path aar : aars) {
            // Only a trailing ".aar" is cut, so "cardview-1.0.0.aar" unpacks into
            // target/aar/cardview-1.0.0; any other file keeps its full name.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = TARGET.resolve("aar").resolve(name);
            unzip(aar, dir);
            Path jar = dir.resolve("classes.jar");
            // Every classes.jar and libs jar unpacks into the same target/classes, so a later
            // jar's entry replaces an earlier one of the same name.
            if (Files.exists(jar)) unzip(jar, classes);
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) {
                try (Stream<Path> s = Files.list(libs)) {
                    for (Path l : (Iterable<Path>) s::iterator) {
                        if (l.toString().endsWith(".jar")) unzip(l, classes);
                    }
                }
            }
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                // The folder is rewritten before aapt ever reads it.
                fixResources(res);
                resDirs.add(res);
            }
            if (Files.isDirectory(dir.resolve("assets"))) assetDirs.add(dir.resolve("assets"));
            // androidx.cardview's R.java is part of the first commit, with fixed numbers.
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            // A second AAR with the same package replaces the R.txt path but keeps the first one's
            // place in the map's order.
            if (pkg != null && !pkg.equals("androidx.cardview") && Files.exists(dir.resolve("R.txt"))) {
                packages.put(pkg, dir.resolve("R.txt"));
            }
        }
        Path rDir = TARGET.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        // The app's own src/main/res comes first among the -S folders, ahead of every AAR folder;
        // --auto-add-overlay lets the later folders add resources the first lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", frameworkRes, "-S", "src/main/res"));
        for (Path r : resDirs) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        cmd.addAll(List.of("-A", "src/main/assets"));
        for (Path a : assetDirs) {
            cmd.add("-A");
            cmd.add(a.toString());
        }
        cmd.addAll(List.of("--extra-packages", "com.welrira.mediaplug", "-J", rDir.toString(),
                "--output-text-symbols", TARGET.toString(), "-F", TARGET.resolve("resources.ap_").toString()));
        // inheritIO sends aapt's output to the build log; a nonzero exit stops the build and shows
        // the whole command.
        Process process = new ProcessBuilder(cmd).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        }
        Map<String, String> values = new HashMap<>();
        // An R.txt line is "type class name value", e.g. "int string app_name 0x7f0b0001" gives
        // key "string app_name" and value "0x7f0b0001"; the limit of 4 keeps an int[] value such
        // as "{ 0x7f010000, 0x7f010001 }" whole, and shorter lines are ignored.
        for (String line : Files.readAllLines(TARGET.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) values.put(f[1] + " " + f[2], f[3]);
        }
        for (Map.Entry<String, Path> e : packages.entrySet()) {
            writeR(e.getKey(), e.getValue(), values, rDir);
        }
    }

    /**
     * Entries whose normalized path would leave dir are skipped, as is everything under META-INF/,
     * so jar manifests and signatures never reach target/classes.
     */
    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                Path out = dir.resolve(entry.getName()).normalize();
                if (!out.startsWith(dir) || entry.getName().startsWith("META-INF/")) continue;
                if (entry.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    // Parent folders are made here as well, since an archive need not list its
                    // directories as entries.
                    Files.createDirectories(out.getParent());
                    // Copying from the ZipInputStream reads only the current entry, which ends
                    // where that entry ends.
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Takes the first package="..." attribute in the raw text; returns null when the manifest is
     * missing or has none, and main then skips that AAR's R.java.
     */
    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /** Rewrites the three aapt2-only forms that aapt v1 rejects. */
    static void fixResources(Path res) throws IOException {
        try (Stream<Path> files = Files.walk(res)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                if (!f.toString().endsWith(".xml")) continue;
                String text = Files.readString(f, StandardCharsets.UTF_8);
                String fixed;
                // Only folders named values or values-*: <id name="x"/> becomes <item type="id"
                // name="x"/>, and format is removed from an attr that names an android: attribute,
                // whether format comes before or after name; all other XML turns "@id/ references
                // into "@+id/.
                if (f.getParent().getFileName().toString().startsWith("values")) {
                    fixed = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                            .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:")
                            .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
                } else {
                    fixed = text.replace("\"@id/", "\"@+id/");
                }
                // Unchanged files are not rewritten.
                if (!fixed.equals(text)) Files.writeString(f, fixed, StandardCharsets.UTF_8);
            }
        }
    }

    /** Writes a library's R.java with its own symbols and the app's final values. */
    static void writeR(String pkg, Path rTxt, Map<String, String> values, Path rDir) throws IOException {
        // Classes come out in the order R.txt first names them.
        Map<String, StringBuilder> types = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] f = line.split(" ", 4);
            if (f.length < 4) continue;
            // A symbol the app's R.txt knows takes the app's value, e.g. library "int attr foo
            // 0x7f010000" with app "int attr foo 0x7f020003" writes 0x7f020003; an unknown int[]
            // is dropped, and any other unknown symbol keeps the library's own value.
            String value = values.get(f[1] + " " + f[2]);
            if (value == null) {
                if (f[0].equals("int[]")) continue;
                value = f[3];
            }
            types.computeIfAbsent(f[1], k -> new StringBuilder())
                    .append("    public static ").append(f[0]).append(' ').append(f[2])
                    .append(" = ").append(value).append(";\n");
        }
        StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
            java.append("  public static final class ").append(t.getKey()).append(" {\n")
                    .append(t.getValue()).append("  }\n");
        }
        java.append("}\n");
        // Package "androidx.core" lands at rDir/androidx/core/R.java, the same tree that aapt -J
        // writes.
        Path out = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, java.toString(), StandardCharsets.UTF_8);
    }
}

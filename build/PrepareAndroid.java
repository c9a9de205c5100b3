/*
 * Works in one pass over the sorted AARs. Each AAR's classes.jar entries are copied under
 * target/classes. Where its manifest names a package and it carries R.txt, rClass turns that
 * symbol list into Java source. The static ids map is shared by every rClass call, so each type
 * and name gets one id across all AARs. After the loop, aapt must succeed before the test config
 * is written, since that file points at the apk aapt just produced.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step, run by Maven before compiling (JDK only): puts the classes of each AAR in target/aar
 * into target/classes, writes an R class for each AAR package into target/generated-sources/r
 * (unique ids, since the AARs' R.txt files hold 0), packages src/main/AndroidManifest.xml with
 * aapt and tells Robolectric where the manifest and that apk are.
 */
public class PrepareAndroid {
    /**
     * Takes the first package attribute in a manifest's text; group 1 is the package name, e.g.
     * com.example.lib.
     */
    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");
    /**
     * Maps "type/name" to its id. rClass fills it and nothing clears it, so its size also sets the
     * next id.
     */
    private static final Map<String, Integer> ids = new HashMap<>();

    public static void main(String[] args) throws Exception {
        // args[0] is the project root; every other path is resolved from it.
        Path root = Path.of(args[0]);
        Path target = root.resolve("target");
        Path classes = Files.createDirectories(target.resolve("classes"));
        List<Path> aars = new ArrayList<>();
        try (Stream<Path> files = Files.list(target.resolve("aar"))) {
            // Sorting fixes the order, so the same AARs always get the same ids. A class found in
            // two AARs ends as the copy from the later one, because each copy replaces the file.
            files.filter(p -> p.toString().endsWith(".aar")).sorted().forEach(aars::add);
        }
        for (Path aar : aars) {
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                // classes.jar is a zip inside the zip, so it is read as a stream of entries rather
                // than opened as a ZipFile.
                try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(zip.getEntry("classes.jar")))) {
                    for (ZipEntry entry; (entry = jar.getNextEntry()) != null; ) {
                        if (!entry.isDirectory() && !entry.getName().endsWith("module-info.class")) {
                            Path out = classes.resolve(entry.getName());
                            Files.createDirectories(out.getParent());
                            // Copies only the current entry, since the ZipInputStream reports end
                            // of stream at the entry's end; the stream stays open for
                            // getNextEntry.
                            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
                Matcher pkg = PACKAGE.matcher(read(zip, "AndroidManifest.xml"));
                ZipEntry symbols = zip.getEntry("R.txt");
                // An AAR with no package attribute or no R.txt gets no R class, but its classes
                // are still copied.
                if (pkg.find() && symbols != null) {
                    String dir = pkg.group(1).replace('.', '/');
                    // A package whose R the project already holds keeps that one.
                    if (!Files.exists(root.resolve("src/main/java/" + dir + "/R.java"))) {
                        Path out = target.resolve("generated-sources/r/" + dir + "/R.java");
                        Files.createDirectories(out.getParent());
                        Files.writeString(out, rClass(pkg.group(1), read(zip, "R.txt")));
                    }
                }
            }
        }
        Path apk = target.resolve("app.apk");
        Path manifest = root.resolve("src/main/AndroidManifest.xml");
        // Packages only the manifest against the framework resources at that fixed path; inheritIO
        // puts aapt's output in the build log.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.toString())
                .inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        Matcher appPackage = PACKAGE.matcher(Files.readString(manifest));
        appPackage.find();
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Robolectric reads this properties file from the test classpath; the package comes from
        // the same manifest aapt just packaged.
        Files.writeString(config, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + apk
                + "\nandroid_custom_package=" + appPackage.group(1) + "\n");
    }

    private static String read(ZipFile zip, String name) throws IOException {
        try (InputStream in = zip.getInputStream(zip.getEntry(name))) {
            return new String(in.readAllBytes());
        }
    }

    // R.txt lines: "int <type> <name> <value>" or "int[] styleable <name> { <values> }".
    private static String rClass(String pkg, String symbols) {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : symbols.split("\n")) {
            // The limit of 4 keeps a styleable array's "{ a, b }" whole in parts[3]; a blank or
            // short line has fewer parts and is skipped.
            String[] parts = line.trim().split(" ", 4);
            if (parts.length < 4) {
                continue;
            }
            // A plain int symbol gets a new id the first time its type and name are seen. With ids
            // empty, "string/app_name" gets 0x7f200000 and the next new key 0x7f200001; the same
            // key in a later AAR gets the same number again. Styleable ints and int[] values keep
            // the R.txt text as written.
            String value = parts[0].equals("int") && !parts[1].equals("styleable")
                    ? String.valueOf(ids.computeIfAbsent(parts[1] + "/" + parts[2], k -> 0x7f200000 + ids.size()))
                    : parts[3];
            // Fields are grouped by resource type; within a type they stay in R.txt order.
            types.computeIfAbsent(parts[1], k -> new StringBuilder()).append("    public static ")
                    .append(parts[0]).append(' ').append(parts[2]).append(" = ").append(value).append(";\n");
        }
        // The TreeMap emits one nested class per type in alphabetical order, e.g. R.attr before
        // R.string.
        StringBuilder out = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        types.forEach((type, fields) -> out.append("  public static final class ").append(type).append(" {\n")
                .append(fields).append("  }\n"));
        return out.append("}\n").toString();
    }
}

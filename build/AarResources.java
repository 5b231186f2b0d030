/*
 * main runs in a fixed order: extract unpacks each AAR under target/aar and fills the class
 * folders, aapt then links the app's res with each main AAR's res-fixed, and the R.txt that aapt
 * writes drives every library R. The -S list is built by checking for res-fixed on disk, so all
 * extraction must come first, and R.txt exists only after aapt succeeds. The .done stamps and
 * writeIfChanged let repeated builds redo or rewrite only what changed. Paths such as src/main/res
 * are relative, so the working directory must be the project's base folder.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper (JDK only, run by antrun in generate-sources): puts the classes of every AAR on the
 * class path (target/classes, test-only AARs in target/test-classes), links the app's res with the
 * AARs' res through Debian's aapt v1 into target/norsato.ap_, writes com.norsato.R and, for each
 * AAR's package, an R with just that AAR's symbols and the app's final ids, and tells Robolectric
 * where the resource package is.
 * Args: target-dir framework-res.apk generated-sources-dir
 */
public class AarResources {
    /**
     * Matches resource folder names with a version qualifier from v30 to v99 anywhere in the name:
     * values-v31 and drawable-night-v30 match, values-v21 and layout do not. extract drops the
     * matching folders before linking.
     */
    static final Pattern V30 = Pattern.compile(".*-v([3-9][0-9])(-.*)?");

    public static void main(String[] args) throws Exception {
        // target is made absolute because its path is written into test_config.properties and must
        // work from any directory. fw and gen are used as given, relative to the working
        // directory.
        Path target = Paths.get(args[0]).toAbsolutePath(), fw = Paths.get(args[1]), gen = Paths.get(args[2]);
        Path mainDir = target.resolve("aars/main"), testDir = target.resolve("aars/test");
        List<Path> main = list(mainDir), test = new ArrayList<>();
        Set<String> mainNames = main.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        // A test AAR whose file name is also a main AAR is skipped. For example, x.aar in both
        // folders is unpacked once, and its classes land only in target/classes.
        for (Path p : list(testDir)) if (!mainNames.contains(p.getFileName().toString())) test.add(p);
        List<Path> extracted = new ArrayList<>();
        for (Path aar : main) extracted.add(extract(aar, target, target.resolve("classes")));
        for (Path aar : test) extract(aar, target, target.resolve("test-classes"));

        // -f overwrites outputs and -m puts R.java under package folders inside the -J folder.
        // --auto-add-overlay lets later -S folders add resources the earlier ones lack, and -I
        // links against the framework-res.apk given as the second argument.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", fw.toString()));
        // The app's res comes before every AAR's, and aapt v1 lets the first -S folder holding a
        // resource win, so app resources override library ones. Among libraries, the sorted
        // file-name order from list decides.
        if (Files.isDirectory(Paths.get("src/main/res"))) cmd.addAll(List.of("-S", "src/main/res"));
        for (Path x : extracted) if (Files.isDirectory(x.resolve("res-fixed"))) cmd.addAll(List.of("-S", x.resolve("res-fixed").toString()));
        if (Files.isDirectory(Paths.get("src/main/assets"))) cmd.addAll(List.of("-A", "src/main/assets"));
        Path rGen = target.resolve("aapt-r");
        Files.createDirectories(rGen);
        cmd.addAll(List.of("-J", rGen.toString(), "--output-text-symbols", target.toString(), "-F", target.resolve("norsato.ap_").toString()));
        Process pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // stderr is merged, and the output is read to the end before waitFor so a full pipe cannot
        // stall aapt. On a non-zero exit the output is printed and the build stops with status 1.
        String out = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (pr.waitFor() != 0) { System.err.println(out); System.exit(1); }
        if (!out.isBlank()) System.out.println(out);

        // the app's R, written only when it changes (keeps incremental compiles)
        try (Stream<Path> s = Files.walk(rGen)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList()))
                writeIfChanged(gen.resolve(rGen.relativize(f)), Files.readString(f));
        }
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(target.resolve("R.txt"))) {
            // R.txt lines read like 'int string app_name 0x7f0e0001': type, resource type, name,
            // value. The limit of 4 keeps an int[] value such as '{ 0x1, 0x2 }' whole, and the key
            // 'string app_name' maps to the full line.
            String[] p = line.split(" ", 4);
            if (p.length == 4) values.put(p[1] + " " + p[2], line);
        }
        // each library package's R: its own symbols, the app's values
        Map<String, TreeSet<String>> byPackage = new TreeMap<>();
        for (Path x : extracted) {
            Path rtxt = x.resolve("R.txt"), man = x.resolve("AndroidManifest.xml");
            if (!Files.exists(rtxt) || !Files.exists(man)) continue;
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(man));
            // Only the first package attribute counts. The app's own package is skipped because
            // aapt already wrote its R, and AARs sharing a package pool their symbols in one set.
            if (!m.find() || m.group(1).equals("com.norsato")) continue;
            TreeSet<String> keys = byPackage.computeIfAbsent(m.group(1), k -> new TreeSet<>());
            for (String line : Files.readAllLines(rtxt)) {
                String[] p = line.split(" ", 4);
                if (p.length == 4) keys.add(p[1] + " " + p[2]);
            }
        }
        for (Map.Entry<String, TreeSet<String>> e : byPackage.entrySet()) {
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String key : e.getValue()) {
                String line = values.get(key);
                if (line == null) continue;
                String[] p = line.split(" ", 4);
                // For example, the line 'int[] styleable Foo { 0x1, 0x2 }' adds 'public static
                // int[] Foo = new int[] { 0x1, 0x2 };' to class styleable. Other types copy the
                // value as it is.
                types.computeIfAbsent(p[1], k -> new StringBuilder()).append("    public static ")
                        .append(p[0]).append(' ').append(p[2]).append(" = ")
                        .append(p[0].equals("int[]") ? "new int[] " + p[3] : p[3]).append(";\n");
            }
            StringBuilder src = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> t : types.entrySet())
                src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
            src.append("}\n");
            writeIfChanged(gen.resolve(e.getKey().replace('.', '/')).resolve("R.java"), src.toString());
        }
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        writeIfChanged(cfg, "android_resource_apk=" + target.resolve("norsato.ap_") + "\n");
    }

    static List<Path> list(Path dir) throws IOException {
        // A missing folder gives an empty list. Only .aar files are kept, sorted so that
        // extraction and -S order are stable.
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    /** Unzips an AAR once, copies its classes into classesDir and its res, made linkable by aapt v1, into res-fixed. */
    static Path extract(Path aar, Path target, Path classesDir) throws IOException {
        // x-1.0.aar unpacks into target/aar/x-1.0. The .done stamp is written only after all other
        // steps, so an interrupted run is redone, while a finished one is skipped entirely, class
        // copying included.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = target.resolve("aar").resolve(name), stamp = dir.resolve(".done");
        if (Files.exists(stamp)) return dir;
        unzip(aar, dir, e -> true);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs")))
            try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
        // Module descriptors in any folder, the jar manifest and multi-release copies under
        // META-INF/versions are left out. A later jar overwrites same-named entries of an earlier
        // one.
        for (Path jar : jars)
            unzip(jar, classesDir, e -> !e.equals("module-info.class") && !e.startsWith("META-INF/versions/")
                    && !e.equals("META-INF/MANIFEST.MF") && !e.endsWith("/module-info.class"));
        Path res = dir.resolve("res");
        if (Files.isDirectory(res)) {
            Path fixed = dir.resolve("res-fixed");
            try (Stream<Path> s = Files.list(res)) {
                for (Path folder : s.collect(Collectors.toList())) {
                    String f = folder.getFileName().toString();
                    if (V30.matcher(f).matches()) continue;
                    try (Stream<Path> files = Files.list(folder)) {
                        for (Path file : files.collect(Collectors.toList())) {
                            Path to = fixed.resolve(f).resolve(file.getFileName().toString());
                            Files.createDirectories(to.getParent());
                            if (file.toString().endsWith(".xml")) Files.writeString(to, fix(Files.readString(file), f.startsWith("values")));
                            else Files.copy(file, to, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
        }
        Files.writeString(stamp, "");
        return dir;
    }

    static String fix(String xml, boolean values) {
        // Outside values folders, each quoted @id/ reference becomes @+id/, so aapt v1 creates the
        // id even when no values file declares it.
        if (!values) return xml.replace("\"@id/", "\"@+id/");
        // Both <id name="a"/> and <id name="a"></id> become <item type="id" name="a"/>.
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        // Framework attributes lose any format, whether it stands before or after the name: <attr
        // format="color" name="android:textColor"/> becomes <attr name="android:textColor"/>.
        xml = xml.replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:")
                .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
        // A dimen whose text ends in %, such as <dimen name="w">50%</dimen>, becomes a fraction
        // item with the same name and text.
        xml = xml.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
        // android:lStar (API 31) is not in framework-res of API 29: a local attr keeps the styleable's
        // field (ColorStateListItem_android_lStar), which no resource sets (the -v31 folders are dropped)
        xml = xml.replace("<attr name=\"android:lStar\"/>", "<attr format=\"float\" name=\"android_lStar\"/>");
        return xml;
    }

    interface Filter { boolean take(String entry); }

    static void unzip(Path zip, Path to, Filter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !filter.take(e.getName())) continue;
                Path out = to.resolve(e.getName()).normalize();
                // An entry whose normalized path leaves the destination folder, such as ../x, is
                // skipped.
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void writeIfChanged(Path file, String content) throws IOException {
        // Equal content leaves the file and its modification time untouched, so incremental
        // compilation sees no change.
        if (Files.exists(file) && Files.readString(file).equals(content)) return;
        Files.createDirectories(file.getParent());
        Files.writeString(file, content);
    }
}

// Build helper run by Maven (exec-maven-plugin, Java single-file launch; JDK only, no dependencies).
//
// 1. Unpacks every AAR found in --aars (main) and --test-aars (test-only) into --work/<name>/.
// 2. Copies the classes of each AAR's classes.jar and libs/*.jar into --classes (or --test-classes),
//    which Maven already has on the compile and test class paths.
// 3. Makes the AARs' res/ digestible by Debian's aapt v1 (see patchRes), compiles app res + library
//    res against framework-res.apk with `aapt package` into --apk, and writes aapt's R.txt.
// 0. Copies --sources to --sources-out, less the files and folders listed in --excluded (the first
//    commit's files not yet joined to the build), so that kotlinc and javac compile the rest.
// 4. Writes an R.java for every library package (from the library's own R.txt, with the final ids)
//    and, with --app-r true, a full R.java for the app package, into --r-out; --extra-r-packages a,b
//    writes the same full R for each of those packages too (source packages that import their own R).
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Every step is a static method that reads its paths from opt. main runs the steps in order and
 * passes the unpacked library folders to patchRes, runAapt and writeRClasses, and passes runAapt's
 * R.txt path to writeRClasses.
 */
public class AarTool {
    /**
     * main fills this map from the arguments. Keys such as work, aars, classes, apk, manifest,
     * framework, res and r-out have no default, so they must be passed. aapt, framework-api,
     * app-r, verbose and extra-r-packages fall back to defaults where they are read.
     */
    static Map<String, String> opt = new HashMap<>();

    public static void main(String[] args) throws Exception {
        // Arguments are read as name/value pairs with the leading "--" removed, so "--aars
        // target/aars" stores aars=target/aars. A last unpaired argument is ignored, and a
        // repeated name keeps its later value.
        for (int i = 0; i + 1 < args.length; i += 2) opt.put(args[i].replaceFirst("^--", ""), args[i + 1]);
        long t0 = System.currentTimeMillis();
        if (opt.containsKey("sources")) copySources();
        Path work = Paths.get(opt.get("work"));
        // patchRes edits the unpacked res/ in place, so each run unpacks every AAR again instead
        // of patching files that were already patched.
        deleteTree(work);
        Files.createDirectories(work);
        List<Path> libDirs = new ArrayList<>();
        for (Path aar : list(Paths.get(opt.get("aars")), ".aar")) {
            Path dir = work.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
            // With null services the AAR is unpacked whole, META-INF included; jar filtering
            // happens only inside copyClasses.
            unzip(aar, dir, null);
            copyClasses(dir, Paths.get(opt.get("classes")));
            // Only main AARs join libDirs. Test AARs give classes alone: their res is not patched,
            // not passed to aapt, and gets no R class.
            libDirs.add(dir);
        }
        if (opt.containsKey("test-aars") && Files.isDirectory(Paths.get(opt.get("test-aars")))) {
            for (Path aar : list(Paths.get(opt.get("test-aars")), ".aar")) {
                // Test AARs go under <work>/test/, so a test AAR with the same file name as a main
                // AAR does not overwrite its folder.
                Path dir = work.resolve("test").resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
                unzip(aar, dir, null);
                copyClasses(dir, Paths.get(opt.get("test-classes")));
            }
        }
        // patchRes compares this level with each -vN qualifier; with the default 29, folders such
        // as values-v30 and color-v31 are deleted.
        int api = Integer.parseInt(opt.getOrDefault("framework-api", "29"));
        // patchRes needs the attribute set to strip android: attributes the framework lacks, and
        // it must finish before aapt reads the res folders.
        Set<String> fwAttrs = frameworkAttrs();
        patchRes(libDirs, api, fwAttrs);
        Path symbols = runAapt(libDirs);
        // Final ids come from the R.txt that aapt has just written, so this step must follow
        // runAapt.
        writeRClasses(libDirs, symbols);
        System.out.println("[aar-tool] " + libDirs.size() + " AARs, resources -> " + opt.get("apk")
                + " in " + (System.currentTimeMillis() - t0) + " ms");
    }

    // ---------------------------------------------------------------- sources less the excluded list
    static void copySources() throws IOException {
        // Recreates sources-out from empty on each run, then copies every regular file under
        // sources except those the excluded list matches.
        Path src = Paths.get(opt.get("sources")), out = Paths.get(opt.get("sources-out"));
        List<String> excluded = new ArrayList<>();
        // The list file is optional; when it doesn't exist, nothing is excluded.
        Path list = Paths.get(opt.get("excluded"));
        if (Files.exists(list))
            for (String line : Files.readAllLines(list)) {
                // A "#" starts a comment anywhere on a line, and lines that are blank after
                // trimming are dropped, so "ui/old/  # later" becomes the entry "ui/old/".
                line = line.replaceFirst("#.*", "").trim();
                if (!line.isEmpty()) excluded.add(line);
            }
        deleteTree(out);
        int n = 0;
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String rel = src.relativize(f).toString().replace('\\', '/');
                // An entry excludes the file with exactly that relative path. An entry ending in
                // "/" also excludes everything under that folder: "ui/old/" drops ui/old/A.kt,
                // while "ui/old" drops only a file named ui/old.
                if (excluded.stream().anyMatch(e -> rel.equals(e) || (e.endsWith("/") && rel.startsWith(e)))) continue;
                Path to = out.resolve(rel);
                Files.createDirectories(to.getParent());
                // No replace option is needed because out was deleted above.
                Files.copy(f, to);
                n++;
            }
        }
        System.out.println("[aar-tool] " + n + " source files, " + excluded.size() + " excluded entries");
    }

    // ---------------------------------------------------------------- AAR unpacking
    static List<Path> list(Path dir, String suffix) throws IOException {
        // A missing folder gives an empty list, which makes libs/ and the test AAR folder
        // optional.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            // Sorting fixes the order of AARs, jars and res folders from run to run, and that
            // order decides which duplicate class wins and the order of the -S folders. The suffix
            // "" matches every entry.
            return s.filter(p -> p.toString().endsWith(suffix)).sorted().collect(Collectors.toList());
        }
    }

    /**
     * With services null the zip is unpacked as it is. Otherwise it is treated as a jar merged
     * into a shared classes folder, and its META-INF/services files are gathered into services
     * instead of written.
     */
    static void unzip(Path zip, Path dest, Map<String, ByteArrayOutputStream> services) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String name = e.getName();
                // Any entry whose name contains ".." anywhere is skipped and not written.
                if (name.contains("..")) continue;
                if (services != null) {
                    // Signature files, the manifest and module-info belong to one jar and would
                    // overwrite each other in the merged folder, so they are dropped.
                    if (name.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)") || name.equals("META-INF/MANIFEST.MF")
                            || name.endsWith("module-info.class")) continue;
                    if (name.startsWith("META-INF/services/") && !e.isDirectory()) {
                        // Service files with the same name from several jars are joined. The
                        // newline after each one keeps a jar's last line from running into the
                        // next jar's first line.
                        ByteArrayOutputStream b = services.computeIfAbsent(name, k -> new ByteArrayOutputStream());
                        in.transferTo(b);
                        b.write('\n');
                        continue;
                    }
                }
                Path out = dest.resolve(name);
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                // When a class is present in several jars, the copy from the jar unpacked last
                // remains.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void copyClasses(Path aarDir, Path classesDir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        jars.addAll(list(aarDir.resolve("libs"), ".jar"));
        Map<String, ByteArrayOutputStream> services = new TreeMap<>();
        for (Path jar : jars) unzip(jar, classesDir, services);
        for (Map.Entry<String, ByteArrayOutputStream> s : services.entrySet()) {
            Path out = classesDir.resolve(s.getKey());
            Files.createDirectories(out.getParent());
            // CREATE with APPEND lets a later AAR extend a service file that an earlier AAR
            // already wrote into the same classes folder.
            Files.write(out, s.getValue().toByteArray(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
    }

    // ---------------------------------------------------------------- res patching for aapt v1
    static Set<String> frameworkAttrs() throws Exception {
        // The cache sits beside the work folder, so deleteTree(work) leaves it in place. It is
        // rebuilt only when the file is missing, not when --framework changes.
        Path cache = Paths.get(opt.get("work")).getParent().resolve("framework-attrs.txt");
        if (!Files.exists(cache)) {
            Process p = new ProcessBuilder(opt.getOrDefault("aapt", "aapt"), "dump", "resources", opt.get("framework"))
                    .redirectErrorStream(true).start();
            Set<String> attrs = new TreeSet<>();
            Matcher m = Pattern.compile("android:attr/([A-Za-z0-9_]+)").matcher("");
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                // Each line adds at most its first android:attr/ name; for example, a line holding
                // "android:attr/textColor" adds textColor.
                for (String line; (line = r.readLine()) != null; ) if (m.reset(line).find()) attrs.add(m.group(1));
            }
            // Output is read to the end before waitFor, so aapt cannot block on a full pipe.
            int rc = p.waitFor();
            if (rc != 0) throw new IllegalStateException("aapt dump resources failed: " + rc);
            Files.write(cache, attrs);
        }
        return new HashSet<>(Files.readAllLines(cache));
    }

    /**
     * DOTALL lets a macro body span lines, and the lazy (.*?) ends each match at the nearest
     * </macro>.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    /**
     * The qualifier must be followed by "-" or the end of the name: values-v31 gives 31, and
     * values-v31x gives no match.
     */
    static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)(?:-|$)");

    /**
     * Works in three passes over the main libraries' res: it deletes folders above the API level
     * and collects their xml files, gathers macro bodies from values folders, then rewrites each
     * xml file. App res from --res is not touched.
     */
    static void patchRes(List<Path> libDirs, int api, Set<String> fwAttrs) throws IOException {
        List<Path> xmls = new ArrayList<>();
        for (Path lib : libDirs) {
            Path res = lib.resolve("res");
            if (!Files.isDirectory(res)) continue;
            for (Path q : list(res, "")) {
                Matcher m = VERSION_QUALIFIER.matcher(q.getFileName().toString());
                // resources for a newer API than framework-res.apk knows (e.g. color-v31 with android:lStar,
                // @android:color/system_*) can't be linked by aapt v1: drop them, the lower-API variants stay.
                if (m.find() && Integer.parseInt(m.group(1)) > api) { deleteTree(q); continue; }
                // Only .xml files directly inside each qualifier folder are collected.
                for (Path f : list(q, ".xml")) xmls.add(f);
            }
        }
        // <macro> is aapt2-only: inline every @macro/x reference with the macro's body
        Map<String, String> macros = new HashMap<>();
        for (Path f : xmls) {
            // Macros from all libraries go into one map, so a later library's macro replaces an
            // earlier one with the same name.
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = MACRO.matcher(read(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        Pattern unknownAndroidAttrDecl = Pattern.compile("\\s*<attr\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*/>");
        Pattern unknownAndroidAttrUse = Pattern.compile("\\s+android:([A-Za-z0-9_]+)=\"[^\"]*\"");
        for (Path f : xmls) {
            String s = read(f), o = s;
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            if (values) {
                // The declarations are removed once their bodies are stored in macros; references
                // to them are inlined further down.
                s = MACRO.matcher(s).replaceAll("");
                // <id name="x"/> is not known to aapt v1
                s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                // re-declaring an android: attr with a format is an error for aapt v1
                s = s.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"\\s*/>", "<attr name=\"$1\"/>");
                s = s.replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"\\s*/>", "<attr name=\"$1\"/>");
                // android: attrs newer than framework-res.apk (android:lStar): drop from styleables
                s = replace(unknownAndroidAttrDecl, s, m -> fwAttrs.contains(m.group(1)) ? m.group() : "");
                // <dimen>30%</dimen> (fraction) is refused by aapt v1
                s = s.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>",
                        "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
            } else {
                // aapt v1 can't see an @id/x that is only defined further down the same layout
                s = s.replace("\"@id/", "\"@+id/");
                // An android:x="..." attribute is removed, with the whitespace before it, when x
                // is not in fwAttrs; other prefixes are left alone.
                s = replace(unknownAndroidAttrUse, s, m -> fwAttrs.contains(m.group(1)) ? m.group() : "");
            }
            // Up to five passes expand macro bodies that hold further @macro/ references. An
            // unknown name is left as it is, so such a file ends after five passes with the
            // reference still there.
            for (int i = 0; i < 5 && s.contains("@macro/"); i++)
                s = replace(Pattern.compile("@macro/([A-Za-z0-9_.]+)"), s,
                        m -> macros.getOrDefault(m.group(1), m.group()));
            // Files are rewritten only when some step changed them.
            if (!s.equals(o)) Files.writeString(f, s);
        }
    }

    interface Fn { String apply(Matcher m); }

    /**
     * Works like Matcher.replaceAll with a function, but quoteReplacement makes "$" and "\" in the
     * returned text literal.
     */
    static String replace(Pattern p, String s, Fn fn) {
        Matcher m = p.matcher(s);
        StringBuilder b = new StringBuilder();
        while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(fn.apply(m)));
        m.appendTail(b);
        return b.toString();
    }

    // ---------------------------------------------------------------- aapt
    static Path runAapt(List<Path> libDirs) throws Exception {
        Path apk = Paths.get(opt.get("apk"));
        Path symDir = apk.getParent().resolve("symbols");
        Path scratchJ = apk.getParent().resolve("aapt-java"); // aapt's own R.java: not used
        // Both scratch folders sit beside the apk and are emptied on each run, so no symbols from
        // an earlier run remain.
        deleteTree(symDir); deleteTree(scratchJ);
        Files.createDirectories(symDir); Files.createDirectories(scratchJ);
        List<String> cmd = new ArrayList<>(List.of(opt.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
                "--auto-add-overlay",
                "-M", opt.get("manifest"), "-I", opt.get("framework"),
                "-F", apk.toString(), "-J", scratchJ.toString(), "--output-text-symbols", symDir.toString()));
        // App res is passed first. aapt takes the first match among several -S folders, left to
        // right, so app resources override library resources of the same name.
        if (Files.isDirectory(Paths.get(opt.get("res")))) { cmd.add("-S"); cmd.add(opt.get("res")); }
        for (Path lib : libDirs)
            if (Files.isDirectory(lib.resolve("res"))) { cmd.add("-S"); cmd.add(lib.resolve("res").toString()); }
        if (opt.containsKey("assets") && Files.isDirectory(Paths.get(opt.get("assets")))) {
            cmd.add("-A"); cmd.add(opt.get("assets"));
        }
        Files.write(apk.getParent().resolve("aapt-command.txt"), List.of(String.join(" ", cmd)));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // All output is read before waitFor. It is printed to stderr on failure, and to stdout
        // only with --verbose true.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        if (rc != 0) { System.err.println(out); throw new IllegalStateException("aapt failed: " + rc); }
        if (!out.isBlank() && Boolean.parseBoolean(opt.getOrDefault("verbose", "false"))) System.out.println(out);
        return symDir.resolve("R.txt");
    }

    // ---------------------------------------------------------------- R classes
    static void writeRClasses(List<Path> libDirs, Path symbolsFile) throws IOException {
        // R.txt lines look like "int id toolbar 0x7f0a0012". Splitting into at most four parts
        // keeps an array value such as "{ 0x7f040001, 0x7f040002 }" whole in t[3].
        Map<String, String> fin = new HashMap<>();      // "type/name" -> value (ints)
        Map<String, String> finArr = new LinkedHashMap<>(); // styleable name -> "{ ... }"
        List<String[]> finOrder = new ArrayList<>();
        for (String line : Files.readAllLines(symbolsFile)) {
            String[] t = line.split(" ", 4);
            if (t.length < 4) continue;
            if (t[0].equals("int[]")) finArr.put(t[2], t[3]);
            else fin.put(t[1] + "/" + t[2], t[3]);
            finOrder.add(t);
        }
        Path rOut = Paths.get(opt.get("r-out"));
        deleteTree(rOut);
        String appPkg = manifestPackage(Paths.get(opt.get("manifest")));
        Set<String> done = new HashSet<>();
        if (Boolean.parseBoolean(opt.getOrDefault("app-r", "true"))) {
            writeAppR(rOut, appPkg, finOrder);
        }
        // The app package counts as done even when app-r is false, so neither an extra package nor
        // a library with that package gets another R.
        done.add(appPkg);
        for (String pkg : opt.getOrDefault("extra-r-packages", "").split(","))
            if (!pkg.isBlank() && done.add(pkg.trim())) writeAppR(rOut, pkg.trim(), finOrder);
        for (Path lib : libDirs) {
            Path rtxt = lib.resolve("R.txt");
            String pkg = manifestPackage(lib.resolve("AndroidManifest.xml"));
            // A library is skipped when it has no package, when its R.txt is missing or empty, or
            // when its package was already written. With two AARs in one package, the first in
            // sorted order wins.
            if (pkg == null || !Files.exists(rtxt) || Files.size(rtxt) == 0 || !done.add(pkg)) continue;
            writeLibR(rOut, pkg, Files.readAllLines(rtxt), fin);
        }
    }

    /**
     * Builds one nested class per type in alphabetical order, with fields in R.txt order and
     * aapt's values unchanged. int fields are not final here; int[] fields are.
     */
    static void writeAppR(Path rOut, String pkg, List<String[]> sym) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String[] t : sym) {
            StringBuilder b = types.computeIfAbsent(t[1], k -> new StringBuilder());
            if (t[0].equals("int[]")) b.append("    public static final int[] ").append(t[2]).append(" = ")
                    .append(t[3].trim()).append(";\n");
            else b.append("    public static int ").append(t[2]).append(" = ").append(t[3]).append(";\n");
        }
        writeR(rOut, pkg, types);
    }

    /**
     * Names come from the library's own R.txt. Each int is looked up as type/name in aapt's final
     * table and becomes 0 when absent, and styleable arrays are rebuilt.
     */
    static void writeLibR(Path rOut, String pkg, List<String> lines, Map<String, String> fin) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (int i = 0; i < lines.size(); i++) {
            String[] t = lines.get(i).trim().split(" ", 4);
            if (t.length < 4) continue;
            // Styleable index lines are handled inside the array branch below, so this branch
            // skips them.
            if (t[0].equals("int") && !t[1].equals("styleable")) {
                String v = fin.getOrDefault(t[1] + "/" + t[2], "0");
                types.computeIfAbsent(t[1], k -> new StringBuilder())
                        .append("    public static final int ").append(t[2]).append(" = ").append(v).append(";\n");
            } else if (t[0].equals("int[]")) {
                String arr = t[2];
                // Braces and spaces are stripped, so "{ 0x0101, 0x7f04 }" gives ["0x0101",
                // "0x7f04"], which each child's c[3] indexes.
                String[] libVals = t[3].replaceAll("[{}\\s]", "").split(",");
                List<String[]> kids = new ArrayList<>(); // {childName, finalId}
                // The array's index lines must follow it directly; the loop stops at the first
                // line that doesn't start with "int styleable <array>_".
                while (i + 1 < lines.size() && lines.get(i + 1).startsWith("int styleable " + arr + "_")) {
                    String[] c = lines.get(++i).trim().split(" ");
                    String child = c[2].substring(arr.length() + 1);
                    int idx = Integer.parseInt(c[3]);
                    // An index outside the library's array counts as 0.
                    String libVal = idx < libVals.length ? libVals[idx] : "0";
                    String id;
                    // An android_ child with a nonzero library value keeps that value. Every other
                    // child is looked up as attr/<child> and becomes 0 when absent.
                    if (child.startsWith("android_") && !isZero(libVal)) id = libVal;   // framework attr: keep id
                    else id = fin.getOrDefault("attr/" + child, "0");
                    kids.add(new String[]{child, id});
                }
                // The array is sorted by final id, and each index constant is the child's position
                // after sorting. For example, a=0x7f040002 and b=0x7f040001 give { 0x7f040001,
                // 0x7f040002 }, Arr_b = 0 and Arr_a = 1.
                kids.sort(Comparator.comparingLong(k -> Long.decode(k[1])));
                StringBuilder b = types.computeIfAbsent("styleable", k -> new StringBuilder());
                b.append("    public static final int[] ").append(arr).append(" = { ")
                        .append(kids.stream().map(k -> k[1]).collect(Collectors.joining(", "))).append(" };\n");
                for (int k = 0; k < kids.size(); k++)
                    b.append("    public static final int ").append(arr).append("_").append(kids.get(k)[0])
                            .append(" = ").append(k).append(";\n");
            }
        }
        writeR(rOut, pkg, types);
    }

    static boolean isZero(String v) { return Long.decode(v) == 0; }

    static void writeR(Path rOut, String pkg, Map<String, StringBuilder> types) throws IOException {
        StringBuilder src = new StringBuilder("/* generated by AarTool from aapt R.txt */\npackage ")
                .append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
        for (Map.Entry<String, StringBuilder> e : types.entrySet())
            src.append("  public static final class ").append(e.getKey()).append(" {\n  private ").append(e.getKey())
                    .append("() {}\n").append(e.getValue()).append("  }\n");
        src.append("}\n");
        // Package com.example.lib is written to <r-out>/com/example/lib/R.java.
        Path f = rOut.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, src);
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // The first package="..." anywhere in the file is taken; the result is null when the file
        // is missing or has none.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(manifest));
        return m.find() ? m.group(1) : null;
    }

    // ---------------------------------------------------------------- util
    static String read(Path f) throws IOException { return Files.readString(f, StandardCharsets.UTF_8); }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order visits children before their parents, so each folder is empty when it
            // is deleted.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}

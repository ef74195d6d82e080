import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

/**
 * The Android step of the Maven build, run by the JDK as a single source file:
 *   java tools/PrepareBuild.java TARGET-DIR EXTRA-PACKAGES ANDROID-ALL-JAR
 * from the project directory (exec-maven-plugin does that in generate-sources). It
 *
 * 0. copies the files of src/main/java that sources.txt selects to target/subset-src, the source root Maven compiles
 *    (sources.txt: one glob a line, relative to src/main/java, like com/du/star/** ; a line !GLOB leaves files out;
 *    # starts a comment);
 * 1. unpacks every AAR of target/aars into target/aar/NAME/ and puts the classes of its classes.jar and libs/*.jar
 *    into target/classes (the AARs of target/test-aars into target/test-classes); uCrop's are jetified (see jetify);
 * 2. rewrites the aapt2-only syntax of the libraries' res/ that Debian's aapt1 rejects;
 * 3. builds target/android-stub.apk: the android resources that are public in the android-all jar (API 35)
 *    but missing from framework-res.apk (API 29), each with its real id, so aapt1 resolves android:lStar etc.;
 * 4. runs aapt1 on the app's res/ plus every library's res/ (and src/main/assets), writing target/resources.ap_ (for Robolectric)
 *    and R.java for the app package; then R.java for the extra packages and every library package (see writeOtherRs);
 * 5. compiles those R.java files into target/classes.
 *
 * Needs aapt (Debian package aapt) and /usr/share/android-framework-res/framework-res.apk (android-framework-res).
 */
public class PrepareBuild {
    static Path target, aarDir, classes;

    static final long T0 = System.nanoTime();

    /** With PB_TIME set in the environment, prints how long each step took. */
    static void t(String step) {
        if (System.getenv("PB_TIME") != null) System.out.printf("  %5d ms %s%n", (System.nanoTime() - T0) / 1000000, step);
    }

    public static void main(String[] a) throws Exception {
        target = Paths.get(a[0]);
        String extraPackages = a[1];
        Path androidAll = Paths.get(a[2]);
        Path manifest = Paths.get("src/main/AndroidManifest.xml"), appRes = Paths.get("src/main/res");
        Path assets = Paths.get("src/main/assets");
        Path frameworkRes = Paths.get("/usr/share/android-framework-res/framework-res.apk");
        aarDir = target.resolve("aar");
        classes = target.resolve("classes");

        syncSubset(Paths.get("src/main/java"), Paths.get("sources.txt"), target.resolve("subset-src"));
        t("0 source subset");

        List<Path> libs = new ArrayList<>();
        for (Path aar : list(target.resolve("aars"), ".aar")) libs.add(unpack(aar, classes));
        for (Path aar : list(target.resolve("test-aars"), ".aar")) unpack(aar, target.resolve("test-classes"));
        t("1 AARs unpacked");

        // the app's res/ first: with several -S, aapt1 takes the first definition it finds
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-S", appRes.toString()));
        List<String> packages = new ArrayList<>(List.of(extraPackages.split(":")));
        Map<String, String> macros = new HashMap<>();
        for (Path lib : libs) collectMacros(lib.resolve("res"), macros);
        for (Path lib : libs) {
            Path res = lib.resolve("res");
            // the old support library (pulled in by ARouter and uCrop) brings its classes only: AndroidX holds the same resources
            boolean support = lib.getFileName().toString().matches("(com\\.android\\.support|android\\.arch)\\..*");
            if (!Files.isDirectory(res) || support) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(lib.resolve("AndroidManifest.xml")));
                if (support && m.find()) packages.add(m.group(1));
                continue;
            }
            fixRes(res, macros);
            cmd.addAll(List.of("-S", res.toString()));
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(lib.resolve("AndroidManifest.xml")));
            if (m.find()) packages.add(m.group(1));
        }
        t("2 library res fixed");

        Path stub = androidStub(androidAll, frameworkRes);
        t("3 android stub");

        Path rSrc = target.resolve("r-src");
        deleteTree(rSrc);
        Files.createDirectories(rSrc);
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        cmd.addAll(List.of("-I", frameworkRes.toString(), "-I", stub.toString(), "-J", rSrc.toString(),
                "-F", target.resolve("resources.ap_").toString()));
        run(cmd);
        writeOtherRs(rSrc, manifest, packages);
        t("4 aapt");

        List<String> rFiles;
        try (Stream<Path> s = Files.walk(rSrc)) {
            rFiles = s.filter(p -> p.toString().endsWith(".java")).map(Path::toString).collect(Collectors.toList());
        }
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        List<String> args = new ArrayList<>(List.of("-nowarn", "-g:none", "-proc:none", "--release", "8", "-d", classes.toString()));
        args.addAll(rFiles);
        if (javac.run(null, null, null, args.toArray(new String[0])) != 0) throw new IllegalStateException("javac failed on R.java");
        t("5 R compiled");
        System.out.println("[PrepareBuild] " + libs.size() + " AARs, " + rFiles.size() + " R classes, " + target.resolve("resources.ap_"));
    }

    /**
     * aapt's --extra-packages would write (and javac compile) the whole app R once per package. Instead the app's R
     * gets non-final nested classes and every other package an R whose nested classes just extend them: Java and
     * Kotlin see the same constants (inherited static fields), and library bytecode's getstatic on
     * androidx/appcompat/R$attr.x resolves through the superclass (JVMS 5.4.3.2).
     */
    static void writeOtherRs(Path rSrc, Path manifest, List<String> packages) throws IOException {
        Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!pm.find()) throw new IllegalStateException("no package in " + manifest);
        String app = pm.group(1);
        Path appR = rSrc.resolve(app.replace('.', '/')).resolve("R.java");
        String r = Files.readString(appR).replace("public static final class ", "public static class ");
        Files.writeString(appR, r);
        Matcher cm = Pattern.compile("public static class (\\w+)").matcher(r);
        StringBuilder body = new StringBuilder();
        while (cm.find()) body.append(String.format("    public static final class %1$s extends %2$s.R.%1$s {}%n", cm.group(1), app));
        for (String p : new LinkedHashSet<>(packages)) {
            if (p.equals(app)) continue;
            Path f = rSrc.resolve(p.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, "package " + p + ";\n\n/** The resources of " + app + " (all merged). */\npublic final class R {\n" + body + "}\n");
        }
    }

    /** Mirrors the selected files of src into dest (copying changed ones only, deleting the rest). */
    static void syncSubset(Path src, Path list, Path dest) throws IOException {
        List<PathMatcher> in = new ArrayList<>(), out = new ArrayList<>();
        for (String line : Files.readAllLines(list)) {
            line = line.replaceFirst("\\s+#.*$", "").strip();   // a line may end in "  # reason"
            if (line.isEmpty() || line.startsWith("#")) continue;
            boolean not = line.startsWith("!");
            (not ? out : in).add(FileSystems.getDefault().getPathMatcher("glob:" + (not ? line.substring(1) : line)));
        }
        Set<Path> keep = new HashSet<>();
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path rel = src.relativize(f);
                if (in.stream().noneMatch(m -> m.matches(rel)) || out.stream().anyMatch(m -> m.matches(rel))) continue;
                Path d = dest.resolve(rel);
                keep.add(d);
                if (Files.exists(d) && Files.getLastModifiedTime(d).equals(Files.getLastModifiedTime(f))) continue;
                Files.createDirectories(d.getParent());
                Files.copy(f, d, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
        if (Files.isDirectory(dest)) try (Stream<Path> s = Files.walk(dest)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) if (!keep.contains(f)) Files.delete(f);
        }
        System.out.println("[PrepareBuild] " + keep.size() + " source files selected by " + list);
    }

    static List<Path> list(Path dir, String suffix) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(suffix)).sorted().collect(Collectors.toList());
        }
    }

    /** Unzips the AAR afresh into target/aar/NAME and its jars' contents into classDir. */
    static Path unpack(Path aar, Path classDir) throws IOException {
        Path dir = aarDir.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
        deleteTree(dir);
        unzip(Files.newInputStream(aar), dir);
        List<Path> jars = new ArrayList<>(list(dir.resolve("libs"), ".jar"));
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        for (Path jar : jars) unzip(Files.newInputStream(jar), classDir);
        if (dir.getFileName().toString().equals("com.yalantis.ucrop")) jetify(dir, classDir.resolve("com/yalantis/ucrop"));
        return dir;
    }

    /** uCrop 2.2.0 is built on the old support library: as Gradle's Jetifier does, its classes and layout name AndroidX. */
    static final String[][] JETIFY = {{"android/support/annotation/", "androidx/annotation/"},
            {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"}, {"android/support/v4/content/", "androidx/core/content/"},
            {"android/support/v7/app/", "androidx/appcompat/app/"}, {"android/support/v7/widget/", "androidx/appcompat/widget/"}};

    static void jetify(Path aar, Path classDir) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(classDir)) { files = s.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList()); }
        for (Path f : files) Files.write(f, jetifyClass(Files.readAllBytes(f)));
        for (Path f : xmlFiles(aar.resolve("res"), "layout")) {
            String t = Files.readString(f);
            for (String[] m : JETIFY) t = t.replace(m[0].replace('/', '.'), m[1].replace('/', '.'));
            Files.writeString(f, t);
        }
    }

    /** The class file with the names in its constant pool's Utf8 entries mapped (nothing else refers into those bytes). */
    static byte[] jetifyClass(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(in.readNBytes(8));
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            if (tag == 1) {
                String u = in.readUTF();
                for (String[] m : JETIFY) u = u.replace(m[0], m[1]);
                out.writeUTF(u);
            } else {
                out.write(in.readNBytes(tag == 5 || tag == 6 ? 8 : tag == 15 ? 3 : tag == 7 || tag == 8 || tag == 16 || tag == 19 || tag == 20 ? 2 : 4));
                if (tag == 5 || tag == 6) i++;
            }
        }
        in.transferTo(out);
        return bytes.toByteArray();
    }

    static void unzip(InputStream in, Path dest) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(in))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Path p = dest.resolve(e.getName()).normalize();
                if (!p.startsWith(dest) || e.getName().equals("META-INF/MANIFEST.MF")) continue;
                if (e.isDirectory()) { Files.createDirectories(p); continue; }
                Files.createDirectories(p.getParent());
                Files.copy(zip, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static final Pattern MACRO = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");

    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        for (Path f : xmlFiles(res, "values")) {
            Matcher m = MACRO.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2));
        }
    }

    /** aapt2 accepts these, aapt1 does not. */
    static void fixRes(Path res, Map<String, String> macros) throws IOException {
        for (Path f : xmlFiles(res, "")) {
            String dir = f.getParent().getFileName().toString(), s = Files.readString(f), t = s;
            if (dir.startsWith("values")) {
                t = t.replaceAll("<id name=(\"[^\"]*\")\\s*/>", "<item type=\"id\" name=$1/>");
                // an android: attr may be referenced in a declare-styleable, not given a format again
                t = Pattern.compile("<attr [^>]*name=\"android:[^>]*>").matcher(t)
                        .replaceAll(r -> Matcher.quoteReplacement(r.group().replaceAll("\\s*format=\"[^\"]*\"", "")));
                t = t.replaceAll("<dimen name=(\"[^\"]*\")>([0-9.]+%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=$1>$2</item>");
                t = MACRO.matcher(t).replaceAll("");
            }
            if (dir.startsWith("layout")) t = t.replace("=\"@id/", "=\"@+id/");   // aapt1: no forward @id references
            for (int i = 0; i < 5 && t.contains("@macro/"); i++)
                t = MACRO_REF.matcher(t).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
            if (!t.equals(s)) Files.writeString(f, t);
        }
    }

    static List<Path> xmlFiles(Path res, String dirPrefix) throws IOException {
        if (!Files.isDirectory(res)) return List.of();
        try (Stream<Path> s = Files.walk(res, 2)) {
            return s.filter(p -> p.toString().endsWith(".xml") && p.getParent().getFileName().toString().startsWith(dirPrefix))
                    .collect(Collectors.toList());
        }
    }

    /** A resource package "android" with what android-all's android.R has and framework-res.apk lacks. */
    static Path androidStub(Path androidAll, Path frameworkRes) throws Exception {
        Path apk = target.resolve("android-stub.apk");
        if (Files.exists(apk) && Files.getLastModifiedTime(apk).compareTo(Files.getLastModifiedTime(androidAll)) > 0) return apk;
        Set<String> known = new HashSet<>();
        Matcher m = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+)/([^:]+):")
                .matcher(String.join("\n", run(List.of("aapt", "dump", "resources", frameworkRes.toString()))));
        while (m.find()) known.add(m.group(1) + "/" + m.group(2).replace('.', '_'));
        Map<String, String> value = Map.of("attr", "<attr name=\"%s\"/>", "color", "<color name=\"%s\">#00000000</color>",
                "string", "<string name=\"%s\">-</string>", "id", "<item type=\"id\" name=\"%s\"/>",
                "bool", "<bool name=\"%s\">false</bool>", "dimen", "<dimen name=\"%s\">0dp</dimen>",
                "integer", "<integer name=\"%s\">0</integer>", "array", "<array name=\"%s\"/>",
                "drawable", "<drawable name=\"%s\">#00000000</drawable>", "style", "<style name=\"%s\"/>");
        StringBuilder xml = new StringBuilder("<resources>\n");
        try (URLClassLoader cl = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            for (Class<?> type : cl.loadClass("android.R").getClasses()) {
                String t = type.getSimpleName();
                if (t.equals("styleable")) continue;
                Map<Integer, Long> typeIds = new HashMap<>();   // flagged (staged) resources sit in other type ids: leave them out
                for (Field f : type.getFields()) if (f.getType() == int.class) typeIds.merge((f.getInt(null) >> 16) & 0xff, 1L, Long::sum);
                if (typeIds.isEmpty()) continue;
                int mainType = Collections.max(typeIds.entrySet(), Map.Entry.comparingByValue()).getKey();
                for (Field f : type.getFields()) {
                    if (f.getType() != int.class || known.contains(t + "/" + f.getName())) continue;
                    if (((f.getInt(null) >> 16) & 0xff) != mainType) continue;
                    if (!value.containsKey(t)) { System.out.println("[PrepareBuild] stub: skipped android:" + t + "/" + f.getName()); continue; }
                    String name = t.equals("style") ? f.getName().replace('_', '.') : f.getName();
                    xml.append("  ").append(String.format(value.get(t), name)).append(String.format(
                            "<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", t, name, f.getInt(null)));
                }
            }
        }
        Path dir = target.resolve("android-stub");
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/public.xml"), xml.append("</resources>\n"));
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest package=\"android\"/>\n");
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    static List<String> run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        List<String> out = new BufferedReader(new InputStreamReader(p.getInputStream())).lines().collect(Collectors.toList());
        if (p.waitFor() != 0) {
            out.stream().filter(l -> !l.contains("ResourceType W")).forEach(System.err::println);
            throw new IllegalStateException("failed: " + String.join(" ", cmd.subList(0, 2)));
        }
        return out;
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }
}

/*
 * Walks a directory for .class files and rewrites the Utf8 entries of each file's constant pool
 * through a table of old names to new ones, writing a file back only when some entry changed.
 * rewrite copies the header and every pool entry one by one, passing non-Utf8 entries through byte
 * for byte, and hands each Utf8 string to map. map swaps each whole matched name for its table
 * entry, handling dotted names by converting them to slashes and back.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * What the Android build's Jetifier does for AARs built on the old support library (the served
 * SmartRefreshLayout 2.0.5, ARouter 1.5.2): rewrites their class files' references to support
 * classes into the AndroidX classes on the class path; and ARouter's annotation processor, which
 * looks the v4 Fragment up by name. Usage: java Jetify.java <classes dir>
 */
public class Jetify {

    /**
     * Holds the annotation package prefix plus full class names; map only looks keys up whole with
     * get.
     */
    static final Map<String, String> MAP = new LinkedHashMap<>();

    static {
        MAP.put("android/support/annotation/", "androidx/annotation/");
        String[][] classes = {
            {"v4/view/NestedScrollingParentHelper", "androidx/core/view/NestedScrollingParentHelper"},
            {"v4/view/NestedScrollingChildHelper", "androidx/core/view/NestedScrollingChildHelper"},
            {"v4/view/NestedScrollingParent", "androidx/core/view/NestedScrollingParent"},
            {"v4/view/NestedScrollingChild", "androidx/core/view/NestedScrollingChild"},
            {"v4/view/ScrollingView", "androidx/core/view/ScrollingView"},
            {"v4/view/ViewCompat", "androidx/core/view/ViewCompat"},
            {"v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
            {"v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
            {"v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"},
            {"v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"},
            {"v4/app/Fragment", "androidx/fragment/app/Fragment"},
            {"v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
            {"design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
            {"design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        };
        for (String[] c : classes) {
            // Each key gets the common prefix, so "v4/app/Fragment" becomes
            // "android/support/v4/app/Fragment".
            MAP.put("android/support/" + c[0], c[1]);
        }
    }

    // A mapped class name, whole (not the start of a longer name); annotations by package.
    static final Pattern NAME = Pattern.compile("android/support/annotation/|android/support/[a-z0-9/]+/[A-Za-z0-9_]+(?![A-Za-z0-9_])");

    public static void main(String[] args) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(Paths.get(args[0]))) {
            // Files.walk recurses into subdirectories, and the try-with-resources closes the
            // stream it holds open.
            files = s.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
        }
        int changed = 0;
        for (Path p : files) {
            byte[] in = Files.readAllBytes(p);
            byte[] out = rewrite(in);
            // Null means no constant changed, so that file is neither rewritten nor counted.
            if (out != null) {
                Files.write(p, out);
                changed++;
            }
        }
        System.out.println("jetified " + changed + " class files under " + args[0]);
    }

    /** The class file with its Utf8 constants remapped, or null when nothing changed. */
    static byte[] rewrite(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(bytes));
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(bytes.length + 256);
        DataOutputStream out = new DataOutputStream(buffer);
        // Magic number, then minor and major version, copied unchanged.
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        // The pool count is one more than the number of slots used, since indices start at 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean changed = false;
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: {
                    // readUTF and writeUTF use the same length-prefixed modified UTF-8 as a class
                    // file's Utf8 constant; a result over 65535 encoded bytes makes writeUTF
                    // throw.
                    String s = in.readUTF();
                    String r = map(s);
                    changed |= !r.equals(s);
                    out.writeUTF(r);
                    break;
                }
                // Long and Double take two pool slots, so i skips the second one.
                case 5: case 6:
                    out.writeLong(in.readLong());
                    i++;
                    break;
                // Each of these tags has exactly four bytes of payload, copied as one int.
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt());
                    break;
                // MethodHandle: a one-byte kind followed by a two-byte index.
                case 15:
                    out.writeByte(in.readUnsignedByte());
                    out.writeShort(in.readUnsignedShort());
                    break;
                case 7: case 8: case 16: case 19: case 20:
                    out.writeShort(in.readUnsignedShort());
                    break;
                // An unknown tag's length can't be known, so the file can't be copied past it; the
                // exception also ends main.
                default:
                    throw new IOException("unknown constant tag " + tag);
            }
        }
        if (!changed) {
            return null;
        }
        // The rest of the file refers to the pool only by index, so it stays valid after Utf8
        // lengths change; available() on a byte-array stream is exactly the remaining count.
        byte[] rest = new byte[in.available()];
        in.readFully(rest);
        out.write(rest);
        return buffer.toByteArray();
    }

    static String map(String s) {
        // Example: "android.support.v4.app.Fragment" becomes slashed, maps, and comes back as
        // "androidx.fragment.app.Fragment"; the slashed form no longer matches this test, so the
        // recursion ends.
        if (s.matches("android\\.support\\.[\\w.]+")) {
            // A class named in a string constant, as ARouter's compiler names the v4 Fragment.
            return map(s.replace('.', '/')).replace('/', '.');
        }
        if (!s.contains("android/support/")) {
            return s;
        }
        // The lookahead keeps "NestedScrollingParent" from matching inside
        // "NestedScrollingParentHelper". Since '$' ends a match,
        // "android/support/v4/app/Fragment$SavedState" becomes
        // "androidx/fragment/app/Fragment$SavedState".
        Matcher m = NAME.matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // A match not in the table is written back as it was; quoteReplacement keeps '$' or
            // '\' literal.
            String to = MAP.get(m.group());
            m.appendReplacement(sb, Matcher.quoteReplacement(to != null ? to : m.group()));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}

/*
 * Rewrites the jar named by the first argument so that class references starting with a listed
 * support-library prefix name the replacement package instead. Each entry is read whole into
 * memory. Class entries pass through ASM's ClassReader, a ClassRemapper driven by the prefix
 * table, and a ClassWriter; other entries are copied unchanged. The output goes to a sibling file
 * ending in .jetified, which then replaces the input jar.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Build step (run by android-res.sh): rewrites a library's classes.jar that was compiled against
 * the old Android support library so that it names the AndroidX classes instead, as Jetifier does.
 * Usage: java -cp asm.jar:asm-commons.jar Jetify.java classes.jar
 */
public class Jetify {
    /**
     * Insertion order matters because map takes the first key that prefixes a name. The ViewPager
     * entry must stay ahead of the broader android/support/v4/view/ entry, or ViewPager would land
     * in androidx/core/view.
     */
    private static final Map<String, String> PREFIXES = new LinkedHashMap<>();

    static {
        PREFIXES.put("android/support/annotation/", "androidx/annotation/");
        PREFIXES.put("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager");
        PREFIXES.put("android/support/v4/view/", "androidx/core/view/");
        PREFIXES.put("android/support/v4/content/", "androidx/core/content/");
        PREFIXES.put("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView");
        PREFIXES.put("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout");
        PREFIXES.put("android/support/design/widget/CoordinatorLayout",
            "androidx/coordinatorlayout/widget/CoordinatorLayout");
        PREFIXES.put("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
    }

    public static void main(String[] args) throws Exception {
        Path jar = Paths.get(args[0]);
        Path out = Paths.get(args[0] + ".jetified");
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (Map.Entry<String, String> e : PREFIXES.entrySet()) {
                    if (name.startsWith(e.getKey())) {
                        // Only the prefix is swapped and the rest is kept, so nested classes
                        // follow their outer class: android/support/v7/widget/RecyclerView$Adapter
                        // becomes androidx/recyclerview/widget/RecyclerView$Adapter.
                        return e.getValue() + name.substring(e.getKey().length());
                    }
                }
                return name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar));
             ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(out))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                byte[] bytes = readAll(in);
                if (entry.getName().endsWith(".class")) {
                    // Flags 0 make ASM keep max stack, locals and stack map frames as read rather
                    // than computing them. Renaming types leaves the shape of the bytecode
                    // unchanged.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                    bytes = writer.toByteArray();
                }
                // The fresh entry carries over only the name; no other metadata of the input entry
                // is copied.
                zip.putNextEntry(new ZipEntry(entry.getName()));
                zip.write(bytes);
                zip.closeEntry();
            }
        }
        Files.move(out, jar, StandardCopyOption.REPLACE_EXISTING);
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Reads only up to the end of the current entry, because ZipInputStream reports end of
        // stream at each entry boundary.
        in.transferTo(buf);
        return buf.toByteArray();
    }
}

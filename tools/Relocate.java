import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Build step run by Maven after prepare-android.sh: the served AARs that predate AndroidX (the video player)
 * refer to android.support.v7's app and view classes; the class files in the folders given are pointed at
 * AndroidX's appcompat classes of the same names.
 */
public class Relocate {
    public static void main(String[] dirs) throws Exception {
        Remapper toAndroidX = new Remapper() {
            @Override
            public String map(String name) {
                return name.matches("android/support/v7/(app|view)/.*") ? "androidx/appcompat/" + name.substring(19) : name;
            }
        };
        for (String dir : dirs)
            try (Stream<Path> files = Files.walk(Path.of(dir))) {
                for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                    ClassWriter out = new ClassWriter(0);
                    new ClassReader(Files.readAllBytes(f)).accept(new ClassRemapper(out, toAndroidX), 0);
                    Files.write(f, out.toByteArray());
                }
            }
    }
}

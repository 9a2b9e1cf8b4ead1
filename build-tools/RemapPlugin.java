// Build helper: the Kotlin Android Extensions plugin jar is published for the embeddable compiler
// (IntelliJ classes relocated under org/jetbrains/kotlin/com/intellij/), while kotlin-maven-plugin
// runs the plain compiler. This rewrites the jar's references back to com/intellij/.
// Run with the JDK's source launcher: java -cp <asm.jar:asm-commons.jar> RemapPlugin.java in.jar out.jar
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class RemapPlugin {
    static final String FROM = "org/jetbrains/kotlin/com/intellij/", TO = "com/intellij/";

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                return name.startsWith(FROM) ? TO + name.substring(FROM.length()) : name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(data).accept(new ClassRemapper(writer, remapper), 0);
                    data = writer.toByteArray();
                } else if (e.getName().startsWith("META-INF/services/")) {
                    data = new String(data, StandardCharsets.UTF_8).replace(FROM.replace('/', '.'), TO.replace('/', '.'))
                            .getBytes(StandardCharsets.UTF_8);
                }
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
    }
}

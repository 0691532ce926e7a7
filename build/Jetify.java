import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Points the classes of a library built against the old Android support library at the AndroidX
 * classes that replaced them (what Android's build calls jetifying): rewrites the class names in
 * the constant pool of every class file of the jar, in place. Run: java build/Jetify.java JAR
 */
public class Jetify {

    private static final String[][] NAMES = {
            {"android/support/v4/view/", "androidx/core/view/"},
            {"android/support/v4/widget/", "androidx/core/widget/"},
            {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
            {"android/support/annotation/", "androidx/annotation/"},
    };

    public static void main(String[] args) throws IOException {
        Path jar = Path.of(args[0]);
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar));
             ZipOutputStream out = new ZipOutputStream(result)) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(entry.getName().endsWith(".class") ? rewrite(data) : data);
            }
        }
        Files.write(jar, result.toByteArray());
    }

    private static byte[] rewrite(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeLong(in.readLong()); // magic and version
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            if (tag == 1) {
                String text = in.readUTF();
                for (String[] name : NAMES) {
                    text = text.replace(name[0], name[1]);
                }
                out.writeUTF(text);
            } else {
                // long and double take two slots; the other entries have fixed sizes
                int size = tag == 5 || tag == 6 ? 8 : tag == 15 ? 3 : tag == 7 || tag == 8 || tag == 16 || tag == 19 || tag == 20 ? 2 : 4;
                out.write(in.readNBytes(size));
                if (tag == 5 || tag == 6) {
                    i++;
                }
            }
        }
        out.write(in.readAllBytes());
        return bytes.toByteArray();
    }
}

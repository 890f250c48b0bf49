// Stand-in for Minecraft's NbtIo (host API): writes a gzipped NBT file.
package net.minecraft.nbt;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    public static void writeCompressed(CompoundTag root, OutputStream stream) throws IOException {
        GZIPOutputStream gzip = new GZIPOutputStream(stream);
        DataOutputStream out = new DataOutputStream(gzip);
        out.writeByte(root.getId());
        out.writeUTF("");
        root.write(out);
        out.flush();
        // Leaves the stream open; Minecraft's version closes it.
        gzip.finish();
    }
}

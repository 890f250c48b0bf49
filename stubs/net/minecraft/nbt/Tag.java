// Stand-in for Minecraft's Tag (host API): an NBT value that can write its payload.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte getId();

    void write(DataOutput out) throws IOException;

    static byte idOf(Object value) {
        if (value instanceof Tag tag) return tag.getId();
        if (value instanceof Byte) return 1;
        if (value instanceof Integer) return 3;
        if (value instanceof String) return 8;
        throw new IllegalArgumentException("not an NBT value: " + value);
    }

    static void writeValue(Object value, DataOutput out) throws IOException {
        if (value instanceof Tag tag) tag.write(out);
        else if (value instanceof Byte b) out.writeByte(b);
        else if (value instanceof Integer i) out.writeInt(i);
        else out.writeUTF((String) value);
    }
}

// Stand-in for Minecraft's ListTag (host API): an NBT list of tags of one type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    private final List<Tag> items = new ArrayList<>();

    public boolean add(Tag tag) {
        // Mixed tag types are kept here; Minecraft refuses them.
        return items.add(tag);
    }

    public int size() {
        return items.size();
    }

    @Override
    public byte getId() {
        return 9;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(items.isEmpty() ? 0 : items.get(0).getId());
        out.writeInt(items.size());
        for (Tag tag : items) tag.write(out);
    }
}

// Stand-in for Minecraft's SynchedEntityData (host API): an entity's synched values, kept by id.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();

    private final Object[] values;
    private final boolean[] changed;

    private SynchedEntityData(Object[] values) {
        this.values = values;
        this.changed = new boolean[values.length];
    }

    // Ids continue the count of the superclass, so a subclass never reuses its parent's ids.
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        // No upper bound here; the game throws for an id above 254.
        int id = nextId(owner);
        NEXT_ID.put(owner, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }

    private static int nextId(Class<?> owner) {
        Integer own = NEXT_ID.get(owner);
        if (own != null) return own;
        Class<?> parent = owner.getSuperclass();
        return parent == null ? 0 : nextId(parent);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        if (key.id() >= values.length || values[key.id()] == null) {
            throw new IllegalArgumentException("synched data " + key.id() + " was not defined");
        }
        return (T) values[key.id()];
    }

    public <T> void set(EntityDataAccessor<T> key, T value) {
        if (Objects.equals(get(key), value)) return;
        values[key.id()] = value;
        changed[key.id()] = true;
    }

    // Host side, as the server's data packets: the values set since the last send (all of them
    // the first time) go to the client's copy of the entity.
    public void sendTo(SynchedEntityData copy, boolean all) {
        for (int i = 0; i < values.length; i++) {
            if (all || changed[i]) copy.values[i] = values[i];
            changed[i] = false;
        }
    }

    public static class Builder {
        private final Map<Integer, Object> defined = new HashMap<>();

        public Builder(Object owner) {
        }

        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            if (defined.put(key.id(), value) != null) {
                throw new IllegalArgumentException("synched data " + key.id() + " defined twice");
            }
            return this;
        }

        public SynchedEntityData build() {
            // Gaps in the ids are allowed here, as null slots; the game's build throws for any id
            // left undefined.
            int size = defined.keySet().stream().mapToInt(i -> i + 1).max().orElse(0);
            Object[] values = new Object[size];
            defined.forEach((id, v) -> values[id] = v);
            return new SynchedEntityData(values);
        }
    }
}

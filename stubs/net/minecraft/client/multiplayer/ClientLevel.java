// Stand-in for Minecraft's ClientLevel (host API): only what examplemod calls; the client's own level.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    public Iterable<Entity> entitiesForRendering() {
        return getAllEntities();
    }

    // Host side, once per client tick: the level's entities tick.
    public void tick() {
        tickEntities();
    }
}

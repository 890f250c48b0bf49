// Stand-in for Minecraft's ServerLevel (host API): the server's level; entities tick, particles are sent nowhere.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.jetbrains.annotations.Nullable;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private boolean raining;
    private boolean thundering;
    private int weatherTime;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Nullable
    public Entity getEntity(UUID id) {
        for (Entity e : getAllEntities()) {
            if (e.getUUID().equals(id)) return e;
        }
        return null;
    }

    /** Nothing is drawn; returns how many players the particles would have been sent to. */
    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count,
                             double dx, double dy, double dz, double speed) {
        return players().size();
    }

    /** Rain and thunder for weatherTime ticks when set, then clear weather. */
    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        this.weatherTime = weatherTime;
        this.raining = raining;
        this.thundering = thundering;
    }

    private long gameTime;

    public long getGameTime() {
        return gameTime;
    }

    /** One tick of this level: the game time moves on, weather counts down, every entity ticks; a player's tick is followed by PlayerTickEvent.Post. */
    public void tick() {
        gameTime++;
        if (weatherTime > 0 && --weatherTime == 0) {
            raining = false;
            thundering = false;
        }
        tickEntities();
    }

    @Override
    protected void tickEntity(Entity entity) {
        super.tickEntity(entity);
        if (entity instanceof ServerPlayer player) {
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
    }

    /** Single player: every entity of the level is seen by every player of the level. */
    @Override
    protected void onEntityAdded(Entity entity) {
        for (Entity other : getAllEntities()) {
            if (other == entity) continue;
            if (other instanceof ServerPlayer p) entity.startSeenByPlayer(p);
            if (entity instanceof ServerPlayer p) other.startSeenByPlayer(p);
        }
    }

    @Override
    protected void onEntityRemoved(Entity entity) {
        for (Entity other : getAllEntities()) {
            if (other instanceof ServerPlayer p) entity.stopSeenByPlayer(p);
            if (entity instanceof ServerPlayer p) other.stopSeenByPlayer(p);
        }
    }
}

// Stand-in for Minecraft's ClientboundSetEntityMotionPacket (host API): the entity's id and motion when built.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps the motion as given; the game clamps each axis to ±3.9 when the packet is built.
 */
public record ClientboundSetEntityMotionPacket(int entityId, Vec3 motion) implements Packet<Object> {
    public ClientboundSetEntityMotionPacket(Entity entity) {
        this(entity.getId(), entity.getDeltaMovement());
    }
}

/*
 * Lets the local player stand on a ChronosEntity by snapping them onto invisible flat discs placed
 * relative to the entity's position and yaw. Each client tick scans the rendered entities. For
 * each live one, a palm disc is tried first, and it also pulls the player back inside its radius;
 * otherwise the first SURFACES entry the player is in and near is used. A match pins the player at
 * the disc height, zeroes vertical speed, marks them on ground, clears fall distance and shifts
 * them by the entity's horizontal motion so they ride along.
 */
package com.example.examplemod.client;

import com.example.examplemod.entity.ChronosEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * ChronosPlatformClient
 *
 * Oyuncunun Chronos'un eli ve vücut yüzeyleri üzerinde
 * durabilmesi için client-side platform düzeltmesi.
 */
public class ChronosPlatformClient {

    // Client tarafında basılabilir yüzeyler
    public static class TitanSurface {
        /**
         * The offsets are in the entity's local frame, and tick rotates them by its yaw into world
         * coordinates.
         */
        public final double sideOffset;    // +X sağ / -X sol
        public final double forwardOffset; // +Z önde
        public final double heightOffset;  // golem merkezinden y
        /**
         * Horizontal radius of the disc. The height window is set separately in tick.
         */
        public final double radius;

        public TitanSurface(double side, double fwd, double h, double r) {
            this.sideOffset    = side;
            this.forwardOffset = fwd;
            this.heightOffset  = h;
            this.radius        = r;
        }
    }

    /**
     * Order matters: the loop in tick stops at the first match, so an earlier entry wins where
     * discs overlap. Index 0 is also read by the palm check to exclude the wrist.
     */
    public static final TitanSurface[] SURFACES = new TitanSurface[]{
        new TitanSurface(  7.8, 3.2, 20.5, 3.8 ),  // sağ bilek
        new TitanSurface(  9.34, 0.0, 30.06, 4.2 ),  // sağ omuz
        new TitanSurface( -9.34, 0.0, 30.06, 4.2 ),  // sol omuz
        new TitanSurface(  0.0, 0.4, 36.56, 3.6 ),  // kafa
        new TitanSurface(  0.0, 2.5, 27.62, 5.8 ),  // göğüs
        new TitanSurface(  0.0, 2.2, 21.12, 5.0 ),
        new TitanSurface(  0.0, 1.8, 16.25, 4.8 ),  // karın
        new TitanSurface(  3.35, 0.5, 11.37, 3.2 ),  // sağ bacak
        new TitanSurface( -3.35, 0.5, 11.37, 3.2 ),  // sol bacak
        new TitanSurface( -9.5, 0.0, 20.0, 3.5 ),  // sol el
    };

    /**
     * Her client tick'inde çağrılır; oyuncu bir yüzeydeyse
     * player.setPos() ile pozisyonu düzeltir ve setOnGround(true) ile zemine basıyor sayar.
     */
    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        LocalPlayer player = mc.player;

        // Titan'ı bul (client entity listesinden)
        for (Entity e : mc.level.entitiesForRendering()) {
            if (!(e instanceof ChronosEntity titan) || !titan.isAlive()) continue;

            // The local side and forward offsets map to world space as x = side·cos − forward·sin
            // and z = side·sin + forward·cos. For example, yaw 0 puts the palm at (+7.31, +5.69)
            // from the entity, and yaw 90 puts it at (−5.69, +7.31).
            double yawRad = Math.toRadians(titan.getYRot());

            // ── EL PLATFORMU önce ──
            double palmSide    = 7.31;
            double palmForward = 5.69;
            double palmHeight  = titan.getY() + 15.85;
            double maxPalmRadius = 6.2;
            double palmX = titan.getX() + Math.cos(yawRad) * palmSide
                         - Math.sin(yawRad) * palmForward;
            double palmY = palmHeight;
            double palmZ = titan.getZ() + Math.sin(yawRad) * palmSide
                         + Math.cos(yawRad) * palmForward;

            double dx = player.getX() - palmX;
            double dz = player.getZ() - palmZ;
            double dist = Math.sqrt(dx * dx + dz * dz);
            // Palm handling starts up to 2.5 blocks past the 6.2 radius, so a player just beyond
            // the rim is still caught and clamped back in below.
            if (dist <= maxPalmRadius + 2.5) {
                double py = player.getY();
                TitanSurface wrist = SURFACES[0];
                double wx = player.getX() - (titan.getX() + Math.cos(yawRad) * wrist.sideOffset
                          - Math.sin(yawRad) * wrist.forwardOffset);
                double wz = player.getZ() - (titan.getZ() + Math.sin(yawRad) * wrist.sideOffset
                          + Math.cos(yawRad) * wrist.forwardOffset);
                // A player over the wrist disc and no lower than 0.6 below its height is left to
                // the surface loop, so the palm doesn't drag them down off the wrist.
                boolean onWrist = wx * wx + wz * wz <= wrist.radius * wrist.radius
                               && py >= titan.getY() + wrist.heightOffset - 0.6;
                // The palm window runs from 1.2 below to 5 above its height, so a player dropping
                // from above is caught.
                if (!onWrist && py >= palmY - 1.2 && py <= palmY + 5.0) {
                    Vec3 motion = player.getDeltaMovement();
                    // Snaps only when not rising faster than 0.08 per tick, so a jump can leave
                    // the palm. The edge clamp below still applies while rising.
                    if (motion.y <= 0.08) {
                        player.setPos(player.getX(), palmY, player.getZ());
                        player.setDeltaMovement(motion.x, 0, motion.z);
                        player.setOnGround(true);
                        player.fallDistance = 0f;
                    }
                    if (dist > maxPalmRadius) {
                        // Puts the player back on the rim along the line from the centre. For
                        // example, a player 7 blocks out along +x ends at palmX + 6.2.
                        double angle = Math.atan2(dz, dx);
                        double clampedX = palmX + Math.cos(angle) * maxPalmRadius;
                        double clampedZ = palmZ + Math.sin(angle) * maxPalmRadius;
                        player.setPos(clampedX, player.getY(), clampedZ);
                    }
                    // Platform hareketiyle birlikte kay
                    Vec3 titanDelta = titan.getDeltaMovement();
                    // Motion at or under 0.01 blocks per tick horizontally (squared 0.0001) is
                    // ignored.
                    if (titanDelta.horizontalDistanceSqr() > 0.0001) {
                        player.setPos(
                            player.getX() + titanDelta.x,
                            player.getY(),
                            player.getZ() + titanDelta.z
                        );
                    }
                    // This return ends the whole tick, so no later entity or surface is checked.
                    return; // El bulunduysa döndür, vücut kontrolüne geçme
                }
            }

            // Hangi yüzeyin platformunda olduğunu kontrol et
            for (TitanSurface surf : SURFACES) {
                double surfX = titan.getX() + Math.cos(yawRad) * surf.sideOffset
                             - Math.sin(yawRad) * surf.forwardOffset;
                double surfY = titan.getY() + surf.heightOffset;
                double surfZ = titan.getZ() + Math.sin(yawRad) * surf.sideOffset
                             + Math.cos(yawRad) * surf.forwardOffset;

                double sx = player.getX() - surfX;
                double sz = player.getZ() - surfZ;
                double sDistSq = sx * sx + sz * sz;

                // Comparing squared distances avoids a square root for each surface.
                if (sDistSq > surf.radius * surf.radius) continue;

                // A surface is used only if the player is within 0.6 below to 2.4 above it and not
                // rising faster than 0.08 per tick, so jumping off still works.
                double py = player.getY();
                Vec3 motion = player.getDeltaMovement();

                // Yukarı zıplıyorsan platformdan çıkıyorsun, dokunma
                if (motion.y > 0.08) continue;

                // Y aralığı kontrolü — platform y'sine yakın mı?
                if (py < surfY - 0.6 || py > surfY + 2.4) continue;

                // Oyuncuyu yüzeye sabitle — titreme olmasın diye HARD lock
                player.setPos(player.getX(), surfY, player.getZ());
                // Horizontal motion is kept so the player can still walk across the surface.
                player.setDeltaMovement(motion.x, 0, motion.z);

                // Burada zorla çağır.
                player.setOnGround(true);
                // Clearing fall distance means dropping onto a surface deals no fall damage.
                player.fallDistance = 0f;

                // Platform hareketiyle birlikte kay (golem yürürken)
                Vec3 titanDelta = titan.getDeltaMovement();
                if (titanDelta.horizontalDistanceSqr() > 0.0001) {
                    player.setPos(
                        player.getX() + titanDelta.x,
                        player.getY(),
                        player.getZ() + titanDelta.z
                    );
                }

                // Only the surface loop is left, so later entities in the outer loop are still
                // checked.
                break; // bir yüzeyin içindeysen diğerlerini kontrol etme
            }
        }
    }
}

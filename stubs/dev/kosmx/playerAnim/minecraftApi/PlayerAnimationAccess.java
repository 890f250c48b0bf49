// Stand-in for playerAnimator's PlayerAnimationAccess (host API): each client player's layers, by key.
package dev.kosmx.playerAnim.minecraftApi;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

public final class PlayerAnimationAccess {
    private static final Map<AbstractClientPlayer, PlayerAssociatedAnimationData> DATA = new WeakHashMap<>();

    public static PlayerAssociatedAnimationData getPlayerAssociatedData(AbstractClientPlayer player) {
        if (player == null)
            throw new IllegalArgumentException("player is null");
        return DATA.computeIfAbsent(player, PlayerAssociatedAnimationData::new);
    }

    public static final class PlayerAssociatedAnimationData {
        private final AbstractClientPlayer player;
        private final Map<ResourceLocation, IAnimation> layers = new HashMap<>();

        PlayerAssociatedAnimationData(AbstractClientPlayer player) {
            this.player = player;
        }

        // The layer is made by its factory on first use; null for a key with no factory.
        public IAnimation get(ResourceLocation id) {
            IAnimation layer = this.layers.get(id);
            // This stub makes a layer on its first get; playerAnimator makes every factory's layer
            // when the player is created.
            if (layer == null) {
                PlayerAnimationFactory.Registration registration =
                        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.factories.get(id);
                if (registration == null)
                    return null;
                layer = registration.factory().invoke(this.player);
                this.layers.put(id, layer);
            }
            return layer;
        }
    }
}

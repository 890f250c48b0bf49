// Stand-in for playerAnimator's PlayerAnimationFactory (host API): makes a player's layer for a key.
package dev.kosmx.playerAnim.minecraftApi;

import java.util.LinkedHashMap;
import java.util.Map;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface PlayerAnimationFactory {
    FactoryHolder ANIMATION_DATA_FACTORY = new FactoryHolder();

    IAnimation invoke(AbstractClientPlayer player);

    final class FactoryHolder {
        final Map<ResourceLocation, Registration> factories = new LinkedHashMap<>();

        public void registerFactory(ResourceLocation id, int priority, PlayerAnimationFactory factory) {
            // The priority is stored but nothing here reads it; playerAnimator uses it to place
            // the layer in the player's animation stack.
            this.factories.put(id, new Registration(priority, factory));
        }
    }

    record Registration(int priority, PlayerAnimationFactory factory) {
    }
}

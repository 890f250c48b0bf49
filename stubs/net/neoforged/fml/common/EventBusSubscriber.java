// Stand-in for NeoForge's EventBusSubscriber (host API): marks a class whose static @SubscribeEvent methods the loader registers.
package net.neoforged.fml.common;

import net.neoforged.api.distmarker.Dist;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    String modid() default "";

    /** The sides on which the class is registered; both by default. */
    Dist[] value() default { Dist.CLIENT, Dist.DEDICATED_SERVER };
}

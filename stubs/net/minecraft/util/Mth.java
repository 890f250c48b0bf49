// Stand-in for Minecraft's Mth (host API): the float maths that examplemod calls.
package net.minecraft.util;

public final class Mth {
    public static float sqrt(float value) {
        return (float) Math.sqrt(value);
    }

    public static float sin(float value) {
        // Exact here; Minecraft's Mth.sin reads a lookup table.
        return (float) Math.sin(value);
    }
}

// Stand-in for NeoForge's FMLPaths (host API): the game and config folders, read from system properties on each get().
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    /** System property "examplemod.gamedir", default "run" under the working directory. */
    GAMEDIR,
    /** System property "examplemod.configdir", default "config" under GAMEDIR. */
    CONFIGDIR;

    public Path get() {
        Path gameDir = Path.of(System.getProperty("examplemod.gamedir", "run")).toAbsolutePath();
        if (this == GAMEDIR) {
            return gameDir;
        }
        String configDir = System.getProperty("examplemod.configdir");
        return configDir != null ? Path.of(configDir).toAbsolutePath() : gameDir.resolve("config");
    }
}

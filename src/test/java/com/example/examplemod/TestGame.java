package com.example.examplemod;

import java.nio.file.Files;

import net.neoforged.fml.loading.LoaderExample;

/** Starts the mod through the loader example with a fresh game folder (one start per test JVM). */
final class TestGame {
    private TestGame() {
    }

    static LoaderExample start() throws Exception {
        // A new temporary folder for each start, so nothing from an earlier run is read back.
        System.setProperty("examplemod.gamedir", Files.createTempDirectory("examplemod").toString());
        return LoaderExample.start("Dev");
    }
}

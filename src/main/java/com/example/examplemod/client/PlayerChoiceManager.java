/*
 * Persists the player's chosen god in a properties file in the mod config directory. The choice is
 * mirrored into the static CHOSEN_GOD and ExampleMod.IS_ZEUS. saveChoice writes the file and then
 * sets both statics; loadChoice reads the file back, sets them and reports whether it succeeded.
 * The is-checks compare CHOSEN_GOD case-insensitively, some accepting two spellings, and
 * applyAbilitiesIfZeus depends on that value, so a load or save must come first.
 */
package com.example.examplemod.client;

import com.example.examplemod.ExampleMod;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraft.client.Minecraft;
import net.neoforged.fml.loading.FMLPaths;

public class PlayerChoiceManager {

    private static final String FILE_NAME = "zeusmod_choice.properties";
    /**
     * Stays "NONE" until a save or a successful load, and every is-check returns false for it.
     */
    public static String CHOSEN_GOD = "NONE";

    private static Path getConfigFile() {
        return FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
    }

    public static boolean hasChosen() {
        File file = getConfigFile().toFile();
        // Only checks that the file exists, not what it holds, so an empty or malformed file still
        // counts as chosen.
        return file.exists();
    }

    public static void saveChoice(String god) {
        try {
            File file = getConfigFile().toFile();
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            Properties props = new Properties();
            props.setProperty("has_chosen", "true");
            props.setProperty("chosen_god", god);
            // is_zeus is written alongside chosen_god; loadChoice reads it only when chosen_god is
            // absent.
            props.setProperty("is_zeus", String.valueOf("ZEUS".equalsIgnoreCase(god)));

            try (FileWriter writer = new FileWriter(file)) {
                props.store(writer, "Gods Mod Player Fate Choice");
            }

            // The statics are updated only after the write succeeds. Any exception, including
            // setProperty throwing on a null god, skips them and is only printed.
            CHOSEN_GOD = god.toUpperCase();
            ExampleMod.IS_ZEUS = "ZEUS".equalsIgnoreCase(god);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean loadChoice() {
        try {
            File file = getConfigFile().toFile();
            if (!file.exists()) {
                return false;
            }

            Properties props = new Properties();
            try (FileReader reader = new FileReader(file)) {
                props.load(reader);
            }

            String god = props.getProperty("chosen_god");
            if (god == null) {
                // Fall back to the is_zeus flag when no chosen_god is stored
                boolean isZ = Boolean.parseBoolean(props.getProperty("is_zeus", "false"));
                // For example, a file holding only is_zeus=true loads as ZEUS, and one with
                // neither key loads as HUMAN.
                god = isZ ? "ZEUS" : "HUMAN";
            }

            CHOSEN_GOD = god.toUpperCase();
            ExampleMod.IS_ZEUS = "ZEUS".equalsIgnoreCase(god);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // On a read error, CHOSEN_GOD and IS_ZEUS keep their earlier values.
            return false;
        }
    }

    public static boolean isZeus() {
        return "ZEUS".equalsIgnoreCase(CHOSEN_GOD);
    }

    public static boolean isHades() {
        return "HADES".equalsIgnoreCase(CHOSEN_GOD);
    }

    public static boolean isHalfGod() {
        return "HALF_GOD".equalsIgnoreCase(CHOSEN_GOD) || "KRATOS".equalsIgnoreCase(CHOSEN_GOD);
    }

    public static boolean isHercules() {
        return "HERCULES".equalsIgnoreCase(CHOSEN_GOD) || "HERKUL".equalsIgnoreCase(CHOSEN_GOD);
    }

    public static boolean isHuman() {
        return "HUMAN".equalsIgnoreCase(CHOSEN_GOD);
    }

    public static void applyAbilitiesIfZeus() {
        if (isZeus()) {
            Minecraft mc = Minecraft.getInstance();
            if (mc.player != null) {
                mc.player.getAbilities().mayfly = true;
                // Pushes the changed abilities so the mayfly flag takes effect; nothing here ever
                // sets mayfly back to false.
                mc.player.onUpdateAbilities();
            }
        }
    }
}

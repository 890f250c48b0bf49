/*
 * Builds a fixed lair layout as a structure template and writes it to a compressed NBT file.
 * buildLair registers block-state strings in a palette, where the list keeps id order and the map
 * finds repeats. It then fills a width × height × length grid of palette ids in numbered passes,
 * and later passes overwrite cells set by earlier ones. Finally it serializes the size, the
 * palette, one entry per non-air cell and an empty entities list. A seeded Random makes the output
 * repeat across runs only while the order of its nextInt calls stays the same.
 */
package com.example.examplemod.scratch;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;

public class BuildCerberusLairNbt {

    public static void main(String[] args) {
        try {
            buildLair();
            System.out.println("Cerberus Lair NBT structure generated successfully!");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void buildLair() throws Exception {
        int W = 35; // Width (X)
        int H = 18; // Height (Y)
        int L = 45; // Length (Z)

        // Palette Registry
        List<String> paletteList = new ArrayList<>();
        Map<String, Integer> paletteMap = new HashMap<>();

        // Register default air
        autoRegisterState(paletteList, paletteMap, "minecraft:air");
        // Air is the first string registered, so autoRegisterState gives it index 0; registering
        // anything before it would break this constant, the fill below and the air skip when
        // writing blocks.
        final int ID_AIR = 0;

        // Grid of block state IDs
        int[][][] grid = new int[W][H][L];

        // Initialize empty space
        for (int x = 0; x < W; x++) {
            for (int y = 0; y < H; y++) {
                for (int z = 0; z < L; z++) {
                    grid[x][y][z] = ID_AIR;
                }
            }
        }

        // Label & Register Palette Keys
        int ID_POL_BLACKSTONE_BRICKS = getStateId(paletteList, paletteMap, "minecraft:polished_blackstone_bricks");
        int ID_CRACKED_BLACKSTONE = getStateId(paletteList, paletteMap, "minecraft:cracked_polished_blackstone_bricks");
        int ID_CHISELED_BLACKSTONE = getStateId(paletteList, paletteMap, "minecraft:chiseled_polished_blackstone");
        int ID_CRYING_OBSIDIAN = getStateId(paletteList, paletteMap, "minecraft:crying_obsidian");
        int ID_OBSIDIAN = getStateId(paletteList, paletteMap, "minecraft:obsidian");
        int ID_MAGMA = getStateId(paletteList, paletteMap, "minecraft:magma_block");
        int ID_LAVA = getStateId(paletteList, paletteMap, "minecraft:lava[level=0]");
        int ID_SOUL_SOIL = getStateId(paletteList, paletteMap, "minecraft:soul_soil");
        int ID_SOUL_FIRE = getStateId(paletteList, paletteMap, "minecraft:soul_fire");
        int ID_SOUL_LANTERN = getStateId(paletteList, paletteMap, "minecraft:soul_lantern[hanging=true]");
        int ID_CHAIN = getStateId(paletteList, paletteMap, "minecraft:chain[axis=y]");
        int ID_BONE_BLOCK = getStateId(paletteList, paletteMap, "minecraft:bone_block[axis=y]");
        int ID_BONE_BLOCK_X = getStateId(paletteList, paletteMap, "minecraft:bone_block[axis=x]");
        // Registered in the palette although no grid cell uses it
        getStateId(paletteList, paletteMap, "minecraft:bone_block[axis=z]");
        int ID_GILDED_BLACKSTONE = getStateId(paletteList, paletteMap, "minecraft:gilded_blackstone");
        int ID_SMOOTH_BASALT = getStateId(paletteList, paletteMap, "minecraft:smooth_basalt[axis=y]");
        int ID_IRON_BARS = getStateId(paletteList, paletteMap, "minecraft:iron_bars");
        int ID_GOLD_BLOCK = getStateId(paletteList, paletteMap, "minecraft:gold_block");
        int ID_NETHERITE_BLOCK = getStateId(paletteList, paletteMap, "minecraft:netherite_block");
        int ID_ANCIENT_DEBRIS = getStateId(paletteList, paletteMap, "minecraft:ancient_debris[axis=y]");

        // Every random block comes from this one stream, consumed first by the shell loops and
        // then by the pillar loop, so adding, removing or reordering a nextInt call changes every
        // later random choice.
        Random rand = new Random(133742L);

        // 1. Room Shell: floor, roof and outer walls (Width X, Length Z)
        for (int x = 0; x < W; x++) {
            for (int z = 0; z < L; z++) {
                // Ground layer (Y=0-1) with random variation
                for (int y = 0; y <= 1; y++) {
                    int block = ID_POL_BLACKSTONE_BRICKS;
                    // r runs from 0 to 9, so cracked, gilded and crying obsidian each take 10% of
                    // floor cells and plain bricks take 70%.
                    int r = rand.nextInt(10);
                    if (r == 0) block = ID_CRACKED_BLACKSTONE;
                    else if (r == 1) block = ID_GILDED_BLACKSTONE;
                    else if (r == 2) block = ID_CRYING_OBSIDIAN;
                    grid[x][y][z] = block;
                }
                // Roof layer (Y=16-17)
                for (int y = 16; y < H; y++) {
                    int block = ID_POL_BLACKSTONE_BRICKS;
                    if (rand.nextInt(6) == 0) block = ID_CRACKED_BLACKSTONE;
                    grid[x][y][z] = block;
                }
                // Outer Walls (X=0-1, X=W-2-W-1, Z=0-1, Z=L-2-L-1)
                if (x <= 1 || x >= W - 2 || z <= 1 || z >= L - 2) {
                    for (int y = 2; y <= 15; y++) {
                        int block = ID_POL_BLACKSTONE_BRICKS;
                        // Four special outcomes at 1/12 each leave plain bricks in 8 of 12 cases.
                        int r = rand.nextInt(12);
                        if (r == 0) block = ID_CRACKED_BLACKSTONE;
                        else if (r == 1) block = ID_CHISELED_BLACKSTONE;
                        else if (r == 2) block = ID_CRYING_OBSIDIAN;
                        else if (r == 3) block = ID_MAGMA;
                        grid[x][y][z] = block;
                    }
                }
            }
        }

        // 2. Boss Arena Entrance (Z=0 to Z=2)
        for (int x = 14; x <= 20; x++) {
            // This pass runs after the shell so it can cut through it: x 14–20 and y 2–8 give a
            // 7×7 opening, and z 0–2 clears both wall layers plus one inner row.
            for (int y = 2; y <= 8; y++) {
                for (int z = 0; z <= 2; z++) {
                    grid[x][y][z] = ID_AIR; // Open archway entrance
                }
            }
        }
        // Archway vertical bones
        for (int y = 2; y <= 9; y++) {
            // The posts sit at x 13 and 21, just outside the opening, and rise to y 9, where the
            // lintel below spans x 14–20.
            grid[13][y][0] = ID_BONE_BLOCK;
            grid[21][y][0] = ID_BONE_BLOCK;
        }
        // Archway horizontal bones
        for (int x = 14; x <= 20; x++) {
            grid[x][9][0] = ID_BONE_BLOCK_X;
        }

        // 3. Side lava channels with magma and iron bars
        for (int z = 6; z <= 38; z++) {
            // Lava goes at y 1, replacing floor cells, so the channels are sunk into the ground.
            // The right side mirrors the left through x' = 34 − x: lava 4,5 → 30,29, magma 3 → 31,
            // bars 6 → 28.
            grid[4][1][z] = ID_LAVA;
            grid[5][1][z] = ID_LAVA;
            grid[3][2][z] = ID_MAGMA;
            grid[6][2][z] = ID_IRON_BARS;

            grid[29][1][z] = ID_LAVA;
            grid[30][1][z] = ID_LAVA;
            grid[31][2][z] = ID_MAGMA;
            grid[28][2][z] = ID_IRON_BARS;
        }

        // 4. Hanging Chains and pillars
        int[][] pillarCenters = new int[][]{{9, 12}, {25, 12}, {9, 32}, {25, 32}};
        for (int[] p : pillarCenters) {
            int px = p[0];
            int pz = p[1];
            // Build pillars
            for (int y = 2; y <= 15; y++) {
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        int block = ID_POL_BLACKSTONE_BRICKS;
                        if (y == 2 || y == 15) block = ID_CHISELED_BLACKSTONE;
                        else if (y == 3 || y == 14) block = ID_GILDED_BLACKSTONE;
                        else if (y == 8 || y == 9) block = ID_CRYING_OBSIDIAN;
                        else if (rand.nextInt(8) == 0) block = ID_MAGMA;
                        grid[px + dx][y][pz + dz] = block;
                    }
                }
            }
            // Hanging chains (Y=14 down to Y=6)
            for (int y = 6; y <= 14; y++) {
                grid[px + 2][y][pz] = ID_CHAIN;
                grid[px - 2][y][pz] = ID_CHAIN;
                grid[px][y][pz + 2] = ID_CHAIN;
                grid[px][y][pz - 2] = ID_CHAIN;
            }
            // Lanterns hang one block below the lowest chain link at y 6.
            grid[px + 2][5][pz] = ID_SOUL_LANTERN;
            grid[px - 2][5][pz] = ID_SOUL_LANTERN;
            grid[px][5][pz + 2] = ID_SOUL_LANTERN;
            grid[px][5][pz - 2] = ID_SOUL_LANTERN;
        }

        // 5. Arena Rib Cage (Z=8, 18, 28, 38)
        int[] ribZ = new int[]{8, 18, 28, 38};
        // The posts at x 7 and 27 and the beams at y 15 frame each rib, and a center chain at x 17
        // ends in a lantern at y 6.
        for (int rz : ribZ) {
            for (int y = 10; y <= 15; y++) {
                grid[7][y][rz] = ID_BONE_BLOCK;
                grid[27][y][rz] = ID_BONE_BLOCK;
            }
            for (int x = 8; x <= 13; x++) {
                grid[x][15][rz] = ID_BONE_BLOCK_X;
            }
            for (int x = 21; x <= 26; x++) {
                grid[x][15][rz] = ID_BONE_BLOCK_X;
            }
            for (int cy = 7; cy <= 15; cy++) {
                grid[17][cy][rz] = ID_CHAIN;
            }
            grid[17][6][rz] = ID_SOUL_LANTERN;
        }

        // 6. Raised Throne Dais (X=11-23, Z=28-40)
        for (int x = 11; x <= 23; x++) {
            for (int z = 28; z <= 40; z++) {
                grid[x][2][z] = ID_SMOOTH_BASALT;
            }
        }
        for (int x = 13; x <= 21; x++) {
            for (int z = 30; z <= 38; z++) {
                grid[x][3][z] = ID_POL_BLACKSTONE_BRICKS;
            }
        }
        for (int x = 15; x <= 19; x++) {
            for (int z = 32; z <= 36; z++) {
                grid[x][4][z] = ID_CRYING_OBSIDIAN;
            }
        }

        // 7. Back Wall Tribunal (Z=38-39)
        for (int y = 4; y <= 12; y++) {
            grid[14][y][38] = ID_OBSIDIAN;
            grid[20][y][38] = ID_OBSIDIAN;
            // Even heights (4, 6, 8, 10, 12) get gilded blackstone and odd heights (5, 7, 9, 11)
            // get gold, which gives a striped column.
            grid[17][y][39] = y % 2 == 0 ? ID_GILDED_BLACKSTONE : ID_GOLD_BLOCK;
        }

        // 8. Flanker Soul fire braziers
        int[][] brazierPos = new int[][]{{12, 29}, {22, 29}, {12, 39}, {22, 39}};
        // All four braziers sit inside the dais footprint, so their y 2 chiseled block overwrites
        // basalt placed in pass 6. Soul soil and then soul fire are stacked on it.
        for (int[] bp : brazierPos) {
            int bx = bp[0];
            int bz = bp[1];
            grid[bx][2][bz] = ID_CHISELED_BLACKSTONE;
            grid[bx][3][bz] = ID_SOUL_SOIL;
            grid[bx][4][bz] = ID_SOUL_FIRE;
        }

        // 9. Loot Reward Corner (X=3-4, Z=41-42)
        grid[3][2][41] = ID_GOLD_BLOCK;
        grid[4][2][41] = ID_GILDED_BLACKSTONE;
        grid[3][3][41] = ID_ANCIENT_DEBRIS;
        grid[3][2][42] = ID_BONE_BLOCK;
        grid[4][2][42] = ID_NETHERITE_BLOCK;

        // Mirroring treasure corner (X=30-31)
        grid[31][2][41] = ID_GOLD_BLOCK;
        grid[30][2][41] = ID_GILDED_BLACKSTONE;
        grid[31][3][41] = ID_ANCIENT_DEBRIS;
        grid[31][2][42] = ID_BONE_BLOCK;
        grid[30][2][42] = ID_NETHERITE_BLOCK;

        // ----------------------------------------------------
        // NBT Structure writing
        // ----------------------------------------------------
        CompoundTag root = new CompoundTag();
        // The game reads DataVersion to decide whether stored data needs upgrading; here it is a
        // fixed integer.
        root.putInt("DataVersion", 3955);

        // Size IntArray
        root.put("size", new IntArrayTag(new int[]{W, H, L}));

        // Palette list
        ListTag paletteNbt = new ListTag();
        // List position equals the registered id, which keeps each block's state index pointing at
        // the right palette entry.
        for (String blockStateStr : paletteList) {
            CompoundTag stateTag = parseBlockStateStringToNbt(blockStateStr);
            paletteNbt.add(stateTag);
        }
        root.put("palette", paletteNbt);

        // Blocks list
        ListTag blocksListNbt = new ListTag();
        for (int x = 0; x < W; x++) {
            for (int y = 0; y < H; y++) {
                for (int z = 0; z < L; z++) {
                    int state = grid[x][y][z];
                    // Only non-air cells get entries, so cells cleared back to air, such as the
                    // entrance, produce no block entry.
                    if (state != ID_AIR) {
                        CompoundTag blockEntry = new CompoundTag();
                        blockEntry.put("pos", new IntArrayTag(new int[]{x, y, z}));
                        blockEntry.putInt("state", state);
                        blocksListNbt.add(blockEntry);
                    }
                }
            }
        }
        root.put("blocks", blocksListNbt);

        // Entities list
        ListTag entitiesNbt = new ListTag();
        root.put("entities", entitiesNbt);

        // Write NBT structure to resources/data/examplemod/structures/cerberus_lair.nbt
        File outFile = new File("src/main/resources/data/examplemod/structures/cerberus_lair.nbt");
        outFile.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(outFile)) {
            // writeCompressed writes the root tag gzip-compressed.
            NbtIo.writeCompressed(root, fos);
        }

        System.out.println("Wrote NBT structure to " + outFile.getAbsolutePath() + " (Blocks count: " + blocksListNbt.size() + ")");
    }

    /**
     * Simple pass-through to autoRegisterState, giving the same lookup-or-add behavior.
     */
    private static int getStateId(List<String> paletteList, Map<String, Integer> paletteMap, String blockStateStr) {
        return autoRegisterState(paletteList, paletteMap, blockStateStr);
    }

    private static int autoRegisterState(List<String> paletteList, Map<String, Integer> paletteMap, String blockStateStr) {
        // A repeated string returns its existing id and adds no new entry.
        if (paletteMap.containsKey(blockStateStr)) {
            return paletteMap.get(blockStateStr);
        }
        // Taking the list size before adding keeps ids dense and equal to list positions: 0, 1, 2,
        // and so on.
        int id = paletteList.size();
        paletteList.add(blockStateStr);
        paletteMap.put(blockStateStr, id);
        return id;
    }

    private static CompoundTag parseBlockStateStringToNbt(String stateStr) {
        CompoundTag tag = new CompoundTag();
        // A string with no brackets becomes a tag holding only Name.
        if (!stateStr.contains("[")) {
            tag.putString("Name", stateStr);
            return tag;
        }

        // Uses the first '[' and the first ']'. For example, "minecraft:chain[axis=y]" gives Name
        // "minecraft:chain" and Properties {axis: "y"}, and level=0 on lava is stored as the
        // string "0".
        int bracketOpen = stateStr.indexOf('[');
        int bracketClose = stateStr.indexOf(']');
        String name = stateStr.substring(0, bracketOpen);
        String propsStr = stateStr.substring(bracketOpen + 1, bracketClose);

        tag.putString("Name", name);
        CompoundTag propsTag = new CompoundTag();

        String[] pairs = propsStr.split(",");
        for (String pair : pairs) {
            String[] kv = pair.split("=");
            // A pair that does not split into exactly two parts on '=' is skipped without error.
            if (kv.length == 2) {
                propsTag.putString(kv[0].trim(), kv[1].trim());
            }
        }
        tag.put("Properties", propsTag);
        return tag;
    }
}

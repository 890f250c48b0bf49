/*
 * Generates a gzip-compressed NBT structure file for a 35×18×45 lair by painting palette indices
 * into a 3D grid and then writing the grid out. buildLair registers block-state strings through
 * getOrAdd, which keeps paletteList and paletteMap in step so that each string's list position is
 * its id. The drawing passes then write those ids into grid, and a later pass overwrites whatever
 * an earlier one placed. The writer emits the palette through writeBlockStateCompound, every
 * non-air cell as a pos/state entry, and one entity, then saves identical bytes to two resource
 * paths. A fixed-seed Random makes every run produce the same blocks.
 */
package com.example.examplemod.scratch;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

public class BuildCerberusLairPureNbt {
    /**
     * Entry point; the success message prints only if buildLair returns without throwing, and any
     * exception is reported as a stack trace.
     */
    public static void main(String[] args) {
        try {
            buildLair();
            System.out.println("CERBERUS LAIR NBT STRUCTURE WITH CERBERUS BOSS REBUILT SUCCESSFULLY!");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void buildLair() throws Exception {
        // Grid dimensions, indexed as grid[x][y][z]; these same values are written as the "size"
        // list, so they must stay in step with the grid.
        int W = 35;
        int H = 18;
        int L = 45;

        List<String> paletteList = new ArrayList<>();
        Map<String, Integer> paletteMap = new HashMap<>();

        // Air is registered first so that it takes palette index 0, which is the value the grid
        // starts with and the value the writer skips.
        paletteList.add("minecraft:air");
        paletteMap.put("minecraft:air", 0);
        int ID_AIR = 0;

        // Every cell starts as air; cells that no later pass writes stay absent from the "blocks"
        // list.
        int[][][] grid = new int[W][H][L];
        for (int x = 0; x < W; x++) {
            for (int y = 0; y < H; y++) {
                for (int z = 0; z < L; z++) {
                    grid[x][y][z] = ID_AIR;
                }
            }
        }

        int ID_POL_BLACKSTONE_BRICKS = getOrAdd(paletteList, paletteMap, "minecraft:polished_blackstone_bricks");
        int ID_CRACKED_BLACKSTONE = getOrAdd(paletteList, paletteMap, "minecraft:cracked_polished_blackstone_bricks");
        int ID_CHISELED_BLACKSTONE = getOrAdd(paletteList, paletteMap, "minecraft:chiseled_polished_blackstone");
        int ID_CRYING_OBSIDIAN = getOrAdd(paletteList, paletteMap, "minecraft:crying_obsidian");
        int ID_OBSIDIAN = getOrAdd(paletteList, paletteMap, "minecraft:obsidian");
        int ID_MAGMA = getOrAdd(paletteList, paletteMap, "minecraft:magma_block");
        int ID_LAVA = getOrAdd(paletteList, paletteMap, "minecraft:lava[level=0]");
        int ID_SOUL_SOIL = getOrAdd(paletteList, paletteMap, "minecraft:soul_soil");
        int ID_SOUL_FIRE = getOrAdd(paletteList, paletteMap, "minecraft:soul_fire");
        int ID_SOUL_LANTERN = getOrAdd(paletteList, paletteMap, "minecraft:soul_lantern[hanging=true]");
        int ID_CHAIN = getOrAdd(paletteList, paletteMap, "minecraft:chain[axis=y]");
        int ID_BONE_BLOCK = getOrAdd(paletteList, paletteMap, "minecraft:bone_block[axis=y]");
        int ID_BONE_BLOCK_X = getOrAdd(paletteList, paletteMap, "minecraft:bone_block[axis=x]");
        int ID_GILDED_BLACKSTONE = getOrAdd(paletteList, paletteMap, "minecraft:gilded_blackstone");
        int ID_SMOOTH_BASALT = getOrAdd(paletteList, paletteMap, "minecraft:smooth_basalt[axis=y]");
        int ID_IRON_BARS = getOrAdd(paletteList, paletteMap, "minecraft:iron_bars");
        int ID_GOLD_BLOCK = getOrAdd(paletteList, paletteMap, "minecraft:gold_block");
        int ID_NETHERITE_BLOCK = getOrAdd(paletteList, paletteMap, "minecraft:netherite_block");
        int ID_ANCIENT_DEBRIS = getOrAdd(paletteList, paletteMap, "minecraft:ancient_debris[axis=y]");

        // The seed is fixed, and draws happen in loop order, so adding, removing or reordering any
        // rand call changes the random block choice for every later draw.
        Random rand = new Random(133742L);

        // Floor, ceiling and walls
        for (int x = 0; x < W; x++) {
            for (int z = 0; z < L; z++) {
                // Floor layers y=0 and y=1: nextInt(10) gives a 70% chance of plain bricks and 10%
                // each for cracked, gilded and crying obsidian.
                for (int y = 0; y <= 1; y++) {
                    int block = ID_POL_BLACKSTONE_BRICKS;
                    int r = rand.nextInt(10);
                    if (r == 0)
                        block = ID_CRACKED_BLACKSTONE;
                    else if (r == 1)
                        block = ID_GILDED_BLACKSTONE;
                    else if (r == 2)
                        block = ID_CRYING_OBSIDIAN;
                    grid[x][y][z] = block;
                }
                // Ceiling layers run from y=16 to H-1=17, with a 1-in-6 chance of cracked bricks.
                for (int y = 16; y < H; y++) {
                    int block = ID_POL_BLACKSTONE_BRICKS;
                    if (rand.nextInt(6) == 0)
                        block = ID_CRACKED_BLACKSTONE;
                    grid[x][y][z] = block;
                }
                // Columns within two cells of any edge (x≤1 or x≥33, z≤1 or z≥43) get a wall from
                // y=2 to y=15, making the walls two blocks thick.
                if (x <= 1 || x >= W - 2 || z <= 1 || z >= L - 2) {
                    for (int y = 2; y <= 15; y++) {
                        int block = ID_POL_BLACKSTONE_BRICKS;
                        int r = rand.nextInt(12);
                        if (r == 0)
                            block = ID_CRACKED_BLACKSTONE;
                        else if (r == 1)
                            block = ID_CHISELED_BLACKSTONE;
                        else if (r == 2)
                            block = ID_CRYING_OBSIDIAN;
                        else if (r == 3)
                            block = ID_MAGMA;
                        grid[x][y][z] = block;
                    }
                }
            }
        }

        // Entrance Gate
        for (int x = 14; x <= 20; x++) {
            for (int y = 2; y <= 8; y++) {
                for (int z = 0; z <= 2; z++) {
                    grid[x][y][z] = ID_AIR;
                }
            }
        }
        // Bone frame around the opening: side posts at x=13 and x=21 up to y=9, joined by an
        // x-axis lintel at y=9.
        for (int y = 2; y <= 9; y++) {
            grid[13][y][0] = ID_BONE_BLOCK;
            grid[21][y][0] = ID_BONE_BLOCK;
        }
        for (int x = 14; x <= 20; x++) {
            grid[x][9][0] = ID_BONE_BLOCK_X;
        }

        // Rivers of Lava
        for (int z = 6; z <= 38; z++) {
            grid[4][1][z] = ID_LAVA;
            grid[5][1][z] = ID_LAVA;
            grid[3][2][z] = ID_MAGMA;
            grid[6][2][z] = ID_IRON_BARS;

            grid[29][1][z] = ID_LAVA;
            grid[30][1][z] = ID_LAVA;
            grid[31][2][z] = ID_MAGMA;
            grid[28][2][z] = ID_IRON_BARS;
        }

        // Ancient Temple Pillars
        int[][] pillarCenters = {
                { 9, 12 }, { 25, 12 },
                { 9, 32 }, { 25, 32 }
        };
        // Each pillar is a 3×3 column from y=2 up to y=15, directly below the ceiling; the height
        // bands take priority over the magma roll.
        for (int[] p : pillarCenters) {
            int px = p[0];
            int pz = p[1];
            for (int y = 2; y <= 15; y++) {
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        int block = ID_POL_BLACKSTONE_BRICKS;
                        if (y == 2 || y == 15)
                            block = ID_CHISELED_BLACKSTONE;
                        else if (y == 3 || y == 14)
                            block = ID_GILDED_BLACKSTONE;
                        else if (y == 8 || y == 9)
                            block = ID_CRYING_OBSIDIAN;
                        else if (rand.nextInt(8) == 0)
                            block = ID_MAGMA;
                        grid[px + dx][y][pz + dz] = block;
                    }
                }
            }
            // Chains hang two cells out from the pillar centre on all four sides, from y=14 down
            // to y=6; for the pillar at (9,12) these are x=7 and x=11 at z=12, plus z=10 and z=14
            // at x=9.
            for (int y = 6; y <= 14; y++) {
                grid[px + 2][y][pz] = ID_CHAIN;
                grid[px - 2][y][pz] = ID_CHAIN;
                grid[px][y][pz + 2] = ID_CHAIN;
                grid[px][y][pz - 2] = ID_CHAIN;
            }
            // The hanging lanterns sit at y=5, one cell below the lowest chain link.
            grid[px + 2][5][pz] = ID_SOUL_LANTERN;
            grid[px - 2][5][pz] = ID_SOUL_LANTERN;
            grid[px][5][pz + 2] = ID_SOUL_LANTERN;
            grid[px][5][pz - 2] = ID_SOUL_LANTERN;
        }

        // Bone Ribcages on the side walls
        int[] ribZ = { 8, 18, 28, 38 };
        for (int rz : ribZ) {
            // Each rib is a bone post at x=7 and x=27 from y=10 to 15, plus an x-axis beam at y=15
            // reaching toward the middle; the gap from x=14 to x=20 holds a chain.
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
            // The lantern hangs at y=6, below the chain that runs from y=7 to y=15.
            grid[17][6][rz] = ID_SOUL_LANTERN;
        }

        // Raised Centerish Arena Platform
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
        for (int y = 4; y <= 12; y++) {
            grid[14][y][38] = ID_OBSIDIAN;
            grid[20][y][38] = ID_OBSIDIAN;
            // Even y gives gilded blackstone and odd y gives gold, so the column alternates
            // starting with gilded at y=4 and gold at y=5.
            grid[17][y][39] = (y % 2 == 0) ? ID_GILDED_BLACKSTONE : ID_GOLD_BLOCK;
        }

        // Braziers
        int[][] brazierPos = {
                { 12, 29 }, { 22, 29 },
                { 12, 39 }, { 22, 39 }
        };
        // Written after the platform, so each brazier base replaces the basalt at its corner
        // position (x=12 or 22, z=29 or 39).
        for (int[] bp : brazierPos) {
            int bx = bp[0];
            int bz = bp[1];
            grid[bx][2][bz] = ID_CHISELED_BLACKSTONE;
            grid[bx][3][bz] = ID_SOUL_SOIL;
            grid[bx][4][bz] = ID_SOUL_FIRE;
        }

        // Loot Cache
        grid[3][2][41] = ID_GOLD_BLOCK;
        grid[4][2][41] = ID_GILDED_BLACKSTONE;
        grid[3][3][41] = ID_ANCIENT_DEBRIS;
        grid[3][2][42] = ID_BONE_BLOCK;
        grid[4][2][42] = ID_NETHERITE_BLOCK;

        grid[31][2][41] = ID_GOLD_BLOCK;
        grid[30][2][41] = ID_GILDED_BLACKSTONE;
        grid[31][3][41] = ID_ANCIENT_DEBRIS;
        grid[31][2][42] = ID_BONE_BLOCK;
        grid[30][2][42] = ID_NETHERITE_BLOCK;

        // Write GZIP compressed NBT binary file
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Closing the DataOutputStream also closes the GZIPOutputStream, which writes the gzip
        // trailer into baos.
        try (DataOutputStream dos = new DataOutputStream(new GZIPOutputStream(baos))) {
            // The root is a named compound; writeUTF writes a two-byte length followed by modified
            // UTF-8, which matches NBT string encoding.
            dos.writeByte(10); // TAG_Compound
            dos.writeUTF("");

            dos.writeByte(3); // TAG_Int
            dos.writeUTF("DataVersion");
            dos.writeInt(3955);

            // A list header is the element type byte followed by an int count, then the bare
            // elements with no names or type bytes.
            dos.writeByte(9); // TAG_List
            dos.writeUTF("size");
            dos.writeByte(3); // TAG_Int
            dos.writeInt(3);
            dos.writeInt(W);
            dos.writeInt(H);
            dos.writeInt(L);

            dos.writeByte(9); // TAG_List
            dos.writeUTF("palette");
            dos.writeByte(10); // TAG_Compound
            dos.writeInt(paletteList.size());
            for (String blockStr : paletteList) {
                writeBlockStateCompound(dos, blockStr);
            }

            // The list header needs its element count before any element is written, so non-air
            // cells are counted in a separate pass first.
            int nonAirCount = 0;
            for (int x = 0; x < W; x++) {
                for (int y = 0; y < H; y++) {
                    for (int z = 0; z < L; z++) {
                        if (grid[x][y][z] != ID_AIR)
                            nonAirCount++;
                    }
                }
            }

            dos.writeByte(9); // TAG_List
            dos.writeUTF("blocks");
            dos.writeByte(10); // TAG_Compound
            dos.writeInt(nonAirCount);

            // This must visit the same cells as the counting pass, otherwise the declared count
            // and the written elements disagree.
            for (int x = 0; x < W; x++) {
                for (int y = 0; y < H; y++) {
                    for (int z = 0; z < L; z++) {
                        int state = grid[x][y][z];
                        if (state == ID_AIR)
                            continue;

                        dos.writeByte(9); // TAG_List
                        dos.writeUTF("pos");
                        dos.writeByte(3); // TAG_Int
                        dos.writeInt(3);
                        dos.writeInt(x);
                        dos.writeInt(y);
                        dos.writeInt(z);

                        dos.writeByte(3); // TAG_Int
                        dos.writeUTF("state");
                        // state is the palette index, which is the cell's position in paletteList
                        // as written above.
                        dos.writeInt(state);

                        dos.writeByte(0); // TAG_End
                    }
                }
            }

            // entities: TAG_List of Compound containing 1 Cerberus Boss!
            dos.writeByte(9); // TAG_List
            dos.writeUTF("entities");
            dos.writeByte(10); // TAG_Compound
            dos.writeInt(1); // 1 Entity

            // The entity stands at the centre of block (17,5,34), on top of the crying obsidian
            // tier at y=4; blockPos is the floored whole-block form of pos.
            dos.writeByte(9); // TAG_List pos
            dos.writeUTF("pos");
            dos.writeByte(6); // TAG_Double
            dos.writeInt(3);
            dos.writeDouble(17.5);
            dos.writeDouble(5.0);
            dos.writeDouble(34.5);

            dos.writeByte(9); // TAG_List blockPos
            dos.writeUTF("blockPos");
            dos.writeByte(3); // TAG_Int
            dos.writeInt(3);
            dos.writeInt(17);
            dos.writeInt(5);
            dos.writeInt(34);

            dos.writeByte(10); // TAG_Compound nbt
            dos.writeUTF("nbt");
            dos.writeByte(8); // TAG_String id
            dos.writeUTF("id");
            dos.writeUTF("examplemod:cerberus");
            // The nested compound holds only the entity id string before it is closed.
            dos.writeByte(0); // TAG_End nbt compound

            dos.writeByte(0); // TAG_End entity compound
            dos.writeByte(0); // TAG_End root
        }

        // Read only after the try block has closed the streams, so the bytes include the finished
        // gzip data.
        byte[] nbtBytes = baos.toByteArray();
        // SAVE TO BOTH STRUCTURE PATHS!
        File outFile1 = new File("src/main/resources/data/examplemod/structure/cerberus_lair.nbt");
        // mkdirs creates any missing parent directories before the file is opened.
        outFile1.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(outFile1)) {
            fos.write(nbtBytes);
        }

        File outFile2 = new File("src/main/resources/data/examplemod/structures/cerberus_lair.nbt");
        outFile2.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(outFile2)) {
            fos.write(nbtBytes);
        }

        System.out.println("Saved Cerberus Lair with Cerberus Boss NBT to " + outFile1.getAbsolutePath());
    }

    /**
     * Returns the existing id for a repeated string; otherwise the new id equals the list size
     * before appending, e.g. the first call after air returns 1.
     */
    private static int getOrAdd(List<String> paletteList, Map<String, Integer> paletteMap, String stateStr) {
        if (paletteMap.containsKey(stateStr)) {
            return paletteMap.get(stateStr);
        }
        int id = paletteList.size();
        paletteList.add(stateStr);
        paletteMap.put(stateStr, id);
        return id;
    }

    private static void writeBlockStateCompound(DataOutputStream dos, String stateStr) throws IOException {
        String name;
        Map<String, String> properties = new HashMap<>();
        // Splits "name[k=v,...]" at the first '[' and first ']'; for example
        // "minecraft:chain[axis=y]" gives the name "minecraft:chain" and properties {axis=y}.
        if (!stateStr.contains("[")) {
            name = stateStr;
        } else {
            int bracketOpen = stateStr.indexOf('[');
            int bracketClose = stateStr.indexOf(']');
            name = stateStr.substring(0, bracketOpen);
            String propsStr = stateStr.substring(bracketOpen + 1, bracketClose);
            for (String pair : propsStr.split(",")) {
                String[] kv = pair.split("=");
                // A pair that does not split into exactly one key and one value is left out of
                // properties.
                if (kv.length == 2) {
                    properties.put(kv[0].trim(), kv[1].trim());
                }
            }
        }

        dos.writeByte(8); // TAG_String
        dos.writeUTF("Name");
        dos.writeUTF(name);

        // Properties are written only when at least one pair was parsed, so plain names such as
        // "minecraft:air" carry just Name.
        if (!properties.isEmpty()) {
            dos.writeByte(10); // TAG_Compound
            dos.writeUTF("Properties");
            for (Map.Entry<String, String> prop : properties.entrySet()) {
                dos.writeByte(8); // TAG_String
                dos.writeUTF(prop.getKey());
                dos.writeUTF(prop.getValue());
            }
            dos.writeByte(0); // TAG_End
        }

        // Closes this palette entry's compound; the palette list supplies no separate per-element
        // terminator.
        dos.writeByte(0); // TAG_End
    }
}

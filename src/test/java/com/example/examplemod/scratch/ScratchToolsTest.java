/*
 * Tests each asset tool by writing its input files under the working directory, running its main
 * with no arguments, and checking what it wrote or printed. at resolves every path, and write
 * creates parent folders before writing bytes or UTF-8 text. stdout swaps System.out to capture a
 * tool's printing, and json parses an output file. png and gltf build small inputs whose values
 * can be traced by hand into the expected output numbers. readTag decodes the gzip NBT output so
 * its structure can be checked.
 */
package com.example.examplemod.scratch;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;

/**
 * One test per asset job S1..S7: each runs a tool's main in surefire's working directory
 * (target/run), on input written here, and checks what the tool wrote or printed.
 */
class ScratchToolsTest {
    /**
     * Lets a lambda call a tool's main, which may throw checked exceptions that Runnable could
     * not.
     */
    interface Main {
        void run() throws Exception;
    }

    /** Resolves a tool's relative path (also "C:/Users/...") against the working directory. */
    static Path at(String path) {
        // An empty path turns into the absolute working directory, and the given path is resolved
        // against it.
        return Paths.get("").toAbsolutePath().resolve(path);
    }

    static Path write(String path, byte[] data) throws IOException {
        Path p = at(path);
        // Creating the parent folders first lets a test write to a deep path in a fresh working
        // directory.
        Files.createDirectories(p.getParent());
        return Files.write(p, data);
    }

    static Path write(String path, String text) throws IOException {
        return write(path, text.getBytes("UTF-8"));
    }

    static JsonObject json(String path) throws IOException {
        return JsonParser.parseString(Files.readString(at(path))).getAsJsonObject();
    }

    static String stdout(Main main) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush is on and the encoding matches the later toString, so all captured text is
        // decoded the same way.
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            main.run();
        } finally {
            // Restored in finally, so a tool that throws still gives System.out back for the rest
            // of the run.
            System.setOut(old);
        }
        return buf.toString("UTF-8");
    }

    static byte[] png(int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        // Only the top-left pixel is set; in a new ARGB image every other pixel is zero, which
        // means fully transparent.
        img.setRGB(0, 0, 0xFFFF0000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A glTF with one node "body" and animation "fly_walk": times [0, 1], translations (0,0,0), (0.25,0.5,0). */
    static String gltf() {
        // Holds 32 bytes, or 8 floats: the first 8 bytes are the two keyframe times, and the next
        // 24 are two 3-float translations.
        ByteBuffer b = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
        for (float f : new float[]{0, 1, 0, 0, 0, 0.25f, 0.5f, 0}) b.putFloat(f);
        String uri = "data:application/octet-stream;base64," + Base64.getEncoder().encodeToString(b.array());
        // componentType 5126 is the glTF code for a 32-bit float. View 0 covers bytes 0 to 7 as
        // times, and view 1 starts at byte 8 and spans 24 bytes as VEC3 values.
        return "{\"buffers\":[{\"byteLength\":32,\"uri\":\"" + uri + "\"}],"
                + "\"bufferViews\":[{\"buffer\":0,\"byteLength\":8},{\"buffer\":0,\"byteOffset\":8,\"byteLength\":24}],"
                + "\"accessors\":[{\"bufferView\":0,\"componentType\":5126,\"count\":2,\"type\":\"SCALAR\"},"
                + "{\"bufferView\":1,\"componentType\":5126,\"count\":2,\"type\":\"VEC3\"}],"
                + "\"nodes\":[{\"name\":\"body\"}],"
                + "\"animations\":[{\"name\":\"fly_walk\",\"samplers\":[{\"input\":0,\"output\":1}],"
                + "\"channels\":[{\"sampler\":0,\"target\":{\"node\":0,\"path\":\"translation\"}}]}]}";
    }

    /**
     * The download folder the glTF tools read from, kept relative to the working directory through
     * at.
     */
    static final String HADES = "C:/Users/devuser/Downloads/3d_Ripper_Pro_v108/Downloads/";
    /**
     * The mod's asset root, where the tools write their output.
     */
    static final String ASSETS = "src/main/resources/assets/examplemod/";

    @Test
    void s1InspectGltfBufferPrintsEmbeddedBuffer() throws Exception {
        write(HADES + "ArtistA/01- Hades/4d863b2a161544229a7cb250c8d89785.gltf", gltf());
        String out = stdout(() -> InspectGLTFBuffer.main(new String[0]));
        assertTrue(out.contains("Buffers count: 1"), out);
        assertTrue(out.contains("Buffer 0: byteLength=32, uri starts with: data:application/octet-stream;base64,"), out);
    }

    @Test
    void s2GenerateCerberusIconsWritesFour64pxIcons() throws Exception {
        String[] names = {"cerberus_z", "cerberus_x", "cerberus_c", "cerberus_v"};
        // Deleting old icons first makes sure the checks below see files this run wrote.
        for (String n : names) Files.deleteIfExists(at(ASSETS + "textures/gui/icons/" + n + ".png"));
        String out = stdout(() -> GenerateCerberusIcons.main(new String[0]));
        assertTrue(out.contains("GENERATED SUCCESSFULLY"), out);
        for (String n : names) {
            BufferedImage img = ImageIO.read(at(ASSETS + "textures/gui/icons/" + n + ".png").toFile());
            assertEquals(64, img.getWidth());
            assertEquals(64, img.getHeight());
            // Shifting right by 24 without sign leaves the alpha byte, so the centre must be at
            // least partly opaque while the corner stays at 0.
            assertTrue((img.getRGB(32, 32) >>> 24) > 0, n + " is empty in the middle");
            assertEquals(0, img.getRGB(0, 0) >>> 24, n + " corner should stay transparent");
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void s3BuildCerberusLairNbtWritesParsableStructure() throws Exception {
        Path nbt = at("src/main/resources/data/examplemod/structures/cerberus_lair.nbt");
        Files.deleteIfExists(nbt);
        String out = stdout(() -> BuildCerberusLairNbt.main(new String[0]));
        assertTrue(out.contains("generated successfully"), out);
        Map<String, Object> root;
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(Files.newInputStream(nbt)))) {
            // An NBT root is tag type 10, a compound, followed by its name, which here must be
            // empty.
            assertEquals(10, in.readByte());
            assertEquals("", in.readUTF());
            root = (Map<String, Object>) readTag(10, in);
            // read returns -1 only at the end of the stream, so any bytes after the root compound
            // fail the test.
            assertEquals(-1, in.read(), "data after the root compound");
        }
        assertEquals(3955, root.get("DataVersion"));
        // Each block position checked below must lie inside these dimensions.
        assertArrayEquals(new int[]{35, 18, 45}, (int[]) root.get("size"));
        List<Object> palette = (List<Object>) root.get("palette");
        assertEquals("minecraft:air", ((Map<String, Object>) palette.get(0)).get("Name"));
        List<Object> blocks = (List<Object>) root.get("blocks");
        assertFalse(blocks.isEmpty());
        assertTrue(out.contains("Blocks count: " + blocks.size() + ")"), out);
        for (Object o : blocks) {
            Map<String, Object> b = (Map<String, Object>) o;
            int[] pos = (int[]) b.get("pos");
            int state = (Integer) b.get("state");
            assertTrue(pos[0] < 35 && pos[1] < 18 && pos[2] < 45, "pos out of size");
            // State 0 is air in the palette, so a state above 0 means air blocks are left out of
            // the block list.
            assertTrue(state > 0 && state < palette.size(), "state not in palette or air");
        }
        // An empty entities list reads back as an empty ArrayList, which List.equals treats as
        // equal to List.of().
        assertEquals(List.of(), root.get("entities"));
    }

    /** Reads one NBT payload of the tag types the structure uses. */
    static Object readTag(int type, DataInputStream in) throws IOException {
        // Tag ids follow the NBT format: 1 byte, 3 int, 8 string, 9 list, 10 compound, 11 int
        // array. Any other type throws, so output that uses more types fails the test.
        switch (type) {
            case 1: return in.readByte();
            case 3: return in.readInt();
            // readUTF reads a 2-byte length and then modified UTF-8, which is the layout of an NBT
            // string.
            case 8: return in.readUTF();
            case 9: {
                int itemType = in.readByte();
                List<Object> list = new ArrayList<>();
                // A list stores one element type byte and then an int count; a count of 0 or less
                // gives an empty list.
                for (int i = in.readInt(); i > 0; i--) list.add(readTag(itemType, in));
                return list;
            }
            case 10: {
                Map<String, Object> map = new LinkedHashMap<>();
                // A compound lists named tags until a type byte of 0, the end tag, which is
                // consumed and not stored.
                for (int t = in.readByte(); t != 0; t = in.readByte()) {
                    String key = in.readUTF();
                    map.put(key, readTag(t, in));
                }
                return map;
            }
            case 11: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return a;
            }
            default: throw new IOException("unexpected tag type " + type);
        }
    }

    @Test
    void s4AdjustHadesScaleAndHeightLowersHipInPlace() throws Exception {
        String anim = ASSETS + "animations/entity/hades.animation.json";
        // Two bones are given: the hip, whose y values should be lowered, and the arm, which
        // should not change.
        write(anim, "{\"format_version\":\"1.8.0\",\"animations\":{\"walk\":{\"bones\":{"
                + "\"hip_135\":{\"position\":{\"0.0\":[1,72.5,3],\"1.0\":[0,10,0]}},"
                + "\"arm\":{\"position\":{\"0.0\":[0,80,0]}}}}}}");
        // The tool writes a copy into this folder, so the folder is created first.
        Files.createDirectories(at("C:/Users/devuser/Downloads"));
        String out = stdout(() -> AdjustHadesScaleAndHeight.main(new String[0]));
        assertTrue(out.contains("lowered to ground level"), out);
        JsonObject bones = json(anim).getAsJsonObject("animations").getAsJsonObject("walk").getAsJsonObject("bones");
        JsonObject hip = bones.getAsJsonObject("hip_135").getAsJsonObject("position");
        // Going from 72.5 to 16.5 is a drop of 56 with x and z kept. At the 1.0 key, 10 - 56 gives
        // -46, so the expected 0 means the value is clamped at zero.
        assertEquals(JsonParser.parseString("[1.0,16.5,3.0]"), hip.get("0.0"));
        assertEquals(JsonParser.parseString("[0.0,0.0,0.0]"), hip.get("1.0"), "never below 0");
        assertEquals(80, bones.getAsJsonObject("arm").getAsJsonObject("position").getAsJsonArray("0.0").get(1).getAsInt());
        // The copy must match the rewritten file byte for byte.
        assertEquals(Files.readString(at(anim)), Files.readString(at("C:/Users/devuser/Downloads/hades.animation.json")));
    }

    @Test
    void s4ReconstructCleanOldHadesKeepsABoneWithoutCubes() throws Exception {
        write("C:/Users/devuser/.gemini/antigravity/brain/1cb7e426-f1d2-4784-822f-b206c75d4d0e/.user_uploaded/media_1788016789156.json",
                "{\"minecraft:geometry\":[{\"bones\":[{\"name\":\"body\"},{\"name\":\"chest\",\"cubes\":[{\"origin\":[0,20,0],\"size\":[8,9,4]}]}]}]}");
        Files.createDirectories(at("C:/Users/devuser/Downloads"));
        ReconstructCleanOldHades.main(new String[0]);
        JsonArray bones = json("C:/Users/devuser/Downloads/eski_hades_duzeltilmis.geo.json").getAsJsonArray("minecraft:geometry")
                .get(0).getAsJsonObject().getAsJsonArray("bones");
        // The output bones sit one index past the input bones: the cube-less input bone comes out
        // with an empty cubes array at index 1.
        assertEquals(0, bones.get(1).getAsJsonObject().getAsJsonArray("cubes").size());
        // The chest bone keeps its single cube at index 2.
        assertEquals(1, bones.get(2).getAsJsonObject().getAsJsonArray("cubes").size());
    }

    @Test
    void s5GltfToGeckoLibConvertsTranslationTrack() throws Exception {
        // Uses the same glTF as s1, placed in a different subfolder of the download folder.
        write(HADES + "SomeArtist/01- Hades/4d863b2a161544229a7cb250c8d89785.gltf", gltf());
        String anim = ASSETS + "animations/entity/hades.animation.json";
        Files.createDirectories(at(anim).getParent());
        Files.createDirectories(at("C:/Users/devuser/Downloads"));
        // Deleting the old output means the JSON parsed below is what this run wrote.
        Files.deleteIfExists(at(anim));
        String out = stdout(() -> GLTFToGeckoLib.main(new String[0]));
        assertTrue(out.contains("Decoded 1 buffers.") && out.contains("Loaded 1 nodes."), out);
        JsonObject anims = json(anim).getAsJsonObject("animations");
        JsonObject walk = anims.getAsJsonObject("walk");
        assertEquals(anims.get("fly_walk"), walk, "fly_walk is aliased as walk");
        // The length equals the last keyframe time, 1.
        assertEquals(1.0, walk.get("animation_length").getAsDouble());
        JsonObject pos = walk.getAsJsonObject("bones").getAsJsonObject("body").getAsJsonObject("position");
        // Keyframe times are written with two decimals, so time 0 becomes the key "0.00".
        assertEquals(JsonParser.parseString("[0.0,0.0,0.0]"), pos.get("0.00"));
        // Translation (0.25, 0.5, 0) times 16 gives (4, 8, 0).
        assertEquals(JsonParser.parseString("[4.0,8.0,0.0]"), pos.get("1.00"), "glTF units times 16");
    }

    @Test
    void s5FixCerberusModelBakesTheRotationIntoCubesOnly() throws Exception {
        String dir = "C:/Users/modder/Downloads/3d_Ripper_Pro_v108/Downloads/WOLLAND/01- Minecraft.Cerberus/";
        // Only the file's presence is needed here; its pixels are not checked.
        write(dir + "176f2c244477417caebf1bb1d5ab8fbc_RGB_gltf_embedded_0.png", png(4, 4));
        ByteBuffer b = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        // Two VEC3 positions for the paw mesh: (0,0,0) and (1,0.5,0).
        for (float f : new float[]{0, 0, 0, 1, 0.5f, 0}) b.putFloat(f);
        write(dir + "dba8f54f31cc42c48b55e5336bb2f962_Textured.gltf", "{\"buffers\":[{\"uri\":\"data:application/octet-stream;base64,"
                + Base64.getEncoder().encodeToString(b.array()) + "\"}],\"bufferViews\":[{\"buffer\":0,\"byteLength\":24}],"
                + "\"accessors\":[{\"bufferView\":0,\"componentType\":5126,\"count\":2,\"type\":\"VEC3\"}],"
                + "\"meshes\":[{\"primitives\":[{\"attributes\":{\"POSITION\":0}}]}],"
                + "\"nodes\":[{\"name\":\"leg\",\"rotation\":[0,0,0.70710678,0.70710678],\"children\":[1]},{\"name\":\"paw\",\"mesh\":0}]}");
        FixCerberusModelAndTextures.main(new String[0]);
        JsonObject leg = json(ASSETS + "geo/entity/cerberus.geo.json").getAsJsonArray("minecraft:geometry")
                .get(0).getAsJsonObject().getAsJsonArray("bones").get(1).getAsJsonObject();
        // At index 1 is the leg bone; the turn is expected on its cubes rather than as a bone
        // rotation.
        assertFalse(leg.has("rotation"), "the cube below already holds the 90 degrees");
        // Times 16, the paw points are (0,0,0) and (16,8,0). A 90 degree turn about Z maps (x,y)
        // to (-y,x), so (16,8) becomes (-8,16), and the lowest corner is (-8,0,0).
        assertEquals(JsonParser.parseString("[-8.0,0.0,0.0]"), leg.getAsJsonArray("cubes").get(0).getAsJsonObject().get("origin"));
    }

    @Test
    void s6ExportDesertGolemAssetsConvertsBbmodel() throws Exception {
        byte[] tex = png(4, 4);
        write("C:/Users/devuser/Desktop/Desert_Golem_Animated.bbmodel", "{"
                + "\"textures\":[{\"source\":\"data:image/png;base64," + Base64.getEncoder().encodeToString(tex) + "\"}],"
                + "\"elements\":[{\"uuid\":\"c1\",\"name\":\"torso\",\"from\":[-2,0,-2],\"to\":[2,4.2,2],"
                + "\"origin\":[0,1,0],\"rotation\":[0,45,0],\"faces\":{\"north\":{\"uv\":[0,0,4,3]}}}],"
                + "\"outliner\":[{\"name\":\"body\",\"origin\":[0,2,0],\"children\":[\"c1\",{\"name\":\"head\",\"children\":[]}]}],"
                + "\"animations\":[{\"name\":\"walk\",\"loop\":\"loop\",\"length\":1.5,\"animators\":{\"a\":{\"name\":\"body\","
                + "\"keyframes\":[{\"channel\":\"rotation\",\"time\":0.5,\"data_points\":[{\"x\":\"10\",\"y\":0,\"z\":0}]}]}}}]}");
        String out = stdout(() -> ExportDesertGolemAssets.main(new String[0]));
        // The outliner has two groups, body and head, so two bones are expected next to the one
        // cube.
        assertTrue(out.contains("Parsed cubes: 1") && out.contains("(2 bones)") && out.contains("(1 animations)"), out);
        assertArrayEquals(tex, Files.readAllBytes(at(ASSETS + "textures/entity/desert_golem.png")));

        JsonArray bones = json(ASSETS + "geo/entity/desert_golem.geo.json").getAsJsonArray("minecraft:geometry")
                .get(0).getAsJsonObject().getAsJsonArray("bones");
        JsonObject body = bones.get(0).getAsJsonObject();
        assertEquals(JsonParser.parseString("[0.0,2.0,0.0]"), body.get("pivot"));
        JsonObject cube = body.getAsJsonArray("cubes").get(0).getAsJsonObject();
        assertEquals(JsonParser.parseString("[-2.0,0.0,-2.0]"), cube.get("origin"));
        // Size is to minus from: (2-(-2), 4.2-0, 2-(-2)) = (4, 4.2, 4).
        assertEquals(JsonParser.parseString("[4.0,4.2,4.0]"), cube.get("size"));
        assertEquals(JsonParser.parseString("[0.0,45.0,0.0]"), cube.get("rotation"));
        // The face uv [0,0,4,3] becomes a start of (0,0) and a size of (4-0, 3-0).
        assertEquals(JsonParser.parseString("{\"uv\":[0.0,0.0],\"uv_size\":[4.0,3.0]}"), cube.getAsJsonObject("uv").get("north"));
        // The head group is nested in body, so its bone names body as its parent.
        assertEquals("body", bones.get(1).getAsJsonObject().get("parent").getAsString());

        JsonObject walk = json(ASSETS + "animations/entity/desert_golem.animation.json")
                .getAsJsonObject("animations").getAsJsonObject("animation.desert_golem.walk");
        assertTrue(walk.get("loop").getAsBoolean());
        assertEquals(1.5, walk.get("animation_length").getAsDouble());
        assertEquals(JsonParser.parseString("{\"vector\":[10.0,0.0,0.0]}"),
                walk.getAsJsonObject("bones").getAsJsonObject("body").getAsJsonObject("rotation").get("0.5"));
    }

    @Test
    void s7ConvertObjToBlockbenchGeckoMakesOneCubePerGroup() throws Exception {
        write("C:/Users/modder/Downloads/texture.png", png(32, 16));
        // The first vertex comes before any object line; body has the next two vertices, and the
        // empty group has none.
        write("C:/Users/modder/Downloads/model.obj",
                "# tiny\nv 9 9 9\no body\nv 0 0 0\nv 0.25 0.5 0.125\nvt 0 1\nvt 0.5 0.5\nf 1 2 2\ng empty\n");
        String out = stdout(() -> ConvertObjToBlockbenchGecko.main(new String[0]));
        // The first vertex is still counted, which makes 3 vertices, and both named groups count,
        // which makes 2.
        assertTrue(out.contains("Parsed OBJ: 3 vertices, 2 groups."), out);
        JsonObject bb = json("C:/Users/modder/Downloads/cerberus_obj_converted.bbmodel");
        assertEquals(JsonParser.parseString("{\"width\":32,\"height\":16}"), bb.get("resolution"));
        assertTrue(bb.getAsJsonArray("textures").get(0).getAsJsonObject().get("source").getAsString()
                .startsWith("data:image/png;base64,"));
        JsonArray elements = bb.getAsJsonArray("elements");
        assertEquals(1, elements.size(), "the group without vertices has no cube");
        JsonObject body = elements.get(0).getAsJsonObject();
        assertEquals("body", body.get("name").getAsString());
        assertEquals(JsonParser.parseString("[0.0,0.0,0.0]"), body.get("from"));
        // The box spans the two vertices declared after "o body": (0.25, 0.5, 0.125) times 16 is
        // (4, 8, 2). The earlier (9,9,9) is not part of it.
        assertEquals(JsonParser.parseString("[4.0,8.0,2.0]"), body.get("to"), "OBJ units times 16");
        assertEquals(JsonParser.parseString("[0.0,0.0,16.0,8.0]"),
                body.getAsJsonObject("faces").getAsJsonObject("up").get("uv"), "V flipped, pixels of 32x16");
        // The outliner's first group must point to the element by that element's uuid.
        assertEquals(body.get("uuid"), bb.getAsJsonArray("outliner").get(0).getAsJsonObject()
                .getAsJsonArray("children").get(0));
    }
}

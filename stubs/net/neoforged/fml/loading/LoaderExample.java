// Stand-in for the mod loader (the host's part, not the mod): loads examplemod as NeoForge would,
// starts the integrated server with one level and logs one player in; main prints what was registered.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class LoaderExample {
    public final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    public final List<String> report = new ArrayList<>();
    public final MinecraftServer server = new MinecraftServer();
    public final Minecraft client = Minecraft.getInstance();
    public Commands commands;
    public ServerPlayer player;

    /** Loads the mod, starts the server and logs the player of this name in, on both sides. */
    public static LoaderExample start(String playerName) throws Exception {
        LoaderExample game = new LoaderExample();
        game.load();
        game.startServer(playerName);
        return game;
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : "Dev").report.forEach(System.out::println);
    }

    private void load() throws Exception {
        List<Class<?>> classes = modClasses();
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(Mod.class)) {
                type.getConstructor(IEventBus.class).newInstance(modBus);
                report.add("mod: " + type.getAnnotation(Mod.class).value());
            }
        }
        for (Class<?> type : classes) {
            EventBusSubscriber sub = type.getAnnotation(EventBusSubscriber.class);
            if (sub != null && Arrays.asList(sub.value()).contains(Dist.CLIENT)) {
                subscribe(type);
            }
        }
        // Only these three registries get a RegisterEvent here; NeoForge posts one for every
        // registry.
        for (var key : List.of(Registries.SOUND_EVENT, Registries.ENTITY_TYPE, Registries.ITEM)) {
            report.add(key + ": " + modBus.post(new RegisterEvent(key)).getRegistered().keySet());
        }
        EntityAttributeCreationEvent attributes = modBus.post(new EntityAttributeCreationEvent());
        attributes.getAttributes().forEach(DefaultAttributes::put);
        report.add("attributes: " + attributes.getAttributes().keySet());
        modBus.post(new RegisterPayloadHandlersEvent());
        report.add("payloads to server: " + PayloadRegistrar.registered(true).size()
                + ", to client: " + PayloadRegistrar.registered(false).size());
        report.add("key mappings: " + modBus.post(new RegisterKeyMappingsEvent()).getMappings());
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(client.getEntityModels()));
        var renderers = modBus.post(new EntityRenderersEvent.RegisterRenderers()).getProviders();
        client.getEntityRenderDispatcher().createRenderers(renderers);
        report.add("entity renderers: " + renderers.keySet());
        modBus.post(new EntityRenderersEvent.AddLayers(client.getEntityRenderDispatcher()));
        modBus.post(new RegisterClientExtensionsEvent());
        // Only the client setup event is posted here; NeoForge also posts FMLCommonSetupEvent
        // before it.
        modBus.post(new FMLClientSetupEvent());
    }

    private void startServer(String playerName) {
        ServerLifecycleHooks.setCurrentServer(server);
        commands = new Commands();
        report.add("commands: " + commands.getDispatcher().getRoot().getChildren().stream()
                .map(node -> node.getName()).toList());
        // The client's level and player exist before the server places its player, so what the
        // server sends at login reaches them.
        client.level = new ClientLevel();
        client.player = new LocalPlayer(client.level, playerName);
        client.level.addFreshEntity(client.player);
        player = new ServerPlayer(server, server.overworld(), playerName);
        server.getPlayerList().placeNewPlayer(player);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(client.player));
        report.add("logged in: " + playerName + (client.screen == null ? "" : ", screen open: "
                + client.screen.getClass().getSimpleName()));
    }

    /** One game tick: the server's, then the client's. */
    public void tick() {
        server.tick();
        syncInventory();
        trackEntities();
        client.tick();
    }

    // As the server's entity tracker: every entity of the server's level but the player gets a client
    // copy of its type with its id, kept where the server's is (position and old position, rotation,
    // motion, synched data, riding) and removed with it. Entities only the client spawned are left alone.
    // The client's player has no movement of its own: it takes the server player's position, old
    // position, motion and on-ground state.
    private final Map<Entity, Entity> copies = new HashMap<>();

    private void trackEntities() {
        copies.keySet().stream().filter(Entity::isRemoved).toList().forEach(gone -> copies.remove(gone).discard());
        for (Entity entity : server.overworld().getAllEntities()) {
            if (entity instanceof ServerPlayer || copies.containsKey(entity)) continue;
            Entity copy = entity.getType().create(client.level);
            copy.setId(entity.getId());
            copy.setUUID(entity.getUUID());
            entity.getEntityData().sendTo(copy.getEntityData(), true);
            copies.put(entity, copy);
            client.level.addFreshEntity(copy);
        }
        copies.forEach((entity, copy) -> {
            copy.setPos(entity.getX(), entity.getY(), entity.getZ());
            copy.xo = entity.xo;
            copy.yo = entity.yo;
            copy.zo = entity.zo;
            copy.setYRot(entity.getYRot());
            copy.setXRot(entity.getXRot());
            copy.yRotO = entity.yRotO;
            copy.xRotO = entity.xRotO;
            copy.setDeltaMovement(entity.getDeltaMovement());
            copy.setOnGround(entity.onGround());
            copy.setNoGravity(entity.isNoGravity());
            entity.getEntityData().sendTo(copy.getEntityData(), false);
            if (entity instanceof LivingEntity living && copy instanceof LivingEntity seen) {
                seen.yBodyRot = living.yBodyRot;
                seen.yBodyRotO = living.yBodyRotO;
                seen.yHeadRot = living.yHeadRot;
                seen.yHeadRotO = living.yHeadRotO;
                seen.setHealth(living.getHealth());
            }
        });
        copies.keySet().forEach(this::ride);
        client.player.setPos(player.getX(), player.getY(), player.getZ());
        client.player.xo = player.xo;
        client.player.yo = player.yo;
        client.player.zo = player.zo;
        client.player.setDeltaMovement(player.getDeltaMovement());
        client.player.setOnGround(player.onGround());
        ride(player);
    }

    // The client's side of a server entity (the local player for the player) rides the client's side of its vehicle.
    private void ride(Entity entity) {
        Entity rider = entity == player ? client.player : copies.get(entity);
        Entity vehicle = entity.getVehicle() instanceof ServerPlayer ? client.player : copies.get(entity.getVehicle());
        if (rider.getVehicle() == vehicle) return;
        if (vehicle == null) rider.stopRiding();
        else rider.startRiding(vehicle);
    }

    // As the server's container sync: each slot of the player that the server changed reaches the client's player.
    private final Map<Integer, ItemStack> sentSlots = new HashMap<>();

    private void syncInventory() {
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            ItemStack sent = sentSlots.getOrDefault(slot, ItemStack.EMPTY);
            if (stack.isEmpty() ? sent.isEmpty() : stack.getItem() == sent.getItem() && stack.getCount() == sent.getCount()) continue;
            sentSlots.put(slot, stack.isEmpty() ? ItemStack.EMPTY : new ItemStack(stack.getItem(), stack.getCount()));
            client.player.getInventory().setItem(slot, stack.isEmpty() ? ItemStack.EMPTY : new ItemStack(stack.getItem(), stack.getCount()));
        }
    }

    /** The player types a command line, as with the chat box. */
    public int command(String line) {
        return commands.performPrefixedCommand(new CommandSourceStack(server, player, player.getPermissionLevel()), line);
    }

    /** The player presses or releases a key of the keyboard: the raw key and the key mappings bound to it. */
    public void key(int glfwKey, boolean down) {
        com.mojang.blaze3d.platform.InputConstants.setKeyDown(glfwKey, down);
    }

    // Each static @SubscribeEvent method goes on the mod bus when its event is a mod-bus event, else on the game bus.
    private void subscribe(Class<?> type) {
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            if (annotation == null || !Modifier.isStatic(method.getModifiers())) continue;
            @SuppressWarnings("unchecked")
            Class<Event> event = (Class<Event>) method.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(event) ? modBus : NeoForge.EVENT_BUS;
            method.setAccessible(true);
            bus.addListener(annotation.priority(), annotation.receiveCanceled(), event, invoker(method));
        }
    }

    private static Consumer<Event> invoker(Method method) {
        return event -> {
            try {
                method.invoke(null, event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException runtime) throw runtime;
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        };
    }

    // The classes of the mod: every class under the folder this loader was loaded from.
    private static List<Class<?>> modClasses() throws IOException, URISyntaxException, ClassNotFoundException {
        Path root = Path.of(LoaderExample.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(p -> p.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                classes.add(Class.forName(name, false, LoaderExample.class.getClassLoader()));
            }
        }
        return classes;
    }
}

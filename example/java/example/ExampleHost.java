// Example host standing in for the game: it loads the mod as a client with an integrated server,
// runs input lines as player actions, ticks the game and prints each rendered frame as text.
package example;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;

import de.bridedor.tdleaderboard.TDLeaderBoard;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * All state lives in the single instance that load creates. The server, the client's player name,
 * the screen last drawn, the mouse position and the last frame persist between run calls, and tick
 * is the only place frame and screenTexts are refreshed.
 */
public final class ExampleHost {
    private static final String MOD_ID = "tdleaderboard";
    /**
     * 50 ms per tick makes 20 ticks per second; tick sleeps whatever is left of it, and wait turns
     * seconds into ticks at this rate.
     */
    private static final long TICK_NANOS = 50_000_000L;
    /**
     * Set by the first load and returned by every later call, so registration runs once.
     */
    private static ExampleHost instance;

    private final Minecraft minecraft = Minecraft.getInstance();
    /**
     * Taken from the RegisterRenderers event; only block entity types with a provider here are
     * drawn by render.
     */
    private final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> rendererProviders;
    /**
     * Filled lazily by renderer(), so each type gets at most one renderer, and later calls reuse
     * it.
     */
    private final Map<BlockEntityType<?>, BlockEntityRenderer<BlockEntity>> renderers = new LinkedHashMap<>();
    /**
     * Null while no server runs; server() turns that into a usage error, and stopServer sets it
     * back to null.
     */
    private MinecraftServer server;
    /** The first name to join a server plays on this client. */
    private String clientName;
    /**
     * Lets render notice a screen change, so a mouse position from a previous screen does not leak
     * into the next.
     */
    private Screen renderedScreen;
    /**
     * -1,-1 means no pointer on the screen. click moves it to a button, and render keeps passing
     * it to the screen until the screen changes.
     */
    private int mouseX = -1;
    private int mouseY = -1;
    /**
     * Texts the open screen drew in the last render; click searches only these, and the list is
     * empty when no screen is open.
     */
    private List<GuiGraphics.DrawnText> screenTexts = List.of();
    /**
     * Text of the last render, which run returns; lines that run no tick return the previous
     * frame.
     */
    private String frame = "";

    private ExampleHost(Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> rendererProviders) {
        this.rendererProviders = rendererProviders;
    }

    /** Loads the mod once per JVM, as the game does at start; a second call returns the same host. */
    public static synchronized ExampleHost load(Path gameDirectory) {
        // A later call ignores its gameDirectory and returns the first host.
        if (instance != null) {
            return instance;
        }
        // Must be set before registerSubscribers, which keeps only subscribers declared for this
        // side.
        FMLEnvironment.dist = Dist.CLIENT;
        IEventBus modBus = BusBuilder.builder().build();
        // The mod gets the bus before any event is posted, so its listeners see every event below;
        // its config lives under the game folder.
        new TDLeaderBoard(modBus, new ModContainer(gameDirectory.resolve("config")));
        // Subscribers are registered before the events below are posted, so their mod-bus handlers
        // receive them too.
        List<String> subscribers = registerSubscribers(modBus);
        // Blocks go first, before the items and block entity types that can refer to them.
        modBus.post(new RegisterEvent(BuiltInRegistries.BLOCK));
        modBus.post(new RegisterEvent(BuiltInRegistries.ITEM));
        modBus.post(new RegisterEvent(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        modBus.post(new RegisterPayloadHandlersEvent());
        // post returns the event, so the entries the mod added can be read back for printing.
        BuildCreativeModeTabContentsEvent tab =
                modBus.post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.FUNCTIONAL_BLOCKS));
        EntityRenderersEvent.RegisterRenderers renderers = modBus.post(new EntityRenderersEvent.RegisterRenderers());
        instance = new ExampleHost(renderers.blockEntityRenderers());

        System.out.println("Example host: the mod loaded as a client with an integrated server");
        System.out.println("  subscribers: " + String.join(", ", subscribers));
        System.out.println("  blocks: " + modKeys(BuiltInRegistries.BLOCK));
        System.out.println("  items: " + modKeys(BuiltInRegistries.ITEM));
        System.out.println("  functional blocks tab: " + tab.entries().stream()
                .map(item -> String.valueOf(BuiltInRegistries.ITEM.getKey(item))).collect(Collectors.joining(", ")));
        // Calling renderer(type) here already creates and caches each renderer, so a failing
        // provider shows up at load time.
        instance.rendererProviders.keySet().forEach(type -> System.out.println("  block entity type "
                + BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type) + ": renderer "
                + instance.renderer(type).getClass().getSimpleName()));
        System.out.println("  payloads to client: " + sortedIds(PayloadRegistrar.TO_CLIENT.keySet()));
        System.out.println("  payloads to server: " + sortedIds(PayloadRegistrar.TO_SERVER.keySet()));
        System.out.println("  client config: " + gameDirectory.resolve("config").resolve(MOD_ID + "-client.toml"));
        return instance;
    }

    /** Registers each class of the mod marked @EventBusSubscriber for this side, as FML's scan does. */
    private static List<String> registerSubscribers(IEventBus modBus) {
        List<String> registered = new ArrayList<>();
        try {
            // Root of the folder the mod's classes were loaded from; class names are derived
            // relative to it.
            Path base = Path.of(TDLeaderBoard.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            List<String> classNames;
            try (Stream<Path> files = Files.walk(base.resolve("de/bridedor"))) {
                // For example, de/bridedor/tdleaderboard/TDLeaderBoard.class loses its
                // six-character .class suffix and its separators become dots, giving
                // de.bridedor.tdleaderboard.TDLeaderBoard. Sorting keeps the registration order
                // the same on every run.
                classNames = files.map(file -> base.relativize(file).toString())
                        .filter(name -> name.endsWith(".class")).sorted()
                        .map(name -> name.substring(0, name.length() - 6).replace(base.getFileSystem().getSeparator(), "."))
                        .toList();
            }
            for (String className : classNames) {
                // Loads without running static initializers just to read the annotation; register
                // then works with the class.
                Class<?> type = Class.forName(className, false, TDLeaderBoard.class.getClassLoader());
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                // value() lists the sides a subscriber wants; with dist set to CLIENT, only
                // subscribers that list CLIENT are registered.
                if (subscriber != null && Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) {
                    boolean modEvents = subscriber.bus() == EventBusSubscriber.Bus.MOD;
                    (modEvents ? modBus : NeoForge.EVENT_BUS).register(type);
                    registered.add(type.getSimpleName() + (modEvents ? " (mod bus)" : " (game bus)"));
                }
            }
        } catch (IOException exception) {
            // A failing scan ends load with an unchecked exception instead of leaving the mod half
            // registered.
            throw new UncheckedIOException(exception);
        } catch (URISyntaxException | ClassNotFoundException exception) {
            throw new IllegalStateException(exception);
        }
        return registered;
    }

    private static String modKeys(Registry<?> registry) {
        // Keeps only ids in the mod's namespace, e.g. tdleaderboard:leaderboard_display but not
        // minecraft:stone.
        return sortedIds(registry.keySet().stream().filter(id -> id.getNamespace().equals(MOD_ID)).toList());
    }

    private static String sortedIds(Collection<ResourceLocation> ids) {
        // An empty collection gives an empty string.
        return ids.stream().map(ResourceLocation::toString).sorted().collect(Collectors.joining(", "));
    }

    /**
     * Starts the integrated server on a world folder (stopping a running one first: ServerStoppingEvent,
     * players removed, client disconnected).
     */
    public void startServer(Path worldDirectory) {
        // A running server is fully stopped first, so startServer can also replace a world.
        stopServer();
        server = new MinecraftServer(worldDirectory);
        // Commands are registered on the new dispatcher before ServerStartedEvent, as at a real
        // server start.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        System.out.println("Integrated server started on " + worldDirectory);
        // The offline import hands its result to the server thread; nothing else queues work before
        // anyone joins, so the first queued task that a tick runs is the import being published.
        boolean published = false;
        // The count is read before each tick, so the tick that runs the published task still
        // happens, then the loop ends. If nothing is queued, it gives up after 40 ticks, i.e. 2 s.
        for (int tick = 0; tick < 40 && !published; tick++) {
            published = server.getPendingTasksCount() > 0;
            tick();
        }
    }

    public void stopServer() {
        // Calling it with no server, e.g. after quit, does nothing.
        if (server == null) {
            return;
        }
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        server.getPlayerList().getPlayers().forEach(server.getPlayerList()::remove);
        // Disconnecting only when a client player exists lets a server whose client never joined
        // stop cleanly.
        if (minecraft.player != null) {
            minecraft.disconnect();
        }
        server = null;
        // Cleared so the first player to join the next server plays on this client.
        clientName = null;
    }

    /**
     * Runs one input line (see main) and returns the frame printed after it (also for blank/comment
     * lines: then it returns "").
     */
    public String run(String line) {
        // Blank lines and '#' comments run no tick and leave frame unchanged.
        String trimmed = line.strip();
        if (trimmed.isEmpty() || trimmed.startsWith("#")) {
            return "";
        }
        try {
            // act only changes state; the ticks that follow let server, client and frame catch up.
            int ticks = act(trimmed, trimmed.split("\\s+"));
            for (int tick = 0; tick < ticks; tick++) {
                tick();
            }
        } catch (UsageError error) {
            return "error: " + error.getMessage();
        }
        // quit has already stopped the server, so there is nothing left to show.
        if (trimmed.equals("quit")) {
            return "";
        }
        StringBuilder printed = new StringBuilder(frame);
        if (minecraft.player != null) {
            // Messages the client player was shown since the last take follow the frame, one per
            // line.
            minecraft.player.takeShownMessages()
                    .forEach(message -> printed.append("message ").append(message).append('\n'));
        }
        return printed.toString().stripTrailing();
    }

    /** Does what the line says and answers how many ticks the game then runs. */
    private int act(String line, String[] words) {
        // Slash lines run as this client's player and fail with a usage error until it has joined.
        if (line.startsWith("/")) {
            server().getCommands().performPrefixedCommand(clientPlayer().createCommandSourceStack(), line);
            return 1;
        }
        switch (words[0]) {
            case "console" -> {
                // The command text is what follows the word console, e.g. console /time set day
                // runs /time set day with the server's own source.
                check(words.length > 1 && words[1].startsWith("/"), "usage: console /<command>");
                server().getCommands().performPrefixedCommand(server().createCommandSourceStack(),
                        line.substring("console".length()).strip());
            }
            case "join" -> {
                check(words.length == 2, "usage: join <name>");
                join(words[1]);
            }
            case "leave" -> {
                check(words.length == 2, "usage: leave <name>");
                ServerPlayer player = onlinePlayer(words[1]);
                // When the client's own player leaves, the client disconnects before the server
                // removes the player.
                if (minecraft.player != null && minecraft.player.getUUID().equals(player.getUUID())) {
                    minecraft.disconnect();
                }
                server().getPlayerList().remove(player);
            }
            case "stat" -> {
                check(words.length == 4, "usage: stat <name> <stat id> <value>");
                ServerPlayer player = onlinePlayer(words[1]);
                // The id goes through statId and the value through number, so a bad word becomes a
                // usage error, not a crash.
                player.getStats().setValue(player, Stats.CUSTOM.get(statId(words[2])), number(words[3]));
            }
            case "tab" -> {
                check(words.length == 1, "usage: tab");
                // Each tab line flips the key, so a second tab releases it; render shows the Tab
                // list while it is held.
                minecraft.options.keyPlayerList.setDown(!minecraft.options.keyPlayerList.isDown());
            }
            case "place" -> {
                // && binds tighter than ||, so this accepts five words, or six when the sixth is
                // stone.
                check(words.length == 5 || words.length == 6 && words[5].equals("stone"),
                        "usage: place <x> <y> <z> <north|south|east|west> [stone]");
                place(position(words), looking(words[4]), words.length == 6);
            }
            case "use" -> {
                check(words.length == 4, "usage: use <x> <y> <z>");
                ServerPlayer player = clientPlayer();
                BlockPos pos = position(words);
                BlockState state = player.serverLevel().getBlockState(pos);
                // A missing block state is reported as a usage error instead of failing in
                // useWithoutItem.
                check(state != null, "there is no block at " + words[1] + " " + words[2] + " " + words[3]);
                // The hit face is the one facing the player, as when clicking the block head-on.
                state.useWithoutItem(player.serverLevel(), player,
                        new BlockHitResult(pos, player.getDirection().getOpposite()));
            }
            case "click" -> {
                check(words.length > 1, "usage: click <text>");
                // The text is lowercased here and click lowercases the labels, so matching ignores
                // case.
                click(line.substring("click".length()).strip().toLowerCase(Locale.ROOT));
            }
            case "esc" -> {
                // With no screen open, esc changes nothing but still runs one tick.
                if (minecraft.screen != null) {
                    minecraft.screen.onClose();
                }
            }
            case "wait" -> {
                check(words.length == 2, "usage: wait <seconds>");
                try {
                    double seconds = Double.parseDouble(words[1]);
                    // A usage error thrown here is not a NumberFormatException, so it passes the
                    // catch unchanged.
                    check(seconds >= 0 && seconds <= 600, "wait takes 0 to 600 seconds");
                    // Rounded to whole ticks: 2.5 s gives 50 ticks, 600 s at most 12000, and 0.02
                    // s gives 0 ticks, so the previous frame is shown.
                    return (int) Math.round(seconds * 20);
                } catch (NumberFormatException exception) {
                    throw new UsageError("not a number of seconds: " + words[1]);
                }
            }
            case "quit" -> {
                // quit runs no tick: the server is gone and run prints nothing for it.
                stopServer();
                return 0;
            }
            default -> throw new UsageError("unknown command: " + words[0]
                    + " (join, leave, stat, /<command>, console, tab, place, use, click, esc, wait, quit)");
        }
        // Every other action runs exactly one tick.
        return 1;
    }

    private void join(String name) {
        // findPlayer ignores case, so Alex and alex count as the same player.
        check(findPlayer(name) == null, name + " is already online");
        // Without a cached profile the UUID is derived from "OfflinePlayer:" plus the name, so the
        // same name gets the same UUID on every run.
        GameProfile profile = server().getProfileCache().get(name).orElseGet(() -> new GameProfile(
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
        // The third argument grows with the online count: 20 for the first player, 35 for the
        // second, 50 for the third.
        ServerPlayer player = new ServerPlayer(server, profile, 20 + 15 * server.getPlayerList().getPlayers().size());
        server.getPlayerList().placeNewPlayer(player);
        // The first name to join becomes the client's and stays so until stopServer clears it.
        if (clientName == null) {
            clientName = profile.getName();
        }
        // Rejoining under the client's name, in any case, connects the client again with a fresh
        // client level.
        if (profile.getName().equalsIgnoreCase(clientName)) {
            minecraft.connect(server, new LocalPlayer(new ClientLevel(), profile));
            // The chunks load on the client; every block the host places carries a block entity.
            server.overworld().blockEntities().forEach(blockEntity -> loadOnClient(blockEntity.getBlockPos()));
        }
    }

    private void place(BlockPos pos, Direction looking, boolean stone) {
        ServerPlayer player = clientPlayer();
        // The stone flag picks between the mod's two display blocks, e.g.
        // tdleaderboard:stone_leaderboard_display.
        Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath(MOD_ID,
                stone ? "stone_leaderboard_display" : "leaderboard_display"));
        // The player's yaw is set to the chosen direction first, so getStateForPlacement sees the
        // player facing that way.
        player.setYRot(looking.toYRot());
        ServerLevel level = player.serverLevel();
        level.setBlock(pos, block.getStateForPlacement(new BlockPlaceContext(level, player, pos)), 3);
        // The host has no chunk sync, so the placed block is copied to the client level at once.
        loadOnClient(pos);
    }

    /** The block and its block entity's update tag reach the client level, as on a chunk load. */
    private void loadOnClient(BlockPos pos) {
        // Reads the server field directly: callers reach this only with a server running and the
        // client connected, so minecraft.level exists.
        ServerLevel serverLevel = server.overworld();
        minecraft.level.setBlock(pos, serverLevel.getBlockState(pos), 3);
        BlockEntity serverBlockEntity = serverLevel.getBlockEntity(pos);
        BlockEntity clientBlockEntity = minecraft.level.getBlockEntity(pos);
        // When either side has no block entity at the position, only the block state is copied.
        if (serverBlockEntity != null && clientBlockEntity != null) {
            clientBlockEntity.handleUpdateTag(serverBlockEntity.getUpdateTag(serverLevel.registryAccess()),
                    minecraft.level.registryAccess());
        }
    }

    /** Clicks the middle of the first button label, in reading order, of the last frame drawn. */
    private void click(String wanted) {
        check(minecraft.screen != null, "no screen is open");
        // Sorting by y, then x, gives reading order. Only texts starting with [ or ( count as
        // buttons, and the match skips that first character, so click sav finds [Save].
        GuiGraphics.DrawnText button = screenTexts.stream()
                .sorted(Comparator.comparingInt(GuiGraphics.DrawnText::y).thenComparingInt(GuiGraphics.DrawnText::x))
                .filter(text -> text.text().startsWith("[") || text.text().startsWith("("))
                .filter(text -> text.text().substring(1).toLowerCase(Locale.ROOT).contains(wanted))
                .findFirst().orElseThrow(() -> new UsageError("no button \"" + wanted + "\" on the screen"));
        // Aims at the label's horizontal middle, e.g. a label at x 100 and 40 px wide gives mouseX
        // 120, and 4 px below its top.
        mouseX = button.x() + minecraft.font.width(button.text()) / 2;
        mouseY = button.y() + 4;
        // Button 0 is the left mouse button; the position stays, so the next frame is drawn with
        // the pointer over this button.
        minecraft.screen.mouseClicked(mouseX, mouseY, 0);
    }

    /** One game tick of 50 ms: the server, then the client, then a frame is drawn. */
    private void tick() {
        long start = System.nanoTime();
        if (server != null) {
            server.tickServer();
        }
        minecraft.tick();
        frame = render();
        // A tick that took longer than 50 ms sleeps not at all, and later ticks do not catch up.
        long rest = TICK_NANOS - (System.nanoTime() - start);
        if (rest > 0) {
            try {
                // The rest is split into milliseconds and nanoseconds, e.g. 12_345_678 ns sleeps
                // 12 ms plus 345_678 ns.
                Thread.sleep(rest / 1_000_000L, (int) (rest % 1_000_000L));
            } catch (InterruptedException exception) {
                // Restores the interrupt flag that catching the exception cleared.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Draws the world's boards, the HUD's Tab list and the open screen, and answers them as text. */
    private String render() {
        StringBuilder text = new StringBuilder();
        List<String> boards = new ArrayList<>();
        List<String> tabList = List.of();
        if (minecraft.level != null) {
            // Only block entities whose type has a renderer provider are drawn; takeWorldTexts
            // collects what each renderer drew, so each board lists only its own texts.
            for (BlockEntity blockEntity : minecraft.level.blockEntities()) {
                BlockEntityRenderer<BlockEntity> renderer = renderer(blockEntity.getType());
                if (renderer != null) {
                    renderer.render(blockEntity, 0.0F, new PoseStack(), new MultiBufferSource() {
                    }, LightTexture.FULL_BRIGHT, 0);
                    boards.add(board(blockEntity, minecraft.font.takeWorldTexts()));
                }
            }
            GuiGraphics hud = new GuiGraphics(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
            // When a handler cancels the vanilla Tab list layer, the texts it drew into hud become
            // the Tab list; otherwise a held key only shows a placeholder line.
            if (NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(VanillaGuiLayers.TAB_LIST, hud)).isCanceled()) {
                tabList = lines(hud.texts());
            } else if (minecraft.options.keyPlayerList.isDown()) {
                tabList = List.of("  (vanilla player list)");
            }
        }
        // A new or closed screen resets the mouse to -1,-1, so no hover carries over.
        if (minecraft.screen != renderedScreen) {
            renderedScreen = minecraft.screen;
            mouseX = -1;
            mouseY = -1;
        }
        // Cleared on every render, so click never finds a button of a screen that has closed.
        screenTexts = List.of();
        if (minecraft.screen != null) {
            GuiGraphics graphics = new GuiGraphics(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
            minecraft.screen.render(graphics, mouseX, mouseY, 0.0F);
            screenTexts = graphics.texts();
            text.append("screen: ").append(minecraft.screen.getTitle().getString())
                    .append(" (").append(minecraft.screen.getClass().getSimpleName()).append(")\n");
            lines(screenTexts).forEach(line -> text.append(line).append('\n'));
            text.append("  narration: ").append(minecraft.screen.getNarrationMessage().getString()).append('\n');
        }
        if (!tabList.isEmpty()) {
            text.append("tab list:\n");
            tabList.forEach(line -> text.append(line).append('\n'));
        }
        // Boards are printed last, after the screen and the Tab list, in the order the client
        // level yields them.
        boards.forEach(text::append);
        return text.toString();
    }

    /**
     * The provider registered for a type builds a renderer for that type's block entities, so the
     * cast lets render pass any BlockEntity; types without a provider give null.
     */
    @SuppressWarnings("unchecked")
    private BlockEntityRenderer<BlockEntity> renderer(BlockEntityType<?> type) {
        BlockEntityRendererProvider<?> provider = rendererProviders.get(type);
        return provider == null ? null : renderers.computeIfAbsent(type, ignored -> (BlockEntityRenderer<BlockEntity>)
                provider.create(new BlockEntityRendererProvider.Context(minecraft.font)));
    }

    private static String board(BlockEntity blockEntity, List<Font.DrawnText> texts) {
        BlockPos pos = blockEntity.getBlockPos();
        String state = blockEntity.getBlockState().toString();
        // The header joins the block's registry id with the part of the state string from its '['
        // on, i.e. the property list.
        StringBuilder text = new StringBuilder("board ")
                .append(BuiltInRegistries.BLOCK.getKey(blockEntity.getBlockState().getBlock()))
                .append(state.substring(state.indexOf('[')))
                .append(" at ").append(pos.getX()).append(' ').append(pos.getY()).append(' ').append(pos.getZ())
                .append(":\n");
        texts.forEach(drawn -> text.append("  | ").append(drawn.text()).append('\n'));
        return text.toString();
    }

    /** Texts grouped into lines by y; within a line each text starts at its x in 6 px columns. */
    private static List<String> lines(List<GuiGraphics.DrawnText> texts) {
        // A TreeMap orders rows by y from top to bottom.
        Map<Integer, List<GuiGraphics.DrawnText>> rows = new TreeMap<>();
        texts.forEach(text -> rows.computeIfAbsent(text.y(), ignored -> new ArrayList<>()).add(text));
        List<String> lines = new ArrayList<>();
        for (List<GuiGraphics.DrawnText> row : rows.values()) {
            StringBuilder line = new StringBuilder();
            row.sort(Comparator.comparingInt(GuiGraphics.DrawnText::x));
            for (GuiGraphics.DrawnText text : row) {
                // The column is x divided by CHARACTER_WIDTH, but at least one past the line so
                // far. With width 6, "A" at x 12 lands in column 2 ("  A"), and "BC" at x 18 would
                // land in column 3 but is pushed to 4, giving "  A BC". Negative x counts as 0.
                int column = Math.max(Math.max(0, text.x()) / Font.CHARACTER_WIDTH,
                        line.length() == 0 ? 0 : line.length() + 1);
                line.append(" ".repeat(column - line.length())).append(text.text());
            }
            lines.add("  |" + line);
        }
        return lines;
    }

    /**
     * A missing server becomes a usage error that run prints, instead of a null pointer exception.
     */
    private MinecraftServer server() {
        check(server != null, "no server is running");
        return server;
    }

    /**
     * Returns the first player whose name matches, ignoring case, or null.
     */
    private ServerPlayer findPlayer(String name) {
        return server().getPlayerList().getPlayers().stream()
                .filter(player -> player.getGameProfile().getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    private ServerPlayer onlinePlayer(String name) {
        ServerPlayer player = findPlayer(name);
        check(player != null, name + " is not online");
        return player;
    }

    /**
     * Needs both a connected client and its player still online on the server.
     */
    private ServerPlayer clientPlayer() {
        check(minecraft.player != null, "this client's player is not online (the first to join plays here)");
        return onlinePlayer(clientName);
    }

    private static BlockPos position(String[] words) {
        return new BlockPos(number(words[1]), number(words[2]), number(words[3]));
    }

    /**
     * Accepts only the four horizontal directions, by their exact lowercase names.
     */
    private static Direction looking(String word) {
        return Stream.of(Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST)
                .filter(direction -> direction.getName().equals(word)).findFirst()
                .orElseThrow(() -> new UsageError("not a direction (north, south, east, west): " + word));
    }

    private static ResourceLocation statId(String word) {
        try {
            // An id without a namespace, such as deaths, takes the default minecraft namespace.
            return ResourceLocation.parse(word);
        } catch (IllegalArgumentException exception) {
            throw new UsageError("not a statistic id: " + word);
        }
    }

    private static int number(String word) {
        try {
            return Integer.parseInt(word);
        } catch (NumberFormatException exception) {
            throw new UsageError("not a whole number: " + word);
        }
    }

    private static void check(boolean condition, String message) {
        if (!condition) {
            throw new UsageError(message);
        }
    }

    /** A line the host can't run; it is printed as one line and the host goes on. */
    private static final class UsageError extends RuntimeException {
        private UsageError(String message) {
            // The message is all the host prints, so suppression and the stack trace are turned
            // off.
            super(message, null, false, false);
        }
    }

    /**
     * `mvn -q compile exec:java [-Dexec.args=<world folder>]`: world defaults to example/world, game
     * folder target/example-game; reads stdin lines, prints each frame; ends at `quit` or end of
     * input (then stops the server). Lines ('#' starts a comment): {@code join <name>},
     * {@code leave <name>}, {@code stat <name> <stat id> <value>}, {@code /<command>} (as this
     * client's player), {@code console /<command>}, {@code tab}, {@code place <x> <y> <z>
     * <north|south|east|west> [stone]}, {@code use <x> <y> <z>}, {@code click <text>}, {@code esc},
     * {@code wait <seconds>}, {@code quit}.
     */
    public static void main(String[] args) throws IOException {
        // Log lines go to standard output in a short form, so they interleave with the frames; this
        // must be set before any logger is created (and the level too: a quiet Maven sets it to error).
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        System.setProperty("org.slf4j.simpleLogger.showThreadName", "false");
        System.setProperty("org.slf4j.simpleLogger.showShortLogName", "true");
        System.setProperty("org.slf4j.simpleLogger.levelInBrackets", "true");
        // The event bus logs through log4j's API, which has no implementation here: its simple
        // logger writes to standard output too.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        System.setProperty("org.apache.logging.log4j.simplelog.logFile", "system.out");
        // Standard output is rewrapped as auto-flushing UTF-8, so frames and log lines appear in
        // order and non-ASCII text prints intact.
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        Path world = Path.of(args.length > 0 ? args[0] : "example/world");
        Path gameDirectory = Path.of("target", "example-game");
        // A fresh game folder each run, so every run starts from the default client preferences.
        if (Files.isDirectory(gameDirectory)) {
            try (Stream<Path> files = Files.walk(gameDirectory)) {
                // Reverse order lists each file before its parent folder, so every folder is
                // already empty when it is deleted.
                for (Path file : files.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(file);
                }
            }
        }
        ExampleHost host = load(gameDirectory);
        host.startServer(world);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            // Input is echoed before its output: comment lines as they are, other lines after ">
            // ", blank lines not at all.
            if (!line.isBlank()) {
                System.out.println(line.strip().startsWith("#") ? line : "> " + line);
            }
            String printed = host.run(line);
            if (!printed.isEmpty()) {
                System.out.println(printed);
            }
            // quit ends reading at once; its stopServer has already run, so the one below does
            // nothing, while at end of input it stops the server.
            if (line.strip().equals("quit")) {
                break;
            }
        }
        host.stopServer();
        Path config = gameDirectory.resolve("config").resolve(MOD_ID + "-client.toml");
        System.out.println("client config saved in " + config + ":");
        Files.readAllLines(config).forEach(line -> System.out.println("  " + line));
    }
}

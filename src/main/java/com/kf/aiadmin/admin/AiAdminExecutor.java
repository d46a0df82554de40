/*
 * Carries out a parsed admin request on the server and returns the text lines to show the
 * operator. execute switches on the request type and hands the args to one handler; each handler
 * checks its args, replies with a usage or error line and stops on bad input, or else changes the
 * world and replies with a success line. isErrorLine and severityOf grade those replies only by
 * how each line starts, so a handler's failure text must begin with one of the listed prefixes to
 * be graded as an error. actionTitle, actionTarget and actionSummary build the result card's
 * labels from the same request. The only state shared between calls is none; build helpers share a
 * per-call placed-block counter passed down from executeBuild.
 */
package com.kf.aiadmin.admin;

import dev.architectury.platform.Mod;
import dev.architectury.platform.Platform;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Translates a {@link AiAdminRequest} into world actions and returns output lines to show the
 * operator.
 */
public final class AiAdminExecutor {
    private AiAdminExecutor() {}

    /**
     * The type string must match a case label exactly, since it is not lowercased here. Every
     * branch, and every path inside each handler, adds at least one line, so the list returned is
     * never empty.
     */
    public static List<String> execute(class_3222 operator, AiAdminRequest request) {
        List<String> response = new ArrayList<>();
        switch (request.type()) {
            case "give" -> response.addAll(executeGive(operator, request.args()));
            case "gamemode" -> response.addAll(executeGameMode(operator, request.args()));
            case "teleport" -> response.addAll(executeTeleport(operator, request.args()));
            case "kick" -> response.addAll(executeKick(operator, request.args()));
            case "setblock" -> response.addAll(executeSetBlock(operator, request.args()));
            case "fill" -> response.addAll(executeFill(operator, request.args()));
            case "build" -> response.addAll(executeBuild(operator, request.args()));
            case "spawn", "summon" -> {
                // No args or an online player's name: teleport to world spawn; otherwise spawn the
                // given entity type
                if (request.args().isEmpty() || resolvePlayer(operator.field_13995, request.args().get(0)) != null) {
                    response.addAll(executeSpawn(operator, request.args()));
                } else {
                    // Reached only when the first arg names no online player, so an entity id that
                    // equals an online player's name sends that player to spawn instead of
                    // spawning anything.
                    response.addAll(executeSpawnEntity(operator, request.args()));
                }
            }
            case "where" -> response.addAll(executeWhere(operator));
            case "biome" -> response.addAll(executeBiome(operator));
            case "modlist" -> response.addAll(executeModList());
            case "help" -> response.addAll(executeHelp());
            // This text starts with "Unknown ", so isErrorLine grades it as an error.
            default -> response.add("Unknown request. Type 'help' for a list of commands the AI understands.");
        }
        return response;
    }

    /* ------------------------------------------------------------------ */
    /* Result classification + card metadata                               */
    /* ------------------------------------------------------------------ */

    /** Card severity values. */
    public static final byte SEVERITY_INFO = 0;
    /**
     * Returned by severityOf for a non-empty result in which no line matched isErrorLine.
     */
    public static final byte SEVERITY_SUCCESS = 1;
    /**
     * Returned as soon as any single line matches isErrorLine, even if other lines report success.
     */
    public static final byte SEVERITY_ERROR = 2;

    /** True when an output line looks like a failure/usage message rather than a successful result. */
    public static boolean isErrorLine(String line) {
        // A null line is not an error, and severityOf still counts it as content.
        if (line == null) {
            return false;
        }
        // Matching is on the lowercased start of the line only: "Player 'p1' is not online."
        // matches through "player '", while "Note: spawning 60 entities may cause lag." matches
        // nothing and stays a non-error.
        String l = line.toLowerCase(Locale.ROOT);
        return l.startsWith("usage:")
                || l.startsWith("invalid ")
                || l.startsWith("unknown ")
                || l.startsWith("unknown request")
                || l.startsWith("player '")
                || l.startsWith("count must be")
                || l.startsWith("region too large")
                || l.startsWith("cannot parse")
                || l.startsWith("could not spawn")
                || l.startsWith("the overworld is not loaded")
                // Local-AI outcome lines.
                || l.startsWith("(the ai")
                || l.startsWith("(download failed")
                || l.startsWith("(failed to")
                || l.startsWith("(could not")
                || l.startsWith("(no response")
                || l.startsWith("(shaders are only");
    }

    /** Overall severity of an executor result: error if any line errored, success if there were lines. */
    public static byte severityOf(List<String> lines) {
        // Examples: ["Gave 1 x minecraft:diamond to p1."] gives SUCCESS; ["Usage: ...", "Example:
        // ..."] gives ERROR at the first line; an empty list gives INFO.
        boolean any = false;
        for (String line : lines) {
            if (isErrorLine(line)) {
                return SEVERITY_ERROR;
            }
            any = true;
        }
        return any ? SEVERITY_SUCCESS : SEVERITY_INFO;
    }

    /**
     * Maps an action key ("give", "gamemode", ...) to a short display title for the result card.
     * Unknown keys fall back to a neutral label.
     */
    public static String actionTitle(String type) {
        // A null type is turned into the empty string because a switch on a null String throws;
        // the empty string then falls to "REQUEST".
        return switch (type == null ? "" : type) {
            case "give" -> "GIVE ITEM";
            case "gamemode" -> "SET GAME MODE";
            case "teleport" -> "TELEPORT PLAYER";
            case "setblock" -> "PLACE BLOCK";
            case "fill" -> "FILL REGION";
            case "build" -> "BUILD STRUCTURE";
            case "spawn" -> "SPAWN ENTITY";
            case "where" -> "LOCATION QUERY";
            case "kick" -> "KICK PLAYER";
            case "biome" -> "BIOME INFO";
            case "modlist" -> "MOD LIST";
            case "help" -> "HELP";
            default -> "REQUEST";
        };
    }

    /** Best-effort target name pulled from the parsed args (empty when there isn't one). */
    public static String actionTarget(AiAdminRequest request) {
        return switch (request.type()) {
            // These handlers all read args[0] as the name of the player acted on, so it doubles as
            // the card's target.
            case "give", "gamemode", "teleport", "kick" ->
                    request.args().isEmpty() ? "" : request.args().get(0);
            // For spawn, the first arg is an entity id or the name of the player sent to spawn. With
            // no args, the target is empty.
            case "spawn" -> request.args().isEmpty() ? "" : request.args().get(0);
            default -> "";
        };
    }

    /** A one-line, human summary of the action (title plus its parsed args) for the card. */
    public static String actionSummary(AiAdminRequest request) {
        // With no args the summary is only the title, e.g. "HELP"; otherwise it is the title, " -
        // " and request.argsToString().
        String args = request.argsToString();
        return args.isEmpty() ? actionTitle(request.type()) : actionTitle(request.type()) + " - " + args;
    }

    /* ------------------------------------------------------------------ */
    /* Helpers                                                             */
    /* ------------------------------------------------------------------ */

    /** Looks up an online player by name; null when not online. */
    private static class_3222 resolvePlayer(MinecraftServer server, String name) {
        // Callers treat a null result as "not online" and report it with a line starting "Player
        // '", which isErrorLine grades as an error.
        return server.method_3760().method_14566(name);
    }

    /** give <player> <item> [count] [enchant_list] */
    private static List<String> executeGive(class_3222 operator, List<String> args) {
        List<String> out = new ArrayList<>();
        MinecraftServer server = operator.field_13995;

        // The example line is built from the operator's own name, e.g. "give <operator name>
        // minecraft:diamond 64 sharpness:5".
        if (args.size() < 2) {
            out.add("Usage: give <player> <item_id> [count] [enchant:level,...]");
            out.add("Example: give " + operator.method_7334().getName() + " minecraft:diamond 64 sharpness:5");
            return out;
        }

        class_3222 target = resolvePlayer(server, args.get(0));
        if (target == null) {
            out.add("Player '" + args.get(0) + "' is not online.");
            return out;
        }

        String itemId = args.get(1);
        // A bare id gets the minecraft namespace: "diamond" becomes "minecraft:diamond", while
        // "mymod:gem" is kept as is.
        if (!itemId.contains(":")) {
            itemId = "minecraft:" + itemId;
        }
        var id = class_2960.method_12829(itemId);
        // method_12829 gives null for text it cannot parse, reported apart from a well-formed id
        // that the item registry does not hold.
        if (id == null) {
            out.add("Invalid item id: " + args.get(1));
            return out;
        }
        Optional<class_1792> optionalItem = class_7923.field_41178.method_17966(id);
        if (optionalItem.isEmpty()) {
            out.add("Unknown item: " + args.get(1));
            return out;
        }
        class_1792 item = optionalItem.get();

        // Count defaults to 1; a non-numeric third arg stops before any stack is made.
        int count = 1;
        if (args.size() >= 3) {
            try {
                count = Integer.parseInt(args.get(2));
            } catch (NumberFormatException e) {
                out.add("Invalid count: " + args.get(2));
                return out;
            }
        }
        // The range is checked before the cap below, so 0, -3 and 7000 are all rejected and
        // nothing is given.
        if (count <= 0 || count > 6400) {
            out.add("Count must be between 1 and 6400.");
            return out;
        }

        // The stack size is the smaller of the count and 64 times item.method_7882(); if that
        // method returned 1, a request for 100 would make a stack of 64, and the reply reports 64.
        int given = Math.min(count, item.method_7882() * 64);
        class_1799 stack = new class_1799(item, given);

        // Optional 4th arg: enchantment list  -> "sharpness:5,fire_aspect:2"
        if (args.size() >= 4) {
            // The list is split on commas and each entry trimmed, so blank entries from ",," are
            // skipped; each entry is then split on ':' into an id and an optional level. More than
            // two parts, an unparsable or unknown id, or a non-numeric level marks the whole list
            // invalid, and then no item is given at all.
            Map<class_1887, Integer> enchantments = new HashMap<>();
            boolean invalidEnchant = false;
            for (String pair : args.get(3).split(",")) {
                pair = pair.trim();
                if (pair.isEmpty()) {
                    continue;
                }
                String[] kv = pair.split(":");
                if (kv.length < 1 || kv.length > 2) {
                    invalidEnchant = true;
                    break;
                }
                String enchantId = kv[0];
                if (!enchantId.contains(":")) {
                    enchantId = "minecraft:" + enchantId;
                }
                var eid = class_2960.method_12829(enchantId);
                if (eid == null) {
                    invalidEnchant = true;
                    break;
                }
                Optional<class_1887> optionalEnchant = class_7923.field_41176.method_17966(eid);
                if (optionalEnchant.isEmpty()) {
                    invalidEnchant = true;
                    break;
                }
                int level = 1;
                if (kv.length == 2) {
                    try {
                        level = Integer.parseInt(kv[1]);
                    } catch (NumberFormatException e) {
                        invalidEnchant = true;
                        break;
                    }
                }
                // Levels are clamped into 1..255: "sharpness:0" becomes 1 and "sharpness:900"
                // becomes 255. A repeated id keeps the last level, since the map overwrites the
                // earlier entry.
                level = Math.max(1, Math.min(level, 255));
                enchantments.put(optionalEnchant.get(), level);
            }
            if (invalidEnchant) {
                out.add("Invalid enchantment list. Expected format: sharpness:5,mending:1");
                return out;
            }
            // A list made only of blank entries leaves the map empty and the stack unenchanted.
            if (!enchantments.isEmpty()) {
                class_1890.method_8214(enchantments, stack);
            }
        }

        // A false result with a stack that is not empty per method_7960 passes what is left of the
        // stack to method_7328; the success line below is added on every path that gets this far.
        boolean added = target.method_31548().method_7394(stack);
        if (!added && !stack.method_7960()) {
            target.method_7328(stack, false);
        }

        // The reply shows the namespaced id, e.g. "minecraft:diamond", not the raw arg.
        out.add("Gave " + given + " x " + itemId + " to " + target.method_7334().getName() + ".");
        return out;
    }

    /** gamemode <player> <mode> */
    private static List<String> executeGameMode(class_3222 operator, List<String> args) {
        List<String> out = new ArrayList<>();
        MinecraftServer server = operator.field_13995;

        if (args.size() < 2) {
            out.add("Usage: gamemode <player> <survival|creative|adventure|spectator>");
            return out;
        }

        class_3222 target = resolvePlayer(server, args.get(0));
        if (target == null) {
            out.add("Player '" + args.get(0) + "' is not online.");
            return out;
        }

        // parseGameType ignores case but accepts only the four full names.
        class_1934 type = parseGameType(args.get(1));
        if (type == null) {
            out.add("Unknown game mode '" + args.get(1) + "'. Use survival, creative, adventure or spectator.");
            return out;
        }

        // The reply echoes type.method_8381() rather than the raw arg, so "CREATIVE" as input is
        // not shown back as typed.
        target.field_13974.method_30118(type);
        out.add(target.method_7334().getName() + "'s game mode set to " + type.method_8381() + ".");
        return out;
    }

    /** teleport <player> <x> <y> <z>   |   teleport <player> <target_player> */
    private static List<String> executeTeleport(class_3222 operator, List<String> args) {
        List<String> out = new ArrayList<>();
        MinecraftServer server = operator.field_13995;

        if (args.size() < 2) {
            out.add("Usage: teleport <player> <x> <y> <z>  OR  teleport <player> <target_player>");
            return out;
        }

        class_3222 target = resolvePlayer(server, args.get(0));
        if (target == null) {
            out.add("Player '" + args.get(0) + "' is not online.");
            return out;
        }

        // Exactly two args means player to player: the target moves into the destination's
        // method_51469() world at its coordinates, keeping its own method_36454 and method_36455
        // values.
        if (args.size() == 2) {
            class_3222 destination = resolvePlayer(server, args.get(1));
            if (destination == null) {
                out.add("Player '" + args.get(1) + "' is not online.");
                return out;
            }
            target.method_14251(destination.method_51469(), destination.method_23317(), destination.method_23318(),
                    destination.method_23321(), target.method_36454(), target.method_36455());
            out.add("Teleported " + target.method_7334().getName() + " to "
                    + destination.method_7334().getName() + ".");
            return out;
        }

        // Exactly four args means coordinates, and decimals are allowed; three args or five and
        // more fall through to the usage line at the end.
        if (args.size() == 4) {
            try {
                double x = Double.parseDouble(args.get(1));
                double y = Double.parseDouble(args.get(2));
                double z = Double.parseDouble(args.get(3));
                target.method_5859(x, y, z);
                // The reply casts to int, which truncates toward zero: X=-3.7 shows as -3, while
                // executeWhere would floor it to -4.
                out.add("Teleported " + target.method_7334().getName() + " to X=" + (int) x
                        + ", Y=" + (int) y + ", Z=" + (int) z + ".");
            } catch (NumberFormatException e) {
                // All three values are parsed before method_5859 is called, so one bad value moves
                // no one.
                out.add("Invalid coordinates: " + args.get(1) + " " + args.get(2) + " " + args.get(3));
            }
            return out;
        }

        out.add("Usage: teleport <player> <x> <y> <z>  OR  teleport <player> <target_player>");
        return out;
    }

    /** kick <player> [reason] */
    private static List<String> executeKick(class_3222 operator, List<String> args) {
        List<String> out = new ArrayList<>();
        MinecraftServer server = operator.field_13995;

        if (args.isEmpty()) {
            out.add("Usage: kick <player> [reason]");
            return out;
        }

        class_3222 target = resolvePlayer(server, args.get(0));
        if (target == null) {
            out.add("Player '" + args.get(0) + "' is not online.");
            return out;
        }

        // Everything after the name is rejoined with single spaces: ["p1", "spamming", "chat"]
        // gives "spamming chat".
        String reason = args.size() > 1 ? String.join(" ", args.subList(1, args.size())) : "Kicked by AI Admin Companion";
        // The disconnect text always starts with "Kicked by AI Admin Companion: ", followed by the
        // reason or, when none was given, by the default reason text.
        target.field_13987.method_14367(class_2561.method_43470("Kicked by AI Admin Companion: " + reason));
        out.add("Kicked " + target.method_7334().getName() + " (reason: " + reason + ").");
        return out;
    }

    /** setblock <x> <y> <z> <block_id> */
    private static List<String> executeSetBlock(class_3222 operator, List<String> args) {
        List<String> out = new ArrayList<>();
        if (args.size() < 4) {
            out.add("Usage: setblock <x> <y> <z> <block_id>");
            return out;
        }

        int x, y, z;
        // Coordinates must be whole numbers here; "10.5" is rejected, unlike teleport which
        // accepts decimals.
        try {
            x = Integer.parseInt(args.get(0));
            y = Integer.parseInt(args.get(1));
            z = Integer.parseInt(args.get(2));
        } catch (NumberFormatException e) {
            out.add("Invalid coordinates: " + args.get(0) + " " + args.get(1) + " " + args.get(2));
            return out;
        }

        String blockId = args.get(3);
        // The block id is checked only after the coordinates, so a line with both wrong reports
        // the coordinates first.
        class_2248 block = parseBlock(blockId);
        if (block == null) {
            out.add("Unknown block: " + blockId);
            return out;
        }

        // The block goes into the operator's own method_51469() world with the block's
        // method_9564() state and flag value 3, the same call every placement in this class uses.
        class_3218 level = operator.method_51469();
        level.method_8652(new class_2338(x, y, z), block.method_9564(), 3);

        out.add("Placed " + blockId + " at X=" + x + ", Y=" + y + ", Z=" + z + ".");
        return out;
    }

    /** fill <x1> <y1> <z1> <x2> <y2> <z2> <block_id> */
    private static List<String> executeFill(class_3222 operator, List<String> args) {
        List<String> out = new ArrayList<>();
        if (args.size() < 7) {
            out.add("Usage: fill <x1> <y1> <z1> <x2> <y2> <z2> <block_id>");
            return out;
        }

        int[] coords = new int[6];
        // One bad value among the six gives a single generic message that does not say which one
        // failed.
        try {
            for (int i = 0; i < 6; i++) {
                coords[i] = Integer.parseInt(args.get(i));
            }
        } catch (NumberFormatException e) {
            out.add("Invalid coordinates. Expected 6 integers.");
            return out;
        }

        String blockId = args.get(6);
        class_2248 block = parseBlock(blockId);
        if (block == null) {
            out.add("Unknown block: " + blockId);
            return out;
        }

        // Corners may come in any order and are normalised per axis: (5, 64, 5) and (1, 60, 3)
        // become X 1..5, Y 60..64, Z 3..5.
        int minX = Math.min(coords[0], coords[3]);
        int maxX = Math.max(coords[0], coords[3]);
        int minY = Math.min(coords[1], coords[4]);
        int maxY = Math.max(coords[1], coords[4]);
        int minZ = Math.min(coords[2], coords[5]);
        int maxZ = Math.max(coords[2], coords[5]);

        // Casting the first factor to long makes the whole product long. For the example above: 5
        // * 5 * 3 = 75 blocks.
        long volume = (long) (maxX - minX + 1) * (maxY - minY + 1) * (maxZ - minZ + 1);
        // Checked before anything is placed, so an oversized region leaves the world untouched: 64
        // x 16 x 64 = 65536 passes, 64 x 16 x 65 does not.
        if (volume > 65536) {
            out.add("Region too large (" + volume + " blocks, max 65536).");
            return out;
        }

        class_2680 state = block.method_9564();
        class_3218 level = operator.method_51469();
        // All three loops include both ends, so exactly volume blocks are set, the number the
        // reply reports; no per-block budget is consulted here.
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    level.method_8652(new class_2338(x, y, z), state, 3);
                }
            }
        }

        out.add("Filled " + volume + " blocks with " + blockId + " from X=" + minX + ", Y=" + minY + ", Z=" + minZ
                + " to X=" + maxX + ", Y=" + maxY + ", Z=" + maxZ + ".");
        return out;
    }

    /**
     * build <type> [size]      (places the structure at the operator's position)
     * build <type> <x> <y> <z> [size]
     * Types: wall, floor, cube, tower, house, pyramid.
     */
    private static List<String> executeBuild(class_3222 operator, List<String> args) {
        List<String> out = new ArrayList<>();
        if (args.isEmpty()) {
            out.add("Usage: build <type> [size]   OR   build <type> <x> <y> <z> [size]");
            out.add("Types: wall, floor, cube, tower, house, pyramid");
            return out;
        }

        // Lowercased so "HOUSE" and "house" build the same shape.
        String type = args.get(0).toLowerCase(Locale.ROOT);
        int size = 5;
        // Default anchor is the operator's method_24515() position, replaced only by the
        // coordinate form below.
        class_2338 base = operator.method_24515();

        // The arg count picks the form: four or more is type x y z [size]; two or three is type
        // size, with a third arg never read; one keeps size 5 at the operator's position.
        if (args.size() >= 4) {
            try {
                int x = Integer.parseInt(args.get(1));
                int y = Integer.parseInt(args.get(2));
                int z = Integer.parseInt(args.get(3));
                base = new class_2338(x, y, z);
            } catch (NumberFormatException e) {
                out.add("Invalid coordinates for build. Expected: build <type> <x> <y> <z> [size]");
                return out;
            }
            if (args.size() >= 5) {
                try {
                    size = Integer.parseInt(args.get(4));
                } catch (NumberFormatException e) {
                    out.add("Invalid size.");
                    return out;
                }
            }
        } else if (args.size() >= 2) {
            try {
                size = Integer.parseInt(args.get(1));
            } catch (NumberFormatException e) {
                out.add("Invalid size.");
                return out;
            }
        }
        // Clamped after parsing to 1..32: 100 becomes 32, 0 and -4 become 1, and the reply reports
        // the clamped value.
        size = Math.max(1, Math.min(size, 32));

        class_3218 level = operator.method_51469();
        // A one-element array lets the void builders share one running count, which place() both
        // increments and checks as its budget.
        long[] counter = {0};
        // The type is only checked here, after coordinates and size parsed; "platform" is accepted
        // as another name for floor.
        switch (type) {
            case "wall" -> buildWall(level, base, size, counter);
            case "floor", "platform" -> buildFloor(level, base, size, counter);
            case "cube" -> buildCube(level, base, size, counter);
            case "tower" -> buildTower(level, base, size, counter);
            case "house" -> buildHouse(level, base, size, counter);
            case "pyramid" -> buildPyramid(level, base, size, counter);
            default -> {
                out.add("Unknown structure type '" + type + "'. Types: wall, floor, cube, tower, house, pyramid");
                return out;
            }
        }

        // counter[0] is the number of blocks actually set, which can differ from the shape's full
        // size only if place() hit its budget.
        out.add("Built a " + type + " (size " + size + ") at X=" + base.method_10263() + ", Y=" + base.method_10264()
                + ", Z=" + base.method_10260() + " - placed " + counter[0] + " blocks.");
        return out;
    }

    /**
     * An upright size x size square in the x/y plane growing from base toward +x and +y; size 5
     * places 25 blocks.
     */
    private static void buildWall(class_3218 level, class_2338 base, int size, long[] counter) {
        class_2680 state = class_2246.field_10340.method_9564();
        for (int dx = 0; dx < size; dx++) {
            for (int dy = 0; dy < size; dy++) {
                place(level, base.method_10069(dx, dy, 0), state, counter);
            }
        }
    }

    /**
     * A flat size x size square at base's height growing toward +x and +z; size 5 places 25
     * blocks.
     */
    private static void buildFloor(class_3218 level, class_2338 base, int size, long[] counter) {
        class_2680 state = class_2246.field_10445.method_9564();
        for (int dx = 0; dx < size; dx++) {
            for (int dz = 0; dz < size; dz++) {
                place(level, base.method_10069(dx, 0, dz), state, counter);
            }
        }
    }

    /**
     * A solid cube growing toward +x, +y and +z; size 5 places 125 blocks and the largest size,
     * 32, places 32768.
     */
    private static void buildCube(class_3218 level, class_2338 base, int size, long[] counter) {
        class_2680 state = class_2246.field_10340.method_9564();
        for (int dx = 0; dx < size; dx++) {
            for (int dy = 0; dy < size; dy++) {
                for (int dz = 0; dz < size; dz++) {
                    place(level, base.method_10069(dx, dy, dz), state, counter);
                }
            }
        }
    }

    /**
     * A 3 x 3 column twice as tall as size, capped at 64, which size 32 reaches exactly. The
     * bottom layer is solid and each layer above skips the centre, so size 5 (height 10) places 9
     * + 9 x 8 = 81 blocks.
     */
    private static void buildTower(class_3218 level, class_2338 base, int size, long[] counter) {
        class_2680 stone = class_2246.field_10340.method_9564();
        int height = Math.min(size * 2, 64);
        for (int dy = 0; dy < height; dy++) {
            for (int dx = 0; dx < 3; dx++) {
                for (int dz = 0; dz < 3; dz++) {
                    if (dx == 1 && dz == 1 && dy > 0) {
                        continue; // hollow tower: open interior
                    }
                    place(level, base.method_10069(dx, dy, dz), stone, counter);
                }
            }
        }
    }

    private static void buildHouse(class_3218 level, class_2338 base, int size, long[] counter) {
        // Width is at least 3 and wall height at least 2: floor at dy 0, border walls for dy 1 to
        // wallHeight - 1, and a full roof at dy wallHeight. For size 5: width 5, wallHeight 2, so
        // 25 floor + 15 wall (16 border cells less the door) + 25 roof = 65 blocks.
        int width = Math.max(3, size);
        int wallHeight = Math.max(2, size / 2);
        class_2680 floor = class_2246.field_10445.method_9564();
        class_2680 wall = class_2246.field_10340.method_9564();
        class_2680 roof = class_2246.field_10104.method_9564();

        // Integer division puts the door in the middle for odd widths (5 gives 2) and just past
        // the middle for even widths (4 gives 2).
        int doorX = width / 2;
        // Floor
        for (int dx = 0; dx < width; dx++) {
            for (int dz = 0; dz < width; dz++) {
                place(level, base.method_10069(dx, 0, dz), floor, counter);
            }
        }
        // Walls (hollow, with a 1-wide door facing -Z)
        for (int dy = 1; dy < wallHeight; dy++) {
            for (int dx = 0; dx < width; dx++) {
                for (int dz = 0; dz < width; dz++) {
                    boolean border = dx == 0 || dz == 0 || dx == width - 1 || dz == width - 1;
                    if (!border) {
                        continue;
                    }
                    // The gap spans dy 1 and 2 only: sizes up to 5 (wallHeight 2) get a one-block
                    // gap, sizes 6 and 7 (wallHeight 3) a two-block gap up to the roof, and from
                    // size 8 wall blocks sit above it.
                    boolean door = dz == 0 && dx == doorX && dy >= 1 && dy <= 2;
                    if (door) {
                        continue;
                    }
                    place(level, base.method_10069(dx, dy, dz), wall, counter);
                }
            }
        }
        // Roof
        for (int dx = 0; dx < width; dx++) {
            for (int dz = 0; dz < width; dz++) {
                place(level, base.method_10069(dx, wallHeight, dz), roof, counter);
            }
        }
    }

    /**
     * Unlike the other shapes this one is centred on base in x and z: layer dy is a square of side
     * 2 x (size - 1 - dy) + 1, down to a single block on top. Size 3 places 25 + 9 + 1 = 35
     * blocks.
     */
    private static void buildPyramid(class_3218 level, class_2338 base, int size, long[] counter) {
        class_2680 state = class_2246.field_9979.method_9564();
        for (int dy = 0; dy < size; dy++) {
            int half = size - 1 - dy;
            for (int dx = -half; dx <= half; dx++) {
                for (int dz = -half; dz <= half; dz++) {
                    place(level, base.method_10069(dx, dy, dz), state, counter);
                }
            }
        }
    }

    /** Place a single block, capped by the build's block budget so builds can never run away. */
    private static void place(class_3218 level, class_2338 pos, class_2680 state, long[] counter) {
        // Once the shared count reaches 65536, later calls return without placing or counting, so
        // the total stops there.
        if (counter[0] >= 65536) {
            return;
        }
        level.method_8652(pos, state, 3);
        counter[0]++;
    }

    /**
     * Same namespacing as item ids: "oak_planks" becomes "minecraft:oak_planks". Returns null both
     * for unparsable text and for an id the block registry lacks; callers report either case as
     * "Unknown block".
     */
    private static class_2248 parseBlock(String id) {
        String full = id;
        if (!full.contains(":")) {
            full = "minecraft:" + full;
        }
        var loc = class_2960.method_12829(full);
        if (loc == null) {
            return null;
        }
        Optional<class_2248> optionalBlock = class_7923.field_41175.method_17966(loc);
        return optionalBlock.orElse(null);
    }

    /**
     * spawn <entity_id> [count]                 (spawns near the operator)
     * spawn <entity_id> <x> <y> <z> [count]
     * Looks the entity up in the entity-type registry, so modded entity types work too.
     */
    private static List<String> executeSpawnEntity(class_3222 operator, List<String> args) {
        List<String> out = new ArrayList<>();
        if (args.isEmpty()) {
            out.add("Usage: spawn <entity_id> [count]  OR  spawn <entity_id> <x> <y> <z> [count]");
            out.add("Example: spawn minecraft:zombie 3  OR  spawn creeper 10 100 100 200 2");
            return out;
        }

        String entityId = args.get(0);
        // A bare id such as "zombie" gets the minecraft namespace; an id that already has one is
        // looked up as is.
        if (!entityId.contains(":")) {
            entityId = "minecraft:" + entityId;
        }
        var id = class_2960.method_12829(entityId);
        if (id == null) {
            out.add("Invalid entity id: " + args.get(0));
            return out;
        }
        Optional<class_1299<?>> optionalType = class_7923.field_41177.method_17966(id);
        if (optionalType.isEmpty()) {
            out.add("Unknown entity type '" + args.get(0)
                    + "'. Try a vanilla id like 'zombie', or a modded/custom id from another mod.");
            return out;
        }
        class_1299<?> type = optionalType.get();

        // Resolve remaining args: either [count] or [x y z] [count]
        int count = 1;
        // Default spot is two blocks out from the operator along the x and z parts of
        // method_5735(), the value executeWhere reports as "Facing", at the operator's own y.
        double x = operator.method_23317() + operator.method_5735().method_10148() * 2.0;
        double y = operator.method_23318();
        double z = operator.method_23321() + operator.method_5735().method_10165() * 2.0;

        // An integer second arg is read as count, with coordinates from args 2 to 4 only when five
        // or more args exist; a non-integer second arg starts the coordinate form, which needs
        // four args and leaves count at 1. So "spawn zombie 3 1.5 64 -2" spawns 3 at (1.5, 64,
        // -2), "spawn zombie 1.5 64 -2" spawns 1 there, and "spawn zombie abc" is rejected.
        if (args.size() >= 2) {
            if (isInteger(args.get(1))) {
                count = Integer.parseInt(args.get(1));
                // optional coordinates follow
                if (args.size() >= 5) {
                    try {
                        x = Double.parseDouble(args.get(2));
                        y = Double.parseDouble(args.get(3));
                        z = Double.parseDouble(args.get(4));
                    } catch (NumberFormatException e) {
                        out.add("Invalid coordinates: " + args.get(2) + " " + args.get(3) + " " + args.get(4));
                        return out;
                    }
                }
            } else if (args.size() >= 4) {
                try {
                    x = Double.parseDouble(args.get(1));
                    y = Double.parseDouble(args.get(2));
                    z = Double.parseDouble(args.get(3));
                } catch (NumberFormatException e) {
                    out.add("Invalid coordinates: " + args.get(1) + " " + args.get(2) + " " + args.get(3));
                    return out;
                }
            } else {
                out.add("Cannot parse arguments. Usage: spawn <entity_id> [count]  OR  spawn <entity_id> <x> <y> <z> [count]");
                return out;
            }
        }

        // Clamped to 1..100: 250 becomes 100 and 0 becomes 1. The lag note starts with "Note:",
        // which isErrorLine does not grade as an error.
        count = Math.max(1, Math.min(count, 100));
        if (count > 50) {
            out.add("Note: spawning " + count + " entities may cause lag.");
        }

        class_3218 level = operator.method_51469();
        int spawned = 0;
        // Each entity sits 0.5 further along x than the one before: three spawns land at x, x +
        // 0.5 and x + 1.0, all with the operator's method_36454 value and 0f as the last two
        // arguments.
        for (int i = 0; i < count; i++) {
            class_1297 entity = type.method_5883(level);
            // A null from method_5883 skips that one entity; the result is an error only when none
            // at all were added.
            if (entity == null) {
                continue;
            }
            entity.method_5808(x + i * 0.5, y, z, operator.method_36454(), 0f);
            level.method_8649(entity);
            spawned++;
        }

        if (spawned == 0) {
            out.add("Could not spawn entity: " + entityId);
            return out;
        }
        // The reported position is the first entity's, truncated toward zero by the int casts.
        out.add("Spawned " + spawned + " x " + entityId + " at X=" + (int) x + ", Y=" + (int) y + ", Z=" + (int) z + ".");
        return out;
    }

    /**
     * "7" and "-2" pass; "7.0", "" and numbers outside int range fail, which sends such an arg
     * down the coordinate branch of executeSpawnEntity.
     */
    private static boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** where */
    private static List<String> executeWhere(class_3222 operator) {
        List<String> out = new ArrayList<>();
        // Coordinates are floored, so X=-0.3 shows as -1; the dimension shown is method_29177() of
        // the world's method_27983() key.
        out.add("Position: X=" + (int) Math.floor(operator.method_23317()) + ", Y=" + (int) Math.floor(operator.method_23318())
                + ", Z=" + (int) Math.floor(operator.method_23321())
                + " (Dimension: " + operator.method_37908().method_27983().method_29177() + ")");
        // Read at the operator's method_24515() position; "unknown" when method_40230() holds no
        // key.
        String biomeName = operator.method_37908().method_23753(operator.method_24515())
                .method_40230()
                .map(key -> key.method_29177().toString())
                .orElse("unknown");
        out.add("Biome: " + biomeName + " | Facing: " + operator.method_5735().method_10151());
        return out;
    }

    /** spawn [player] - teleport to world spawn */
    private static List<String> executeSpawn(class_3222 operator, List<String> args) {
        List<String> out = new ArrayList<>();
        MinecraftServer server = operator.field_13995;
        // With no args the operator is sent; execute only calls this when the args are empty or
        // args[0] names an online player.
        class_3222 target = args.isEmpty() ? operator : resolvePlayer(server, args.get(0));
        if (target == null) {
            out.add("Player '" + args.get(0) + "' is not online.");
            return out;
        }
        // The target is moved into this world whatever world it is in now; a null lookup stops
        // before anyone moves.
        class_3218 overworld = server.method_3847(class_1937.field_25179);
        if (overworld == null) {
            out.add("The Overworld is not loaded.");
            return out;
        }
        class_2338 spawn = overworld.method_43126();
        // Adding 0.5 to X and Z puts the player in the middle of the spawn block instead of on its
        // corner. Y is used unchanged. The player is moved into the Overworld from any dimension.
        target.method_14251(overworld, spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5,
                target.method_36454(), target.method_36455());
        out.add("Teleported " + target.method_7334().getName() + " to spawn.");
        return out;
    }

    /** biome - show current biome */
    private static List<String> executeBiome(class_3222 operator) {
        List<String> out = new ArrayList<>();
        // Same biome lookup and position line as executeWhere, with the biome given first.
        String biomeName = operator.method_37908().method_23753(operator.method_24515())
                .method_40230()
                .map(key -> key.method_29177().toString())
                .orElse("unknown");
        out.add("You are standing in biome: " + biomeName);
        out.add("Position: X=" + (int) Math.floor(operator.method_23317()) + ", Y=" + (int) Math.floor(operator.method_23318())
                + ", Z=" + (int) Math.floor(operator.method_23321())
                + " (Dimension: " + operator.method_37908().method_27983().method_29177() + ")");
        return out;
    }

    /** modlist - list all installed mods */
    private static List<String> executeModList() {
        List<String> out = new ArrayList<>();
        // Copied into a new list before sorting, so the collection from Platform.getMods() is not
        // reordered; sorting is by mod id in plain String order.
        List<Mod> mods = new ArrayList<>(Platform.getMods());
        mods.sort(Comparator.comparing(Mod::getModId));
        out.add("Installed mods (" + mods.size() + "):");
        for (Mod mod : mods) {
            // One line per mod, e.g. " - Name (modid) v1.0".
            out.add(" - " + mod.getName() + " (" + mod.getModId() + ") v" + mod.getVersion());
        }
        return out;
    }

    /** help - list available commands */
    private static List<String> executeHelp() {
        List<String> out = new ArrayList<>();
        // Fixed text; each line mirrors the usage string its handler prints, so both need changing
        // together.
        out.add("=== AI Admin Companion - Commands ===");
        out.add("give <player> <item_id> [count] [enchant:level,...]");
        out.add("gamemode <player> <survival|creative|adventure|spectator>");
        out.add("teleport <player> <x> <y> <z>  OR  teleport <player> <target_player>");
        out.add("setblock <x> <y> <z> <block_id>");
        out.add("fill <x1> <y1> <z1> <x2> <y2> <z2> <block_id>");
        out.add("build <wall|floor|cube|tower|house|pyramid> [size]  OR  build <type> <x> <y> <z> [size]");
        out.add("spawn <entity_id> [count]  OR  spawn <entity_id> <x> <y> <z> [count]");
        out.add("where");
        out.add("spawn [player]");
        out.add("kick <player> [reason]");
        out.add("biome");
        out.add("modlist");
        out.add("help");
        out.add("You must be an operator (level 2) to use these.");
        return out;
    }

    private static class_1934 parseGameType(String raw) {
        // Full names only, in any case: "Creative" works, while "c" or "1" returns null, which
        // executeGameMode reports as an unknown game mode.
        return switch (raw.toLowerCase(Locale.ROOT)) {
            case "survival" -> class_1934.field_9215;
            case "creative" -> class_1934.field_9220;
            case "adventure" -> class_1934.field_9216;
            case "spectator" -> class_1934.field_9219;
            default -> null;
        };
    }
}

/*
 * Calls AiAdminExecutor.execute directly with requests from AiAdminRequest.parse, as Steve at
 * level 4 standing at 10.5, 64, 10.5. The tests check the returned lines and then the inventory,
 * the block count or the position. JUnit creates a new instance for each test, so every test gets
 * its own server and player. The last test checks severityOf, which rates a list of result lines.
 */
package com.kf.aiadmin.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/** The argument rules and failure branches the actions rest on, on a fresh plain world. */
class AiAdminExecutorTest {
    private final MinecraftServer server = new MinecraftServer();
    private final class_3222 steve = server.join("Steve", 4, 10.5, 64, 10.5);

    private List<String> run(String request) {
        return AiAdminExecutor.execute(steve, AiAdminRequest.parse(request));
    }

    private int blocks() {
        return steve.method_51469().blocks().size();
    }

    @Test
    void giveRejectsBadArgumentsBeforeGivingAnything() {
        // Each bad argument returns an error as the first line, and the final check shows that
        // none of them gave anything.
        assertEquals("Player 'Nobody' is not online.", run("give Nobody diamond").get(0));
        assertEquals("Unknown item: cake", run("give Steve cake").get(0));
        assertEquals("Invalid item id: Diamond!", run("give Steve Diamond!").get(0));
        assertEquals("Invalid count: five", run("give Steve diamond five").get(0));
        assertEquals("Count must be between 1 and 6400.", run("give Steve diamond 6401").get(0));
        // Each list fails in its own way: a non-numeric level, an extra colon after a namespaced
        // id, and an unknown enchantment name.
        for (String enchantments : new String[] {"sharpness:x", "minecraft:sharpness:5", "nosuch:1"}) {
            assertEquals("Invalid enchantment list. Expected format: sharpness:5,mending:1",
                    run("give Steve diamond_sword 1 " + enchantments).get(0), enchantments);
        }
        assertTrue(steve.method_31548().stacks().isEmpty());
    }

    @Test
    void giveClampsEnchantmentLevelsAndSplitsLargeCountsIntoStacks() {
        // The lowercase "steve" still finds the player. Level 999 is clamped to 255, the empty
        // entry between commas is skipped, and mending with no level gets 1.
        assertEquals("Gave 100 x minecraft:diamond to Steve.", run("give steve diamond 100 sharpness:999,,mending").get(0));

        List<class_1799> stacks = steve.method_31548().stacks();
        // A count of 100 is split into stacks of 64 and 36, and each stack carries both
        // enchantments.
        assertEquals(List.of(64, 36), stacks.stream().map(class_1799::count).toList());
        for (class_1799 stack : stacks) {
            Map<String, Integer> levels = new TreeMap<>();
            stack.enchantments().forEach((enchantment, level) -> levels.put(enchantment.id().path(), level));
            assertEquals(Map.of("mending", 1, "sharpness", 255), levels);
        }
    }

    @Test
    void teleportTakesAPlayerOrThreeCoordinates() {
        // Two coordinates are neither a player nor a point, so usage is returned. Steve's X stays
        // 10.5 after all three failures.
        assertTrue(run("teleport Steve 1 2").get(0).startsWith("Usage: teleport"));
        assertEquals("Player 'Nobody' is not online.", run("teleport Steve Nobody").get(0));
        assertEquals("Invalid coordinates: a 2 3", run("teleport Steve a 2 3").get(0));
        assertEquals(10.5, steve.method_23317());
    }

    @Test
    void fillAllowsAtMost65536Blocks() {
        // 0..15 by 0..256 by 0..15 covers 16 x 257 x 16 = 65792 blocks, so the fill is refused.
        // With the corners reversed and Y up to 255 it covers exactly 65536, which is allowed and
        // reported from the smaller corner.
        assertEquals("Region too large (65792 blocks, max 65536).", run("fill 0 0 0 15 256 15 stone").get(0));
        assertEquals(0, blocks());
        assertTrue(run("fill 15 255 15 0 0 0 stone").get(0).startsWith("Filled 65536 blocks with stone from X=0, Y=0, Z=0"));
        assertEquals(65536, blocks());
        assertEquals("Unknown block: lava", run("fill 0 0 0 1 1 1 lava").get(0));
    }

    @Test
    void buildClampsTheSizeAndRejectsUnknownShapes() {
        // Size 0 is raised to 1, giving one block. Size 99 is cut to 32, giving a 32 x 32 wall, so
        // 1 + 1024 blocks are placed in all.
        assertTrue(run("build cube 0").get(0).endsWith("placed 1 blocks."));
        assertTrue(run("build wall 100 64 100 99").get(0).contains("(size 32) at X=100, Y=64, Z=100"));
        assertEquals(1 + 32 * 32, blocks());
        assertTrue(run("build dome").get(0).startsWith("Unknown structure type 'dome'"));
        assertEquals("Invalid size.", run("build cube big").get(0));
    }

    @Test
    void spawnReadsCountFirstAndCoordinatesOnlyFromFiveArguments() {
        // Five arguments give a count and a point. With four the coordinates are ignored and the
        // default point two blocks from Steve is used. Three numbers after the type are read as a
        // point with count 1, and X=1.5 prints as 1.
        assertEquals("Spawned 3 x minecraft:zombie at X=1, Y=2, Z=3.", run("spawn zombie 3 1 2 3").get(0));
        assertEquals("Spawned 3 x minecraft:zombie at X=10, Y=64, Z=12.", run("spawn zombie 3 1 2").get(0));
        assertEquals("Spawned 1 x minecraft:zombie at X=1, Y=2, Z=3.", run("spawn zombie 1.5 2 3").get(0));
        assertTrue(run("spawn zombie 1.5 2").get(0).startsWith("Cannot parse arguments."));
        assertTrue(run("spawn dragon").get(0).startsWith("Unknown entity type 'dragon'"));

        // A count of 500 is capped at 100 with a lag note first, and the note does not lower the
        // success severity.
        List<String> many = run("spawn pig 500");
        assertEquals(List.of("Note: spawning 100 entities may cause lag.", "Spawned 100 x minecraft:pig at X=10, Y=64, Z=12."), many);
        assertEquals(AiAdminExecutor.SEVERITY_SUCCESS, AiAdminExecutor.severityOf(many));
    }

    @Test
    void severityIsAnErrorOnceAnyLineIsOne() {
        // An empty list is rated info. A "Usage:" line or a failed download makes the whole list
        // an error, even after a success line, while an "Example:" line stays a success.
        assertEquals(AiAdminExecutor.SEVERITY_INFO, AiAdminExecutor.severityOf(List.of()));
        assertEquals(AiAdminExecutor.SEVERITY_ERROR, AiAdminExecutor.severityOf(List.of("Gave 1 x a to b.", "Usage: give")));
        assertEquals(AiAdminExecutor.SEVERITY_ERROR, AiAdminExecutor.severityOf(List.of("(Download failed: HTTP 404)")));
        assertEquals(AiAdminExecutor.SEVERITY_SUCCESS, AiAdminExecutor.severityOf(List.of("Example: give Steve diamond")));
    }
}

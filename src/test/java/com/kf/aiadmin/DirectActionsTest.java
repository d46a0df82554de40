/*
 * Each test sends one typed request through the console with no AI settings stored, so the request
 * is handled as a direct command. The test then checks the printed card and the world state with
 * assertHas. The run helper prints the screen and then "state", so card text and world lines come
 * out of one output. Every play starts the game anew, so a second run in the same test begins on a
 * fresh world.
 */
package com.kf.aiadmin;

import static com.kf.aiadmin.ExampleGameRun.assertHas;
import static com.kf.aiadmin.ExampleGameRun.lines;
import static com.kf.aiadmin.ExampleGameRun.play;
import static com.kf.aiadmin.ExampleGameRun.request;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Job 7: each action typed in the console with no AI configured, seen in its card and the world. */
class DirectActionsTest {
    /**
     * The folder is shared by every play call within one test, but each call starts a fresh game.
     */
    @TempDir
    Path dir;

    /** Types the request in the console; returns the screen, then the world. */
    private String run(String text) throws Exception {
        return play(dir, lines("/aiadmin interact", request(text), "screen", "state"));
    }

    @Test
    void giveWithCountAndEnchantments() throws Exception {
        // The inventory line shows the bare item and enchantment names with the "minecraft:"
        // namespace added.
        assertHas(run("give Steve diamond 5 sharpness:3"), "ACTION EXECUTED", "GIVE ITEM - Steve diamond 5 sharpness:3",
                "Gave 5 x minecraft:diamond to Steve.", "STATE: RESULT  Execution complete",
                "  item 5 x minecraft:diamond minecraft:sharpness=3");
    }

    @Test
    void gamemode() throws Exception {
        assertHas(run("gamemode Alex creative"), "Alex's game mode set to creative.", "player Alex op=0 pos=-20.5,70.0,5.5 mode=creative");
    }

    @Test
    void teleportToCoordinates() throws Exception {
        // Integer coordinates are used as given, so the player's position becomes 100.0, 70.0,
        // -30.0.
        assertHas(run("teleport Alex 100 70 -30"), "Teleported Alex to X=100, Y=70, Z=-30.", "player Alex op=0 pos=100.0,70.0,-30.0");
    }

    @Test
    void teleportToAPlayer() throws Exception {
        // Steve lands on Alex's starting position. In the second run Alex is first moved to the
        // nether, and the state shows that Steve follows Alex into that dimension.
        assertHas(run("teleport Steve Alex"), "Teleported Steve to Alex.", "player Steve op=4 pos=-20.5,70.0,5.5");
        assertHas(play(dir, lines("/aiadmin interact", "dimension Alex the_nether", request("teleport Steve Alex"), "state")),
                "player Steve op=4 pos=-20.5,70.0,5.5 mode=survival in minecraft:the_nether");
    }

    @Test
    void kickWithReason() throws Exception {
        assertHas(run("kick Alex griefing"), "Kicked Alex (reason: griefing).",
                "kicked: Kicked by AI Admin Companion: griefing");
    }

    @Test
    void setblock() throws Exception {
        assertHas(run("setblock 1 70 1 stone"), "Placed stone at X=1, Y=70, Z=1.", "blocks: {minecraft:stone=1}");
    }

    @Test
    void fillAndTooLargeARegion() throws Exception {
        // 0..3 by 70..72 by 0..3 covers 4 x 3 x 4 = 48 blocks. The second region covers 101 x 101
        // x 101 = 1030301 blocks, which is over the limit, and "blocks: {}" shows that nothing was
        // placed.
        assertHas(run("fill 0 70 0 3 72 3 glass"), "Filled 48 blocks with glass", "blocks: {minecraft:glass=48}");
        assertHas(run("fill 0 0 0 100 100 100 stone"), "ACTION FAILED", "Region too large (1030301 blocks, max 65536).",
                "blocks: {}");
    }

    /**
     * '|' is the delimiter because the expected card and block texts contain commas. Worked sizes:
     * a wall of 4 gives 4 x 4 = 16, a floor of 3 gives 9, and a cube of 2 gives 2 x 2 x 2 = 8 at
     * the given corner.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
            "build wall 4          | at X=10, Y=64, Z=10 - placed 16 blocks  | {minecraft:stone=16}",
            "build floor 3         | placed 9 blocks                         | {minecraft:cobblestone=9}",
            "build cube 5 80 5 2   | at X=5, Y=80, Z=5 - placed 8 blocks     | {minecraft:stone=8}",
            "build tower 3         | placed 49 blocks                        | {minecraft:stone=49}",
            "build house 7         | placed 144 blocks                       | {minecraft:bricks=49, minecraft:cobblestone=49, minecraft:stone=46}",
            "build pyramid 0 90 0  | (size 5) at X=0, Y=90, Z=0 - placed 165 | {minecraft:sandstone=165}"})
    void buildEachStructure(String text, String card, String blocks) throws Exception {
        assertHas(run(text), "BUILD STRUCTURE", card, "blocks: " + blocks);
    }

    @Test
    void spawnEntitiesByCountAndAtCoordinates() throws Exception {
        // Without coordinates the entities appear at Z=12, two blocks from Steve's Z=10. With
        // three numbers after the count they appear at exactly that point.
        assertHas(run("spawn zombie 3"), "Spawned 3 x minecraft:zombie at X=10, Y=64, Z=12.", "entities: {minecraft:zombie=3}");
        assertHas(run("spawn cow 2 5 70 5"), "Spawned 2 x minecraft:cow at X=5, Y=70, Z=5.", "entities: {minecraft:cow=2}");
    }

    @Test
    void spawnWithoutArgumentTeleportsToWorldSpawn() throws Exception {
        // With no argument the sender, Steve, is sent to the world spawn at 0.5, 64.0, 0.5.
        assertHas(run("spawn"), "Teleported Steve to spawn.", "player Steve op=4 pos=0.5,64.0,0.5");
    }

    @Test
    void spawnWithAPlayerSendsThemToTheOverworldSpawn() throws Exception {
        // A player who is in the nether is brought back to the overworld as well as to the spawn
        // point.
        assertHas(play(dir, lines("/aiadmin interact", "dimension Alex the_nether", request("spawn Alex"), "screen", "state")),
                "Teleported Alex to spawn.", "player Alex op=0 pos=0.5,64.0,0.5 mode=survival in minecraft:overworld");
    }

    @Test
    void where() throws Exception {
        assertHas(run("where"), "LOCATION QUERY", "Position: X=10, Y=64, Z=10 (Dimension: minecraft:overworld)",
                "Biome: minecraft:plains | Facing: south");
    }

    @Test
    void biome() throws Exception {
        assertHas(run("biome"), "BIOME INFO", "You are standing in biome: minecraft:plains");
    }

    @Test
    void modlist() throws Exception {
        assertHas(run("modlist"), "Installed mods (2):", " - AI Admin Companion (ai_admin) v2.0.0",
                " - Minecraft (minecraft) v1.20.1");
    }

    @Test
    void help() throws Exception {
        assertHas(run("help"), "kick <player> [reason]", "You must be an operator (level 2) to use these.",
                "AUTHORIZED - EXECUTED");
    }

    @Test
    void unknownRequest() throws Exception {
        // Text that matches no action still gets a card that echoes the request, and the request
        // ends in the failed state.
        assertHas(run("dance with me"), "Executing - REQUEST - dance with me", "REQUEST - dance with me",
                "ACTION FAILED", "Unknown request. Type 'help' for a list of commands the AI understands.",
                "STATE: RESULT  Execution failed");
    }
}

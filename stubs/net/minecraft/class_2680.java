// Stand-in for Minecraft 1.20.1's BlockState (intermediary class_2680): the block it is a state of.
package net.minecraft;

public final class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) {
        this.block = block;
    }

    public class_2248 block() {
        return block;
    }
}

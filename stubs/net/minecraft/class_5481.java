// Stand-in for Minecraft 1.20.1's OrderedText (intermediary class_5481): one line of display text.
package net.minecraft;

public final class class_5481 {
    public static final class_5481 field_26385 = new class_5481("");

    private final String text;

    private class_5481(String text) {
        this.text = text;
    }

    public static class_5481 method_30747(String text, class_2583 style) {
        return new class_5481(text);
    }

    public String text() {
        return text;
    }
}

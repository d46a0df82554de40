package com.kf.aiadmin.admin;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A typed admin request split into its action type and arguments, e.g. "give Steve diamond 5"
 * gives type "give" and args [Steve, diamond, 5].
 */
public final class AiAdminRequest {
    /** The actions {@link AiAdminExecutor#execute} handles; any other first word is "unknown". */
    private static final Set<String> ACTIONS = Set.of("give", "gamemode", "teleport", "kick", "setblock",
            "fill", "build", "spawn", "summon", "where", "biome", "modlist", "help");

    private final String type;
    private final List<String> args;

    private AiAdminRequest(String type, List<String> args) {
        this.type = type;
        this.args = args;
    }

    /** Splits the input at white space; an action's first word, lower-cased, is its type, else all words are args. */
    public static AiAdminRequest parse(String input) {
        String trimmed = input == null ? "" : input.trim();
        if (trimmed.isEmpty()) {
            return new AiAdminRequest("unknown", List.of());
        }
        String[] words = trimmed.split("\\s+");
        String first = words[0].toLowerCase(Locale.ROOT);
        boolean action = ACTIONS.contains(first);
        return new AiAdminRequest(action ? first : "unknown",
                List.copyOf(Arrays.asList(words).subList(action ? 1 : 0, words.length)));
    }

    public String type() {
        return type;
    }

    public List<String> args() {
        return args;
    }

    public boolean is(String type) {
        return this.type.equals(type);
    }

    public String argsToString() {
        return String.join(" ", args);
    }
}

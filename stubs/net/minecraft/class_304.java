// Stand-in for Minecraft 1.20.1's KeyBinding (intermediary class_304): counts the presses of its
// key until the mod drains them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> REGISTERED = new ArrayList<>();

    private final int code;
    private int timesPressed;

    /** The translation key and category only name the mapping in the controls screen. */
    public class_304(String translationKey, int code, String category) {
        this.code = code;
    }

    /** The bound key's name, e.g. "K". */
    public class_2561 method_16007() {
        boolean printable = (code >= 'A' && code <= 'Z') || (code >= '0' && code <= '9');
        return class_2561.method_43470(printable ? String.valueOf((char) code) : "Key " + code);
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    /** Host side: the key mapping now reacts to its key. */
    public static void register(class_304 binding) {
        REGISTERED.add(binding);
    }

    /** Host side: a key was pressed with no screen open. */
    public static void press(int code) {
        for (class_304 binding : REGISTERED) {
            if (binding.code == code) {
                binding.timesPressed++;
            }
        }
    }
}

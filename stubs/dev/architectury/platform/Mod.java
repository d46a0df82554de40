// Stand-in for Architectury API's Mod: one installed mod.
package dev.architectury.platform;

public interface Mod {
    String getModId();

    String getName();

    String getVersion();
}

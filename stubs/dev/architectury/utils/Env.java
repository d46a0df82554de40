// Stand-in for Architectury API's Env: the side a packet is handled on.
package dev.architectury.utils;

public enum Env {
    CLIENT, SERVER
}

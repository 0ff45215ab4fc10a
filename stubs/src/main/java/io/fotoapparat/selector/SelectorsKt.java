/*
 * Stand-in for the Fotoapparat camera library (a device that a JVM lacks): only the members the
 * app calls. The "camera" takes a plain picture it draws itself, so that the chain runs on.
 */
package io.fotoapparat.selector;

public final class SelectorsKt {

    private SelectorsKt() {
    }

    public static Selector firstAvailable(Selector... s) {
        return s.length == 0 ? null : s[0];
    }
}

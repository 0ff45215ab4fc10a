/*
 * Stand-in for the Fotoapparat camera library (a device that a JVM lacks): only the members the
 * app calls. The "camera" takes a plain picture it draws itself, so that the chain runs on.
 */
package io.fotoapparat.selector;

public final class FocusModeSelectorsKt {

    private FocusModeSelectorsKt() {
    }

    public static Selector autoFocus() {
        return new Selector("autoFocus");
    }

    public static Selector continuousFocusPicture() {
        return new Selector("continuousFocusPicture");
    }

    public static Selector fixed() {
        return new Selector("fixed");
    }
}

/*
 * Stand-in for the Fotoapparat camera library (a device that a JVM lacks): only the members the
 * app calls. The "camera" takes a plain picture it draws itself, so that the chain runs on.
 */
package io.fotoapparat.selector;

public final class FlashSelectorsKt {

    private FlashSelectorsKt() {
    }

    public static Selector autoFlash() {
        return new Selector("autoFlash");
    }

    public static Selector autoRedEye() {
        return new Selector("autoRedEye");
    }

    public static Selector off() {
        return new Selector("off");
    }

    public static Selector torch() {
        return new Selector("torch");
    }
}

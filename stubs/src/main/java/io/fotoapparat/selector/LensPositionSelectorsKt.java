/*
 * Stand-in for the Fotoapparat camera library (a device that a JVM lacks): only the members the
 * app calls. The "camera" takes a plain picture it draws itself, so that the chain runs on.
 */
package io.fotoapparat.selector;

public final class LensPositionSelectorsKt {

    private LensPositionSelectorsKt() {
    }

    public static Selector back() {
        return new Selector("back");
    }

    public static Selector front() {
        return new Selector("front");
    }
}

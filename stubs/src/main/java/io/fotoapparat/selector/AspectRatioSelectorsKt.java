/*
 * Stand-in for the Fotoapparat camera library (a device that a JVM lacks): only the members the
 * app calls. The "camera" takes a plain picture it draws itself, so that the chain runs on.
 */
package io.fotoapparat.selector;

public final class AspectRatioSelectorsKt {

    private AspectRatioSelectorsKt() {
    }

    public static Selector standardRatio(Selector s) {
        return s;
    }
}

/*
 * Stand-in for the Fotoapparat camera library (a device that a JVM lacks): only the members the
 * app calls. The "camera" takes a plain picture it draws itself, so that the chain runs on.
 */
package io.fotoapparat.selector;

/** One opaque type for every selector the app passes on. */
public final class Selector {

    public final String name;

    Selector(String name) {
        this.name = name;
    }
}

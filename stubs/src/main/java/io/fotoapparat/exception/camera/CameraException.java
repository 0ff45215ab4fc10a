/*
 * Stand-in for the Fotoapparat camera library (a device that a JVM lacks): only the members the
 * app calls. The "camera" takes a plain picture it draws itself, so that the chain runs on.
 */
package io.fotoapparat.exception.camera;

public class CameraException extends RuntimeException {
    public CameraException(String message) {
        super(message);
    }
}

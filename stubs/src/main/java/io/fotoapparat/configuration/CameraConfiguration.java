/*
 * Stand-in for the Fotoapparat camera library (a device that a JVM lacks): only the members the
 * app calls. The "camera" takes a plain picture it draws itself, so that the chain runs on.
 */
package io.fotoapparat.configuration;

import io.fotoapparat.preview.FrameProcessor;
import io.fotoapparat.selector.Selector;

public class CameraConfiguration {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public Builder photoResolution(Selector s) {
            return this;
        }

        public Builder focusMode(Selector s) {
            return this;
        }

        public Builder flash(Selector s) {
            return this;
        }

        public Builder previewFpsRange(Selector s) {
            return this;
        }

        public Builder sensorSensitivity(Selector s) {
            return this;
        }

        public Builder frameProcessor(FrameProcessor p) {
            return this;
        }

        public CameraConfiguration build() {
            return new CameraConfiguration();
        }
    }
}

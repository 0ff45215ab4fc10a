/*
 * Stand-in for the Fotoapparat camera library (a device that a JVM lacks): only the members the
 * app calls. The "camera" takes a plain picture it draws itself, so that the chain runs on.
 */
package io.fotoapparat;

import android.content.Context;

import io.fotoapparat.configuration.CameraConfiguration;
import io.fotoapparat.error.CameraErrorListener;
import io.fotoapparat.log.Logger;
import io.fotoapparat.parameter.ScaleType;
import io.fotoapparat.preview.FrameProcessor;
import io.fotoapparat.result.PhotoResult;
import io.fotoapparat.selector.Selector;
import io.fotoapparat.view.CameraView;
import io.fotoapparat.view.FocusView;

/** A camera with a back and a front lens; takePicture works once started. */
public class Fotoapparat {

    private boolean started;
    private boolean front;
    private float zoom;

    private Fotoapparat(Selector lens) {
        this.front = lens != null && "front".equals(lens.name);
    }

    public static Builder with(Context context) {
        return new Builder();
    }

    public boolean isAvailable(Selector lens) {
        // Always true in this stub, whatever the lens, unlike Fotoapparat, which answers from the
        // cameras the device actually has.
        return true;
    }

    public void switchTo(Selector lens, CameraConfiguration configuration) {
        front = lens != null && "front".equals(lens.name);
    }

    public void setZoom(float zoom) {
        this.zoom = Math.max(0, Math.min(1, zoom));
    }

    public float getZoom() {
        return zoom;
    }

    public boolean isFront() {
        return front;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public PhotoResult takePicture() {
        if (!started) {
            throw new IllegalStateException("camera not started");
        }
        return new PhotoResult(front, zoom);
    }

    public static class Builder {
        private Selector lens;

        public Builder into(CameraView view) {
            // The view is ignored here, unlike Fotoapparat, which shows its camera preview in it.
            return this;
        }

        public Builder focusView(FocusView view) {
            return this;
        }

        public Builder previewScaleType(ScaleType type) {
            return this;
        }

        public Builder lensPosition(Selector lens) {
            this.lens = lens;
            return this;
        }

        public Builder frameProcessor(FrameProcessor processor) {
            return this;
        }

        public Builder logger(Logger logger) {
            return this;
        }

        public Builder cameraErrorCallback(CameraErrorListener listener) {
            return this;
        }

        public Fotoapparat build() {
            return new Fotoapparat(lens);
        }
    }
}

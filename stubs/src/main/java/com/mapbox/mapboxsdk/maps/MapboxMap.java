/*
 * Stand-in for the Mapbox Android SDK (a renderer whose native code cannot load on a JVM): only
 * the members the app calls, keeping in memory what the app hands it so that results can be read.
 */
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the markers, sources, layers (bottom to top), images, camera and settings the app sets.
 */
public class MapboxMap {

    /** The layer that holds the markers, there once a marker has been added. */
    public static final String MARKER_LAYER = "com.mapbox.annotations.points";

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final LocationComponent locationComponent = new LocationComponent();
    private final Projection projection = new Projection(this);
    private final List<Marker> markers = new ArrayList<>();
    private final Map<String, Source> sources = new HashMap<>();
    private final List<Layer> layers = new ArrayList<>();
    private final Map<String, Bitmap> images = new HashMap<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0);
    private int lastAnimationDuration = -1;
    private String styleUrl;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnPolylineClickListener onPolylineClickListener;

    MapboxMap(MapView view) {
        this.view = view;
    }

    int getWidth() {
        return view.getWidth();
    }

    int getHeight() {
        return view.getHeight();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    public Projection getProjection() {
        return projection;
    }

    // ---------------------------------------------------------------- camera

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setCameraPosition(CameraPosition position) {
        double zoom = position.zoom < 0 ? cameraPosition.zoom : position.zoom;
        LatLng target = position.target == null ? cameraPosition.target : position.target;
        cameraPosition = new CameraPosition(target, zoom);
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(cameraPosition);
        }
    }

    public void moveCamera(CameraUpdate update) {
        lastAnimationDuration = 0;
        setCameraPosition(update.getCameraPosition(this));
    }

    /**
     * Moves the camera and calls the listener at once, keeping only the duration, whereas the SDK
     * moves the camera over durationMs.
     */
    public void animateCamera(CameraUpdate update, int durationMs) {
        lastAnimationDuration = durationMs;
        setCameraPosition(update.getCameraPosition(this));
    }

    /** How long the last camera change was animated: 0 for a jump, -1 before any. */
    public int getLastAnimationDuration() {
        return lastAnimationDuration;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.onCameraChangeListener = listener;
    }

    public void setStyleUrl(String styleUrl) {
        // Only keeps the URL, whereas the SDK loads the style from it and drops the layers and
        // sources added at run time.
        this.styleUrl = styleUrl;
    }

    public String getStyleUrl() {
        return styleUrl;
    }

    // ---------------------------------------------------------------- markers

    public Marker addMarker(MarkerOptions options) {
        Marker marker = options.getMarker();
        markers.add(marker);
        if (getLayer(MARKER_LAYER) == null) {
            layers.add(new Layer(MARKER_LAYER));
        }
        return marker;
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public void removeMarker(Marker marker) {
        markers.remove(marker);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    /**
     * The listener is kept but never called here, since this map holds no polylines, whereas the
     * SDK calls it when a polyline is tapped.
     */
    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        this.onPolylineClickListener = listener;
    }

    /** A tap on the view: the topmost marker within 24 px of it gets the click. */
    boolean onTap(PointF point) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            PointF p = projection.toScreenLocation(markers.get(i).getPosition());
            if (Math.hypot(p.x - point.x, p.y - point.y) <= 24 && onMarkerClickListener != null) {
                return onMarkerClickListener.onMarkerClick(markers.get(i));
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- style

    public Source getSource(String id) {
        return sources.get(id);
    }

    public void addSource(Source source) {
        // A source whose id is already there replaces the old one here, whereas the SDK throws
        // CannotAddSourceException.
        sources.put(source.getId(), source);
    }

    public Source removeSource(String id) {
        return sources.remove(id);
    }

    public Layer getLayer(String id) {
        for (Layer layer : layers) {
            if (layer.getId().equals(id)) {
                return layer;
            }
        }
        return null;
    }

    public void addLayer(Layer layer) {
        layers.add(layer);
    }

    /** Above the named layer; on top when that layer is not there. */
    public void addLayerAbove(Layer layer, String above) {
        Layer anchor = getLayer(above);
        layers.add(anchor == null ? layers.size() : layers.indexOf(anchor) + 1, layer);
    }

    /** Below the named layer; on top when that layer is not there. */
    public void addLayerBelow(Layer layer, String below) {
        Layer anchor = getLayer(below);
        layers.add(anchor == null ? layers.size() : layers.indexOf(anchor), layer);
    }

    public boolean removeLayer(String id) {
        Layer layer = getLayer(id);
        return layer != null && layers.remove(layer);
    }

    public void addImage(String name, Bitmap image) {
        images.put(name, image);
    }

    public Bitmap getImage(String name) {
        return images.get(name);
    }
}

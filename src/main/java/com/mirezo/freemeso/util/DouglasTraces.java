/*
 * Thins a GPS trace with the Douglas-Peucker method. compress marks the two endpoints as kept.
 * simplify then recursively keeps the point farthest from each chord whenever it lies more than
 * tolerance metres away, and the kept points are copied out in their original order.
 * distanceToSegment measures that distance on a flat local approximation around the chord's start.
 */
package com.mirezo.freemeso.util;

import com.mirezo.freemeso.db.TraceModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 道格拉斯-普克轨迹抽稀：保留首尾点和原有顺序，容差单位为米
 */
public class DouglasTraces {

    private static final double EARTH_RADIUS = 6378137;
    private final Vector<TraceModel> traces;
    private final double tolerance;

    public DouglasTraces(Vector<TraceModel> traces, double tolerance) {
        this.traces = traces;
        this.tolerance = tolerance;
    }

    public List<TraceModel> compress() {
        List<TraceModel> result = new ArrayList<>();
        // Fewer than three points cannot be thinned, so they come back as a new list.
        if (traces.size() < 3) {
            result.addAll(traces);
            return result;
        }
        boolean[] keep = new boolean[traces.size()];
        keep[0] = true;
        keep[traces.size() - 1] = true;
        simplify(0, traces.size() - 1, keep);
        for (int i = 0; i < traces.size(); i++) {
            if (keep[i]) {
                result.add(traces.get(i));
            }
        }
        return result;
    }

    private void simplify(int first, int last, boolean[] keep) {
        if (last - first < 2) {
            return;
        }
        double max = 0;
        int index = first;
        for (int i = first + 1; i < last; i++) {
            double d = distanceToSegment(traces.get(i), traces.get(first), traces.get(last));
            if (d > max) {
                max = d;
                index = i;
            }
        }
        // When max is at most tolerance, every interior point of this span is dropped. For
        // example, a tolerance of 5 drops a point 4 m off the chord but keeps one 6 m off and
        // splits the span at it.
        if (max > tolerance) {
            keep[index] = true;
            simplify(first, index, keep);
            simplify(index, last, keep);
        }
    }

    /** 点到线段的距离（米），在以线段起点为原点的局部平面上计算 */
    private static double distanceToSegment(TraceModel p, TraceModel a, TraceModel b) {
        double cos = Math.cos(Math.toRadians(a.getLat()));
        double bx = Math.toRadians(b.getLon() - a.getLon()) * cos * EARTH_RADIUS;
        double by = Math.toRadians(b.getLat() - a.getLat()) * EARTH_RADIUS;
        double px = Math.toRadians(p.getLon() - a.getLon()) * cos * EARTH_RADIUS;
        double py = Math.toRadians(p.getLat() - a.getLat()) * EARTH_RADIUS;
        double length = bx * bx + by * by;
        // t is the projection of p onto the chord, clamped to [0,1], so points beyond an end are
        // measured to that end. A zero-length chord measures to a.
        double t = length == 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / length));
        return Math.hypot(px - t * bx, py - t * by);
    }
}

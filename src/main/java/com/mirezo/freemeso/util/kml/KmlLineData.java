/*
 * Adds a coordinate list that starts empty and is returned directly, so callers fill it through
 * getPoints().
 */
package com.mirezo.freemeso.util.kml;

import java.util.ArrayList;
import java.util.List;

/**
 * KML中的一条线及其坐标点
 */
public class KmlLineData extends KmlData {

    private List<Coordinate> points = new ArrayList<>();

    public List<Coordinate> getPoints() {
        return points;
    }
}

/*
 * Immutable value whose three fields are set once in the constructor and read only through
 * getters, so one Coordinate can sit in several lists.
 */
package com.mirezo.freemeso.util.kml;

/**
 * KML中的一个坐标：x为经度，y为纬度，name为所在地标的名称
 */
public class Coordinate {

    private final double x;
    private final double y;
    private final String name;

    public Coordinate(double x, double y, String name) {
        this.x = x;
        this.y = y;
        this.name = name;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public String getName() {
        return name;
    }
}

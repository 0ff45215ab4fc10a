/*
 * Mutable point: the constructor sets both coordinates, and the public fields can change
 * afterwards.
 */
package com.mirezo.freemeso.bean;

/**
 * 平面坐标：x为东坐标，y为北坐标，单位米
 */
public class Point {

    public double x;
    public double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }
}

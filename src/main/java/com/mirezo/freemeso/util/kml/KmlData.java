/*
 * Mutable holder of one placemark's display properties, filled through setters; KmlLineData
 * extends it with the line's coordinates. Fields left unset stay null, and width stays 0.
 */
package com.mirezo.freemeso.util.kml;

/**
 * KML中一个地标的名称、图标、颜色（aabbggrr）、线宽和描述
 */
public class KmlData {

    private String name;
    private String icon;
    private String color;
    private int width;
    /**
     * The setter stores the given list itself and the getter returns it, so a change made on
     * either side is seen by the other.
     */
    private java.util.List<String> description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public java.util.List<String> getDescription() {
        return description;
    }

    public void setDescription(java.util.List<String> description) {
        this.description = description;
    }
}

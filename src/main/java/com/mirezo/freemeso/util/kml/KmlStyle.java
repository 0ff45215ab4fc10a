/*
 * Mutable style record filled through setters. Unlike KmlData it carries an id instead of a name
 * and description; unset fields stay null and width stays 0.
 */
package com.mirezo.freemeso.util.kml;

/**
 * KML的一个样式：id、颜色（aabbggrr）、线宽、图标
 */
public class KmlStyle {

    private String id;
    private String color;
    private int width;
    private String icon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}

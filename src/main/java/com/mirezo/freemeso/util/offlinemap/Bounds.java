package com.mirezo.freemeso.util.offlinemap;

/**
 * 经纬度范围：left/right为最小/最大经度，top/botton为最小/最大纬度
 */
public class Bounds {

    private double left;
    private double right;
    private double top;
    private double botton;

    public double getLeft() {
        return left;
    }

    public void setLeft(double left) {
        this.left = left;
    }

    public double getRight() {
        return right;
    }

    public void setRight(double right) {
        this.right = right;
    }

    public double getTop() {
        return top;
    }

    public void setTop(double top) {
        this.top = top;
    }

    public double getBotton() {
        return botton;
    }

    public void setBotton(double botton) {
        this.botton = botton;
    }

    /** 西南角、东北角的经纬度：left,top,right,botton */
    @Override
    public String toString() {
        return left + "," + top + "," + right + "," + botton;
    }
}

package com.mirezo.freemeso.util.offlinemap;

/**
 * 瓦片行列号
 */
public class MapTile {

    public int z;
    public int x;
    public int y;

    public MapTile(int z, int x, int y) {
        this.z = z;
        this.x = x;
        this.y = y;
    }
}

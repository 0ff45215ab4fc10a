/*
 * Standalone entry point that runs two map tile download jobs in turn. Both use the same settings
 * apart from the URL template: zoom levels 1 to 12, Mercator projection, file storage in one
 * directory, no blank tiles, and the same bounds.
 */
package com.mirezo.freemeso.offlinemap;

import com.mirezo.freemeso.offlinemap.projection.ProjMercator;
import com.mirezo.freemeso.offlinemap.storage.FileStorage;

public class MapRouge {

    /**
     * Pairs a source URL with a target storage path.
     */
    static class DownloadUrl{
        public String url;
        public String path;

        public DownloadUrl(String url, String path) {
            this.url = url;
            this.path = path;
        }
    }

    public static void main(String args[]){
        // Each chain sets up the builder, then create builds the downloader and startDownload
        // starts it.
        new TileDownloader.Builder()
            .setURLTemplet("http://ditu.google.cn/maps/vt/lyrs=s&x={x}&y={y}&z={z}")
            .setMaxLevel(12).setMinLevel(1)
            .setStorage(new FileStorage("/Users/example/Work/beijing/"))
            .setProjection(new ProjMercator())  //set mapproject use
            .createBlankTile(false)
            .setBounds(new LatLngBounds(116.3,40.2,116.4,39.95))
            .create()
            .startDownload();

        // This template uses the zoom placeholder for its l parameter instead of z.
        new TileDownloader.Builder()
                .setURLTemplet("http://t0.tianditu.gov.cn/DataServer?T=cia_w&x={x}&y={y}&l={z}&tk=YOUR_TIANDITU_KEY")
                .setMaxLevel(12).setMinLevel(1)
                .setStorage(new FileStorage("/Users/example/Work/beijing/"))
                .setProjection(new ProjMercator())  //set mapproject use
                .createBlankTile(false)
                .setBounds(new LatLngBounds(116.3,40.2,116.4,39.95))
                .create()
                .startDownload();
    }
}

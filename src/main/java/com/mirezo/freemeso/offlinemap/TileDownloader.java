/*
 * Downloads map tiles for a rectangle over a range of zoom levels. A Builder collects the URL
 * template, zoom range, bounds, projection and FileStorage. startDownload then asks urls() for
 * every tile address, fetches each one in turn with a blocking OkHttp call and writes the bytes
 * through the storage. With createBlankTile(true), a tile that fails to download is stored as an
 * empty file instead of being skipped.
 */
package com.mirezo.freemeso.offlinemap;

import com.mirezo.freemeso.offlinemap.projection.ProjMercator;
import com.mirezo.freemeso.offlinemap.storage.FileStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 桌面瓦片下载：按范围和级别算出瓦片，按URL模板（{x}、{y}、{z}）逐个下载保存
 */
public class TileDownloader {

    /**
     * Shared zero-length payload, written for failed tiles when blank tiles are enabled.
     */
    private static final byte[] BLANK = {};
    private final Builder builder;
    private final OkHttpClient client = new OkHttpClient();

    private TileDownloader(Builder builder) {
        this.builder = builder;
    }

    /** 下载全部瓦片，返回保存的个数 */
    public int startDownload() {
        int saved = 0;
        for (MapRouge.DownloadUrl item : urls()) {
            // The "z,x,y" path built in urls() is split back into its three numbers; for example
            // "2,3,1" gives z=2, x=3, y=1.
            String[] zxy = item.path.split(",");
            int z = Integer.parseInt(zxy[0]);
            int x = Integer.parseInt(zxy[1]);
            int y = Integer.parseInt(zxy[2]);
            byte[] data = fetch(item.url);
            if (data == null && builder.blankTile) {
                data = BLANK;
            }
            if (data != null) {
                try {
                    builder.storage.save(z, x, y, data);
                    saved++;
                } catch (IOException e) {
                    System.err.println("tile " + item.path + ": " + e);
                }
            }
        }
        return saved;
    }

    List<MapRouge.DownloadUrl> urls() {
        List<MapRouge.DownloadUrl> out = new ArrayList<>();
        ProjMercator p = builder.projection;
        LatLngBounds b = builder.bounds;
        // A minLevel above maxLevel yields no tiles, and startDownload then returns 0.
        for (int z = builder.minLevel; z <= builder.maxLevel; z++) {
            for (int x = p.tileX(b.west, z); x <= p.tileX(b.east, z); x++) {
                // Rows start at the north edge because tile y grows southward. For example, at
                // zoom 2 a west of 73 and an east of 135 give columns 2 through 3.
                for (int y = p.tileY(b.north, z); y <= p.tileY(b.south, z); y++) {
                    String url = builder.urlTemplet.replace("{x}", String.valueOf(x))
                            .replace("{y}", String.valueOf(y)).replace("{z}", String.valueOf(z));
                    out.add(new MapRouge.DownloadUrl(url, z + "," + x + "," + y));
                }
            }
        }
        return out;
    }

    private byte[] fetch(String url) {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx reply, a missing body or an IO error yields null; try-with-resources
            // closes the response in every case.
            return response.isSuccessful() && response.body() != null ? response.body().bytes() : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static class Builder {
        private String urlTemplet;
        private int maxLevel;
        private int minLevel;
        private FileStorage storage;
        /**
         * Only the projection has a default. The URL template, storage and bounds must be set
         * before startDownload, and both zoom levels start at 0.
         */
        private ProjMercator projection = new ProjMercator();
        private boolean blankTile;
        private LatLngBounds bounds;

        public Builder setURLTemplet(String urlTemplet) {
            this.urlTemplet = urlTemplet;
            return this;
        }

        public Builder setMaxLevel(int maxLevel) {
            this.maxLevel = maxLevel;
            return this;
        }

        public Builder setMinLevel(int minLevel) {
            this.minLevel = minLevel;
            return this;
        }

        public Builder setStorage(FileStorage storage) {
            this.storage = storage;
            return this;
        }

        public Builder setProjection(ProjMercator projection) {
            this.projection = projection;
            return this;
        }

        public Builder createBlankTile(boolean blankTile) {
            this.blankTile = blankTile;
            return this;
        }

        public Builder setBounds(LatLngBounds bounds) {
            this.bounds = bounds;
            return this;
        }

        public TileDownloader create() {
            return new TileDownloader(this);
        }
    }
}

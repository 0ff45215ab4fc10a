/*
 * Writes tile bytes to files laid out as root/z/x/y.png, creating the z and x directories on
 * demand. file() gives readers the same path.
 */
package com.mirezo.freemeso.offlinemap.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 瓦片按 根目录/z/x/y.png 保存
 */
public class FileStorage {

    private final File root;

    public FileStorage(String rootDir) {
        this.root = new File(rootDir);
    }

    public File file(int z, int x, int y) {
        return new File(root, z + File.separator + x + File.separator + y + ".png");
    }

    public void save(int z, int x, int y, byte[] data) throws IOException {
        File file = file(z, x, y);
        file.getParentFile().mkdirs();
        // FileOutputStream truncates, so saving a tile again replaces the old file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}

/*
 * Copies an OkHttp response body into the destination file given at construction and returns that
 * file, or null when there is no usable target.
 */
package com.mirezo.freemeso.http.parser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public class FileParser extends BaseParser<File> {
    protected File destFile;

    public FileParser(File destFile) {
        this.destFile = destFile;
    }

    @Override
    protected File parse(Response response) throws Exception {
        // A null or directory target returns null without reading the body.
        if (destFile == null || destFile.isDirectory()) {
            return null;
        }
        InputStream in = null;
        FileOutputStream out = null;
        File file = null;
        try {
            in = response.body().byteStream();
            // An existing file is overwritten from the start; if it can't be created, file stays
            // null and null is returned.
            if (destFile.exists() || destFile.createNewFile()) {
                out = new FileOutputStream(destFile);
                // Copies in 2048-byte chunks until read returns -1 at end of stream.
                byte[] data = new byte[2048];
                int len = 0;
                while ((len = in.read(data)) != -1) {
                    out.write(data, 0, len);
                }
                out.flush();
                file = destFile;
            }
        } finally {
            // close IO stream
            if (in != null) {
                // Close failures are swallowed so they can't replace an exception from the copy or
                // discard the result.
                try {
                    in.close();
                } catch (IOException e) {
                    // do nothing
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // do nothing
                }
            }
        }
        return file;
    }
}

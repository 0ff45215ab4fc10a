/*
 * Plain data holder with no logic; every field is read and written only through its getter and
 * setter.
 */
package com.mirezo.freemeso.bean;

/**
 * The server's answer to a file upload: its id and path there; fileType 1 is a photo.
 */
public class FileUpLoadBean {

    private String id;
    /**
     * An int here, while WebFileBean and ProspectDotFileBean keep fileType as text, so copying
     * between them needs a conversion.
     */
    private int fileType;
    private String fileAbsolutePath;
    private String originalFileName;
    private String contentType;
    /**
     * A long here, while the other two file holders keep the size as a String; for example, 2048
     * becomes "2048" through String.valueOf.
     */
    private long fileSize;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getFileAbsolutePath() {
        return fileAbsolutePath;
    }

    public void setFileAbsolutePath(String fileAbsolutePath) {
        this.fileAbsolutePath = fileAbsolutePath;
    }

    public String getOriginalFileName() {
        return originalFileName;
    }

    public void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}

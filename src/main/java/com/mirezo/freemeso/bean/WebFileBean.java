/*
 * File entry from the server's task data; it has every FileUpLoadBean field, but fileType and
 * fileSize are text here.
 */
package com.mirezo.freemeso.bean;

/**
 * 服务端任务数据中点的一个文件，可按FileUpLoadBean读取
 */
public class WebFileBean {

    /**
     * Server id of the file; ProspectDotFileBean has no such field.
     */
    private String id;
    /**
     * Text, so filling a FileUpLoadBean needs Integer.parseInt, which turns "1" into 1 and throws
     * NumberFormatException on non-numeric text.
     */
    private String fileType;
    private String fileAbsolutePath;
    private String originalFileName;
    private String contentType;
    /**
     * Also text; Long.parseLong turns "2048" into 2048 for FileUpLoadBean's long.
     */
    private String fileSize;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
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

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
}

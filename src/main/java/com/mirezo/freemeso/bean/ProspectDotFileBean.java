/*
 * Describes one file attached to a point in a survey submission; unlike FileUpLoadBean it has no
 * id, and its type and size are text.
 */
package com.mirezo.freemeso.bean;

/**
 * 提交路勘时点的一个文件
 */
public class ProspectDotFileBean {

    private String fileAbsolutePath;
    /**
     * Text here but an int in FileUpLoadBean, so copying across needs String.valueOf; for example,
     * 1 becomes "1".
     */
    private String fileType;
    private String originalFileName;
    private String contentType;
    /**
     * Also text, so FileUpLoadBean's long size has to be converted when it is copied in.
     */
    private String fileSize;

    public String getFileAbsolutePath() {
        return fileAbsolutePath;
    }

    public void setFileAbsolutePath(String fileAbsolutePath) {
        this.fileAbsolutePath = fileAbsolutePath;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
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

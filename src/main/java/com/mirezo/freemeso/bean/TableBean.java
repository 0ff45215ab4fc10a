package com.mirezo.freemeso.bean;

import java.util.List;

/**
 * One row of a detail table read from an asset: id is the key of its value in the detail JSON,
 * label its name; type 0 is a section title. att maps stored keys to the text shown.
 */
public class TableBean {

    private String id;
    private String label;
    private int type;
    private String content;
    private List<Att> att;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Att> getAtt() {
        return att;
    }

    public void setAtt(List<Att> att) {
        this.att = att;
    }

    public static class Att {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}

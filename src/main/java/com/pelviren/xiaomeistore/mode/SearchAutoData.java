/*
 * Holds one text value, content, with a plain getter and setter.
 */
package com.pelviren.xiaomeistore.mode;

public class SearchAutoData {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

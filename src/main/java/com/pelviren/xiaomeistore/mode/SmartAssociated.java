/*
 * Holds one text value under the property string, with a plain getter and setter.
 */
package com.pelviren.xiaomeistore.mode;

public class SmartAssociated {

    private String string;

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }
}

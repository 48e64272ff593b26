/*
 * Describes one goods specification as an attribute type, an attribute name and the list of its
 * values.
 */
package com.pelviren.xiaomeistore.mode;

import java.io.Serializable;
import java.util.List;

public class GoodsSpeModel implements Serializable {
    private String attr_type;
    private String name;//属性名
    /**
     * Stored by reference and null until set. Java serialization of this object succeeds only if
     * the list and its elements are serializable.
     */
    private List<GoodsSpeValuesModel> values;//属性值

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<GoodsSpeValuesModel> getValues() {
        return values;
    }

    public void setValues(List<GoodsSpeValuesModel> values) {
        this.values = values;
    }

    public String getAttr_type() {
        return attr_type;
    }

    public void setAttr_type(String attr_type) {
        this.attr_type = attr_type;
    }
}

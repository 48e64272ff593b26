/*
 * Holds one filter attribute as an id, a display name and a list of values, each value wrapped in
 * the inner class. The outer and inner classes both implement Serializable, so a whole attribute
 * with its values can go through Java serialization.
 */
package com.pelviren.xiaomeistore.mode;

import java.io.Serializable;
import java.util.ArrayList;

public class AllAttrModel implements Serializable {
    private static final long serialVersionUID = 1L;
    String filter_attr_id;
    String filter_attr_name;
    ArrayList<AttrListModel> attr_list;

    public String getFilter_attr_id() {
        return filter_attr_id;
    }

    public void setFilter_attr_id(String filter_attr_id) {
        this.filter_attr_id = filter_attr_id;
    }

    public String getFilter_attr_name() {
        return filter_attr_name;
    }

    public void setFilter_attr_name(String filter_attr_name) {
        this.filter_attr_name = filter_attr_name;
    }

    public ArrayList<AttrListModel> getAttr_list() {
        return attr_list;
    }

    public void setAttr_list(ArrayList<AttrListModel> attr_list) {
        this.attr_list = attr_list;
    }

    /**
     * Not static, so every instance keeps a reference to an enclosing AllAttrModel. Serializing a
     * value therefore also serializes that outer object.
     */
    public class AttrListModel implements Serializable {
        String attr_value;

        public String getAttr_value() {
            return attr_value;
        }

        public void setAttr_value(String attr_value) {
            this.attr_value = attr_value;
        }
    }
}

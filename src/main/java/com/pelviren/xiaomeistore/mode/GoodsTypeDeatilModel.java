/*
 * Holds one category node as three text properties: its id, its parent's id and its name.
 * GoodsTypeModel repeats these three properties, and its children_t list holds instances of this
 * class.
 */
package com.pelviren.xiaomeistore.mode;

public class GoodsTypeDeatilModel {

    private String cat_id;
    private String parent_id;
    private String cat_name;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }
}

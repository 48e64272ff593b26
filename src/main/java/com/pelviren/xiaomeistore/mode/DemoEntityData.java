/*
 * Groups a list of entries under a category name and id. The no-argument constructor leaves all
 * three fields null. The three-argument constructor stores the given list reference as it is, so
 * later changes to that list show through this object.
 */
package com.pelviren.xiaomeistore.mode;

import java.io.Serializable;
import java.util.List;

public class DemoEntityData implements Serializable {

    /**
     * The fields are public, so callers can read or change them without the setters.
     */
    public String cat_name;
    public String cat_id;
    public List<DemoEntityDataList> list;

    public DemoEntityData() {
        super();
    }

    public DemoEntityData( String cat_name,String cat_id,List<DemoEntityDataList> list) {
        this.cat_name = cat_name;
        this.cat_id = cat_id;
        this.list = list;
    }

    public List<DemoEntityDataList> getList() {
        return list;
    }

    public void setList(List<DemoEntityDataList> list) {
        this.list = list;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_id() {
        return cat_id;
    }
}

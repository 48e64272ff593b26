/*
 * Wraps a list of DemoEntityData under data. The setter keeps the given list reference, and the
 * getter returns that same reference.
 */
package com.pelviren.xiaomeistore.mode;

import java.util.List;

public class DemoEntity {

    private List<DemoEntityData> data;

    public List<DemoEntityData> getData() {
        return data;
    }

    public void setData(List<DemoEntityData> data) {
        this.data = data;
    }
}

/*
 * Wraps a list of ProblemModel under data. The setter keeps the given list, and the getter returns
 * that same reference.
 */
package com.pelviren.xiaomeistore.mode;

import java.util.List;

public class ProblemEntity {

    private List<ProblemModel> data;

    public List<ProblemModel> getData() {
        return data;
    }

    public void setData(List<ProblemModel> data) {
        this.data = data;
    }
}

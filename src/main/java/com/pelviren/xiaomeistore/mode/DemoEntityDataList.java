package com.pelviren.xiaomeistore.mode;

import java.io.Serializable;

/**
 * One help article of a DemoEntityData category. The fields are public, like DemoEntityData's.
 */
public class DemoEntityDataList implements Serializable {

    /**
     * Public as well as behind get/set. Writing the field directly has the same effect as the
     * setter.
     */
    public String article_id;
    public String title;

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

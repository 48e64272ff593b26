/*
 * Holds one ranking category: its id and name as text, plus recommend_goods, a list of
 * RankingDeatilModel entries.
 */
package com.pelviren.xiaomeistore.mode;

import java.util.List;

public class RankingListModel {

    private String cat_id;
    private String cat_name;
    /**
     * The list is stored and returned by reference and is null until set, so callers must check it
     * before iterating.
     */
    private List<RankingDeatilModel> recommend_goods;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public List<RankingDeatilModel> getRecommend_goods() {
        return recommend_goods;
    }

    public void setRecommend_goods(List<RankingDeatilModel> recommend_goods) {
        this.recommend_goods = recommend_goods;
    }
}

/*
 * Holds one review entry as six text properties, each stored and returned unchanged by its getter
 * and setter.
 */
package com.pelviren.xiaomeistore.mode;

public class EvaluateModel {

    private String specs;
    /**
     * The time is kept as the raw string given, and no date parsing or format check happens here.
     */
    private String add_time;
    private String content;
    private String nickname;
    /**
     * The rank is text too, so a rating display needs it parsed to a number and must handle null
     * or non-numeric values.
     */
    private String comment_rank;
    private String user_img;

    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getComment_rank() {
        return comment_rank;
    }

    public void setComment_rank(String comment_rank) {
        this.comment_rank = comment_rank;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }
}

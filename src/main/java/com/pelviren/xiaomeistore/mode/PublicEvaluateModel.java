/*
 * Holds one product review: image, comment text, star rating and an anonymous-review value, all as
 * strings. The empty constructor leaves every field null so setters can fill them in. The
 * four-argument constructor sets them all in the order image, comment, star, anonymous.
 */
package com.pelviren.xiaomeistore.mode;

public class PublicEvaluateModel {

    private String eva_img;  //商品图片

    private String eva_comment; //用户的评论

    /**
     * Kept as a string, so comparing or averaging ratings needs parsing first.
     */
    private String eva_star; //用户给出的评论星级

    private String niming_eva; //匿名评论
    public PublicEvaluateModel(){
    }

    public PublicEvaluateModel(String eva_img,String eva_comment, String eva_star, String niming_eva) {
        this.eva_img = eva_img;
        this.eva_comment = eva_comment;
        this.eva_star = eva_star;
        this.niming_eva = niming_eva;
    }

    public String getEva_img() {
        return eva_img;
    }

    public void setEva_img(String eva_img) {
        this.eva_img = eva_img;
    }

    public String getEva_comment() {
        return eva_comment;
    }

    public void setEva_comment(String eva_comment) {
        this.eva_comment = eva_comment;
    }

    public String getEva_star() {
        return eva_star;
    }

    public void setEva_star(String eva_star) {
        this.eva_star = eva_star;
    }

    public String getNiming_eva() {
        return niming_eva;
    }

    public void setNiming_eva(String niming_eva) {
        this.niming_eva = niming_eva;
    }
}

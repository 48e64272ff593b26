/*
 * Holds a single nickname string with a getter and setter.
 */
package com.pelviren.xiaomeistore.mode;

public class NickModel {

    private String Nick;

    public String getNick() {
        return Nick;
    }

    public void setNick(String nick) {
        Nick = nick;
    }
}

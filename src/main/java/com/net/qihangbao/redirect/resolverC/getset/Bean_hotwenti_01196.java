package com.net.qihangbao.redirect.resolverC.getset;

/**
 * 热门问题 (help centre FAQ entry).
 */
public class Bean_hotwenti_01196 {
    private String id;
    private String question;

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}

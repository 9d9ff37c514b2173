/*
 * Holds one section of a course catalogue as a mutable bean with plain getters and setters.
 * Besides the data fields it carries a UI selection flag.
 */
package com.normerix.bean;

/**
 * 课程目录中的一节。status 1 图文 2 音频 3 视频；chargeOrNot "0" 为免费试看；
 * content 为图文内容（HTML），payVideo 为音频或视频地址。
 */
public class CurriculumCatalogueBean {
    private int id;
    private String name;
    /**
     * Selects which of content or payVideo holds the section's material, per the class comment's
     * codes; unset, it is 0, which matches none of them.
     */
    private int status;
    /**
     * Unlike chargeOrNot in CurriculumBean, this is a string, so a free-trial test must compare
     * against "0" as text, not as an int.
     */
    private String chargeOrNot;
    private String content;
    private String payVideo;
    // 选集列表中是否选中
    private boolean check;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getChargeOrNot() {
        return chargeOrNot;
    }

    public void setChargeOrNot(String chargeOrNot) {
        this.chargeOrNot = chargeOrNot;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPayVideo() {
        return payVideo;
    }

    public void setPayVideo(String payVideo) {
        this.payVideo = payVideo;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

}

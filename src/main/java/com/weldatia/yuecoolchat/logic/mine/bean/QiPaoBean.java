/*
 * Everything except check is fixed at construction, so a selection list can flip that flag alone.
 * img is an int resource id, not a URL, so an ImageView can take it directly as a resource.
 */
package com.weldatia.yuecoolchat.logic.mine.bean;

/**
 * 气泡商城的一种聊天气泡：id 气泡类型，img 预览图资源，name 名称，check 是否选中。
 */
public class QiPaoBean {
    private int id;
    private int img;
    private String name;
    private boolean check;

    public QiPaoBean(int id, int img, String name, boolean check) {
        this.id = id;
        this.img = img;
        this.name = name;
        this.check = check;
    }

    public int getId() {
        return id;
    }

    public int getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}

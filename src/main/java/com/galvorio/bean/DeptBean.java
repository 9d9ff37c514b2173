/*
 * Holds a department with an int id, its parent's id, a name and a check flag for list selection.
 * MyDoctorDetailActivity parses one from a picker's JSON result and stores its id as text.
 */
package com.galvorio.bean;

/**
 * 科室（也用作课程分类）。
 */
public class DeptBean {
    private int deptId;
    private int parentId;
    private String deptName;
    // 列表中是否选中
    private boolean check;

    public int getDeptId() {
        return deptId;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

}

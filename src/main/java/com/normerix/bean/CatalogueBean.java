/*
 * Models a two-level course catalogue. CatalogueBean extends ParentItem as a chapter, and its
 * nested Contents extends ChildItem as a section, so an expandable list can treat them as parent
 * and child rows. Neither class holds logic beyond field access.
 */
package com.normerix.bean;

import java.util.List;

/**
 * 课程目录的一章（可展开），contents 为这一章的各节。
 */
public class CatalogueBean extends ParentItem {
    private int id;
    private String name;
    /**
     * May be null when the data has no sections; no default list is created.
     */
    private List<Contents> contents;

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

    public List<Contents> getContents() {
        return contents;
    }

    public void setContents(List<Contents> contents) {
        this.contents = contents;
    }

    /**
     * 一章中的一节。
     */
    public static class Contents extends ChildItem {
        private int id;
        private String name;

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
    }
}

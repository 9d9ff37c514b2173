// Stands in for the album/camera library's SaveStrategy (com.zhongjh.common), which is not served:
// where taken and picked files are kept (the app's external files, or its internal files when not
// public, under the directory) and the FileProvider authority the camera writes through.
package com.zhongjh.common.entity;

public class SaveStrategy {

    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public SaveStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}

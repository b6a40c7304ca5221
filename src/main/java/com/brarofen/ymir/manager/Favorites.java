/*
 * Keeps two flags that the scanner reads after favourites change: whether favourite data changed,
 * and which event type to post once the reload finishes. A static helper copies one file to the
 * favourite path that MmUtil builds from its type and path.
 */
package com.brarofen.ymir.manager;

import com.brarofen.ymir.helper.EventBusHelper;
import com.brarofen.ymir.model.FileInfo;
import com.brarofen.ymir.model.FileType;
import com.brarofen.ymir.util.FileUtil;

public class Favorites {
    private boolean dataChanged = false;
    private EventBusHelper.Type updateType;

    public EventBusHelper.Type getUpdateType() {
        return updateType;
    }

    public void setUpdateType(EventBusHelper.Type updateType) {
        this.updateType = updateType;
    }

    public boolean isDataChanged() {
        return dataChanged;
    }

    public void setDataChanged(boolean dataChanged) {
        this.dataChanged = dataChanged;
    }

    public static void add(FileInfo fileInfo) {
        String des = MmUtil.getFavFilePath(fileInfo.type, fileInfo.path);
        FileUtil.copyFile(fileInfo.path, des);

        // Videos have a matching thumbnail that differs only by ending in .jpg instead of .mp4, so
        // it is copied next to the favourite copy.
        if (fileInfo.type == FileType.VIDEO) {
            String src = fileInfo.path.replace(".mp4", ".jpg");
            String desImg = des.replace(".mp4", ".jpg");
            FileUtil.copyFile(src, desImg);
        }
    }
}

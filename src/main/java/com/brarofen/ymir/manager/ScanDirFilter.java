/*
 * Accepts only directories whose name is longer than 20 characters and does not contain "temp";
 * plain files are always rejected. TrashScanner uses it to list user folders.
 */
package com.brarofen.ymir.manager;

import java.io.File;
import java.io.FileFilter;

// 过滤出微信用户数据目录（名称长度大于20且不含temp）
final class ScanDirFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        boolean accepted;
        if (file.isDirectory()) {
            String name = file.getName();
            accepted = name.length() > 20 && !name.contains("temp");
        } else {
            accepted = file.isDirectory();
        }
        return accepted;
    }
}

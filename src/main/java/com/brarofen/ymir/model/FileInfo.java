/*
 * Mutable per-file record; presenters read its paths and toggle checked for selection.
 */
package com.brarofen.ymir.model;

public class FileInfo {
  public long time;
  public String path;
  public String thumb;
  public long size;
  public boolean checked;
  public FileType type;
}

/*
 * A node of the log tree. It holds the log tags read from one view (module, page URI segment,
 * anchor and params) and the packages attached to it, together with links to its parent and
 * children. The parent is fixed by the constructor, and children are only appended through
 * addChild. getChildren returns the live list, so changes made through it alter the tree.
 */
package com.brarofen.logv3.builder;

import com.brarofen.logv3.model.UrlPackage;
import com.brarofen.logv3.model.ViewLogPackage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class LogTreeNode {

  // log tag
  private String logModule;
  private UriSegment logPageUriSegment;
  private String logPageUriAnchor;
  /**
   * Kept as passed, without copying, so later changes to the caller's list show here.
   */
  private List<BasicNameValuePair> logPageUriParams;
  // log package
  private ViewPackage viewPackage;
  private ViewLogPackage.IndexPackage indexPackage;
  /**
   * Set only through setVertical; LogTreeBuilder never fills it.
   */
  private UrlPackage.Vertical vertical;
  // tree structure
  private LogTreeNode parent;
  private List<LogTreeNode> children = new ArrayList<LogTreeNode>();

  public LogTreeNode(String logModule, LogTreeNode parent) {
    this.logModule = logModule;
    this.parent = parent;
    this.children = new ArrayList<LogTreeNode>();
  }

  /**
   * Creates a parentless node, as LogTreeBuilder does for the tree's root.
   */
  public LogTreeNode(String logModule) {
    this(logModule, null);
  }

  public void addChild(LogTreeNode child) {
    this.children.add(child);
  }

  public List<LogTreeNode> getChildren() {
    return children;
  }

  public String getLogModule() {
    return logModule;
  }

  public UriSegment getLogPageUriSegment() {
    return logPageUriSegment;
  }

  public void setLogPageUriSegment(UriSegment logPageUriSegment) {
    this.logPageUriSegment = logPageUriSegment;
  }

  public String getLogPageUriAnchor() {
    return logPageUriAnchor;
  }

  public void setLogPageUriAnchor(String logPageUriAnchor) {
    this.logPageUriAnchor = logPageUriAnchor;
  }

  public List<BasicNameValuePair> getLogPageUriParams() {
    return logPageUriParams;
  }

  public void setLogPageUriParams(List<BasicNameValuePair> logPageUriParams) {
    this.logPageUriParams = logPageUriParams;
  }

  public LogTreeNode getParent() {
    return parent;
  }

  public ViewPackage getViewPackage() {
    return viewPackage;
  }

  public void setViewPackage(ViewPackage viewPackage) {
    this.viewPackage = viewPackage;
  }

  public ViewLogPackage.IndexPackage getIndexPackage() {
    return indexPackage;
  }

  public void setIndexPackage(ViewLogPackage.IndexPackage indexPackage) {
    this.indexPackage = indexPackage;
  }

  public UrlPackage.Vertical getVertical() {
    return vertical;
  }

  public void setVertical(UrlPackage.Vertical vertical) {
    this.vertical = vertical;
  }

}

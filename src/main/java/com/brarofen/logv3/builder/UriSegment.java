/*
 * Holds one piece of a page URI and a flag saying whether it counts as a node; toString returns
 * the raw text so joining segments yields the path.
 */
package com.brarofen.logv3.builder;

public class UriSegment {

  /**
   * 一个uri部分，一般包含一个或多个字符串。如"home"，"detail/app/12345"
   */
  private String uriSegment;
  private boolean isNode;// 是否是一个uri节点

  /**
   * The one-argument form marks the segment as a node.
   */
  public UriSegment(String uriSegment) {
    this(uriSegment, true);
  }

  public UriSegment(String uriSegment, boolean isNode) {
    this.uriSegment = uriSegment;
    this.isNode = isNode;
  }

  @Override
  public String toString() {
    return uriSegment;
  }

  public String getUriSegment() {
    return uriSegment;
  }

  public void setUriSegment(String uriSegment) {
    this.uriSegment = uriSegment;
  }

  public boolean isNode() {
    return isNode;
  }

  public void setNode(boolean isNode) {
    this.isNode = isNode;
  }

}

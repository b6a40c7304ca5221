/*
 * A mutable holder of element, action, name and an optional value, which LogTreeBuilder attaches
 * to the node of the view it was given.
 */
package com.brarofen.logv3.builder;

import com.brarofen.logv3.model.ViewLogPackage;

public class ViewPackage {

  public ViewLogPackage.Element element;
  public ViewLogPackage.Action action;
  public String name;
  public Long value;

  public ViewPackage(ViewLogPackage.Element element, ViewLogPackage.Action action, String name, Long value) {
    this.element = element;
    this.action = action;
    this.name = name;
    this.value = value;
  }

  /**
   * This form leaves value null, so readers must allow for a missing value.
   */
  public ViewPackage(ViewLogPackage.Element element, ViewLogPackage.Action action, String name) {
    this.element = element;
    this.action = action;
    this.name = name;
  }

}

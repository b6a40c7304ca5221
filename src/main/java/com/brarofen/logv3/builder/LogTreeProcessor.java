package com.brarofen.logv3.builder;

import com.brarofen.logv3.model.UrlPackage;
import com.brarofen.logv3.model.ViewLogPackage;

import java.util.LinkedList;
import java.util.List;

/**
 * Turns a log tree from LogTreeBuilder into the view package of its target node: the node that
 * carries a ViewPackage (the view the event is about), else the last node in breadth-first order.
 */
public class LogTreeProcessor {

  public static class ViewLogModelV3 {
    public ViewLogPackage.Builder viewLogBuilder;
  }

  public LogTreeProcessor() {
  }

  public ViewLogModelV3 buildViewLogModel(LogTreeNode holderRoot) {
    LogTreeNode target = findTarget(holderRoot);
    // Path from the outermost tagged node down to the target; the holder root carries nothing.
    LinkedList<LogTreeNode> path = pathTo(holderRoot, target);
    ViewPackage viewPackage = target.getViewPackage();
    if (viewPackage != null && viewPackage.element == ViewLogPackage.Element.PAGE) {
      // A page is named by the page-URI tags below it, e.g. on a fragment view inside the window.
      LogTreeNode deepest = findDeepestUriNode(target);
      if (deepest != target) {
        path.addAll(pathTo(target, deepest));
      }
    }

    StringBuilder module = new StringBuilder();
    LogPageUriBuilder uriBuilder = new LogPageUriBuilder();
    UrlPackage.Vertical vertical = null;
    for (LogTreeNode node : path) {
      if (node.getLogModule() != null) {
        if (module.length() > 0) {
          module.append('/');
        }
        module.append(node.getLogModule());
      }
      if (node.getLogPageUriSegment() != null) {
        uriBuilder.addPathSegment(node.getLogPageUriSegment());
      }
      if (node.getLogPageUriAnchor() != null) {
        uriBuilder.addFragment(node.getLogPageUriAnchor());
      }
      if (node.getLogPageUriParams() != null) {
        uriBuilder.addQueryParams(node.getLogPageUriParams());
      }
      if (node.getVertical() != null) {
        vertical = node.getVertical();
      }
    }

    ViewLogPackage.Builder builder = new ViewLogPackage.Builder();
    if (module.length() > 0) {
      builder.module(module.toString());
    }
    if (viewPackage != null) {
      builder.element(viewPackage.element).action(viewPackage.action).name(viewPackage.name)
          .value(viewPackage.value);
    }
    builder.index_package(target.getIndexPackage());
    // Always set, with url "" when no page URI is tagged: report tasks read url_package.url.
    builder.url_package(new UrlPackage.Builder().url(uriBuilder.build().getUri())
        .vertical(vertical).build());

    ViewLogModelV3 model = new ViewLogModelV3();
    model.viewLogBuilder = builder;
    return model;
  }

  private static LogTreeNode findTarget(LogTreeNode holderRoot) {
    LogTreeNode last = holderRoot;
    List<LogTreeNode> queue = new LinkedList<LogTreeNode>(holderRoot.getChildren());
    while (!queue.isEmpty()) {
      LogTreeNode node = queue.remove(0);
      if (node.getViewPackage() != null) {
        return node;
      }
      last = node;
      queue.addAll(node.getChildren());
    }
    return last;
  }

  private static LogTreeNode findDeepestUriNode(LogTreeNode top) {
    LogTreeNode deepest = top;
    List<LogTreeNode> queue = new LinkedList<LogTreeNode>(top.getChildren());
    while (!queue.isEmpty()) {
      LogTreeNode node = queue.remove(0);
      if (node.getLogPageUriSegment() != null || node.getLogPageUriAnchor() != null) {
        deepest = node;
      }
      queue.addAll(node.getChildren());
    }
    return deepest;
  }

  /** Nodes below top down to node, top excluded, outermost first. */
  private static LinkedList<LogTreeNode> pathTo(LogTreeNode top, LogTreeNode node) {
    LinkedList<LogTreeNode> path = new LinkedList<LogTreeNode>();
    for (LogTreeNode n = node; n != null && n != top; n = n.getParent()) {
      path.addFirst(n);
    }
    return path;
  }

}

/*
 * Walks a window's view hierarchy breadth-first and builds a tree of log nodes. A node is made for
 * each view that LogManager tags with a module, page URI segment or anchor, and for the view
 * passed in. Each node's parent is the node of its nearest ancestor view that already has one.
 * That lookup uses a map filled as views are visited, and breadth-first order means ancestors are
 * mapped before their descendants. Nodes with no such ancestor hang under a root node that stands
 * for no view.
 */
package com.brarofen.logv3.builder;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.brarofen.logv3.manager.LogManager;
import com.brarofen.logv3.model.ViewLogPackage;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LogTreeBuilder {

  /**
   * @return 不对应任何 View 的根节点，日志节点都挂在它下面
   */
  public LogTreeNode buildLogTree(View root) {
    LogTreeNode appendRoot = new LogTreeNode(null);
    Map<View, LogTreeNode> nodeViewMap = new HashMap<View, LogTreeNode>();
    doBuildLogTree(root, nodeViewMap, appendRoot);
    return appendRoot;
  }

  protected void doBuildLogTree(View root, Map<View, LogTreeNode> nodeViewMap, LogTreeNode appendRoot) {
    // Traversal starts at the window's root view, not at the given view; the given view only
    // decides which node gets the packages.
    View view = root.getRootView();
    List<View> traversalViews = new LinkedList<View>();
    traversalViews.add(view);
    while (!traversalViews.isEmpty()) {
      // Removing from the head of the list makes it a FIFO queue, giving breadth-first order.
      View processedView = traversalViews.remove(0);
      addChildViews(processedView, traversalViews);

      String logModule = LogManager.getModuleTag(processedView);
      UriSegment viewPageUriSegment = LogManager.getPageUriTag(processedView);
      String viewPageUriAnchor = LogManager.getPageUriAnchorTag(processedView);
      if (logModule != null ||
          viewPageUriSegment != null ||
          viewPageUriAnchor != null ||
          processedView == root) {
        LogTreeNode parent = findParentNode(processedView, nodeViewMap, appendRoot);
        LogTreeNode currentNode = null;
        if (logModule != null) {
          currentNode = new LogTreeNode(logModule, parent);
        }
        // A view tagged with both a module and page URI data gets one node that carries both; URI
        // tags alone give a node with a null module.
        if (viewPageUriSegment != null || viewPageUriAnchor != null) {
          if (currentNode == null) {
            currentNode = new LogTreeNode(null, parent);
          }
          currentNode.setLogPageUriSegment(viewPageUriSegment);
          currentNode.setLogPageUriAnchor(viewPageUriAnchor);
          currentNode.setLogPageUriParams(LogManager.getPageUriParamsTag(processedView));
        }
        // The given view always gets a node, even with no tags, and its view and index packages
        // are attached when present.
        if (processedView == root) {
          ViewPackage viewPackage = LogManager.getViewPackageTag(processedView);
          ViewLogPackage.IndexPackage indexPackage = LogManager.getLogIndexPackageTag(processedView);
          if (currentNode == null) {
            currentNode = new LogTreeNode(null, parent);
          }
          if (null != viewPackage) {
            currentNode.setViewPackage(viewPackage);
          }
          if (null != indexPackage) {
            currentNode.setIndexPackage(indexPackage);
          }
        }
        parent.addChild(currentNode);
        nodeViewMap.put(processedView, currentNode);
      }
    }
  }

  protected static void addChildViews(View processedView, List<View> traversalViews) {
    if (processedView instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup) processedView;
      // A ViewPager contributes only its fully visible page, and the content FrameLayout only its
      // last child, the one drawn on top; other groups contribute every child.
      if (viewGroup instanceof ViewPager) {
        View child = findCurrentChildView((ViewPager) viewGroup);
        if (child != null) {
          traversalViews.add(child);
        }
      } else if (viewGroup instanceof FrameLayout && viewGroup.getId() == android.R.id.content) {
        // only track the top view
        if (viewGroup.getChildCount() > 0) {
          traversalViews.add(viewGroup.getChildAt(viewGroup.getChildCount() - 1));
        }
      } else {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
          traversalViews.add(viewGroup.getChildAt(i));
        }
      }
    }
  }

  private static LogTreeNode findParentNode(View currentView, Map<View, LogTreeNode> nodeViewMap,
      LogTreeNode appendRoot) {
    ViewParent viewParent = currentView.getParent();
    // Climbs until the parent is not a View, such as the window's root holder, and then falls back
    // to the root node.
    while (viewParent instanceof View) {
      LogTreeNode parentNode = nodeViewMap.get(viewParent);
      if (parentNode != null) {
        return parentNode;
      }
      viewParent = viewParent.getParent();
    }
    return appendRoot;
  }

  /**
   * Returns the first child lying wholly inside the scrolled visible range. For example, with
   * scrollX 720 and width 720, a child at 720..1440 qualifies, while a half-swiped page does not,
   * so null can come back.
   */
  public static View findCurrentChildView(ViewPager viewPager) {
    int left = viewPager.getScrollX();
    int right = left + viewPager.getWidth();

    for (int i = 0; i < viewPager.getChildCount(); i++) {
      View v = viewPager.getChildAt(i);
      int l = v.getLeft();
      int r = v.getRight();
      if (l >= left && r <= right) {
        return v;
      }
    }
    return null;
  }

}

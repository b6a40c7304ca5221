/*
 * Accessibility node provider whose callbacks each first call a static method on q: node creation
 * returns null after q.b(), text search returns null after q.d(), and performAction reports what
 * q.c() returns.
 */
package android.support.v4.view.a;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.ArrayList;
import java.util.List;

final class u extends AccessibilityNodeProvider {
    u(v owner) {
    }

    @Override
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        q.b();
        return null;
    }

    @Override
    public final List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
        q.d();
        List infos = new ArrayList();
        List nodeInfoList = null;
        // No list from the owner means no nodes were found, as with the base provider.
        if (nodeInfoList == null) {
            return null;
        }
        int size = nodeInfoList.size();
        for (int i = 0; i < size; i++) {
            f nodeInfo = (f) nodeInfoList.get(i);
            infos.add(nodeInfo.a());
        }
        return infos;
    }

    @Override
    public final boolean performAction(int virtualViewId, int action, Bundle arguments) {
        // virtualViewId, action and arguments are not consulted; the result is q.c()'s alone.
        return q.c();
    }
}

/*
 * Forwards the platform's accessibility requests for virtual views to a TaggedHolder and unwraps
 * each NodeInfo it returns into the platform node. When the holder returns no node, the platform
 * gets null; performAction passes the holder's boolean answer back unchanged.
 */
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

/** Accessibility provider that asks its holder for nodes, focus and actions. */
public class NodeProvider extends AccessibilityNodeProvider {
    public final TaggedHolder holder;

    public NodeProvider(TaggedHolder holder) {
        this.holder = holder;
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        NodeInfo node = holder.createNodeInfo(virtualViewId);
        return node == null ? null : node.info;
    }

    @Override
    public AccessibilityNodeInfo findFocus(int focus) {
        NodeInfo node = holder.findFocus(focus);
        return node == null ? null : node.info;
    }

    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return holder.handleCommand(virtualViewId, action, arguments);
    }
}

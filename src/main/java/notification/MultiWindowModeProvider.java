/*
 * Lets callers subscribe and unsubscribe ValueListener callbacks for multi-window mode changes.
 */
package notification;

import util.ValueListener;

public interface MultiWindowModeProvider {
    void addOnMultiWindowModeChangedListener(ValueListener listener);
    void removeOnMultiWindowModeChangedListener(ValueListener listener);
}

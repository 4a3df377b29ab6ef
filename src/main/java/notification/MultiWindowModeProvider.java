/*
 * Lets callers subscribe and unsubscribe Consumer callbacks for multi-window mode changes.
 */
package notification;

import androidx.core.app.MultiWindowModeChangedInfo;
import androidx.core.util.Consumer;

public interface MultiWindowModeProvider {
    void addOnMultiWindowModeChangedListener(Consumer<MultiWindowModeChangedInfo> listener);
    void removeOnMultiWindowModeChangedListener(Consumer<MultiWindowModeChangedInfo> listener);
}

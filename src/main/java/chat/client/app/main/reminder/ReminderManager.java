/*
 * A single process-wide instance that keeps the last unread count and a list of listeners.
 * updateReminder stores the count and pushes it to each listener.
 */
package chat.client.app.main.reminder;

import java.util.ArrayList;
import java.util.List;

/** The unread badge of the sessions tab: holds the count and tells the tab bar when it changes. */
public class ReminderManager {

    public interface ReminderListener {
        void onReminderChanged(int unread);
    }

    private static final ReminderManager instance = new ReminderManager();

    private final List<ReminderListener> listeners = new ArrayList<>();
    private int unread;

    public static ReminderManager getInstance() {
        return instance;
    }

    public void updateReminder(int unread) {
        this.unread = unread;
        // Iterates a copy, so a listener may unregister inside its callback without a
        // ConcurrentModificationException.
        for (ReminderListener l : new ArrayList<>(listeners)) {
            l.onReminderChanged(unread);
        }
    }

    public void registerListener(ReminderListener listener, boolean register) {
        if (register) {
            listeners.add(listener);
            // A new listener gets the stored count at once; registering twice adds the listener
            // twice.
            listener.onReminderChanged(unread);
        } else {
            listeners.remove(listener);
        }
    }
}

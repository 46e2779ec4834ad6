/*
 * Carries one immutable flag, read through isClear, for subscribers of this event.
 */
package app.chat.core.event;

/** EventBus event: the server asked to wipe the local message history. */
public class ClearMessageEvent {
    private final boolean clear;

    public ClearMessageEvent(boolean clear) {
        this.clear = clear;
    }

    public boolean isClear() {
        return clear;
    }
}

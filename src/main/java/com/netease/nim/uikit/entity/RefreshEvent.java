/*
 * Immutable event; posting an instance is itself the signal to reload.
 */
package com.netease.nim.uikit.entity;

/**
 * EventBus event: the recent-contact list must reload (for example after a session is pinned).
 */
public class RefreshEvent {
    private final boolean refresh;

    public RefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }
}

/*
 * Immutable event carrying a profile status text; ProfileSettingsActivity posts it on EventBus2
 * after a successful save.
 */
package com.dratanex.airoke.profile.a;

public class StatusEvent {
    public final String status;

    public StatusEvent(String status) {
        this.status = status;
    }
}

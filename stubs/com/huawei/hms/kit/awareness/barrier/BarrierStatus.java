/*
 * Stand-in for HMS Core's BarrierStatus (not served by any registry reached here): the label and
 * present status that a barrier's broadcast carries.
 */
package com.huawei.hms.kit.awareness.barrier;

import android.content.Intent;

public class BarrierStatus {
    public static final int FALSE = 0;
    public static final int TRUE = 1;
    public static final int UNKNOWN = 2;

    private static final String EXTRA_LABEL = "barrier_label";
    private static final String EXTRA_PRESENT_STATUS = "barrier_present_status";

    private final String barrierLabel;
    private final int presentStatus;

    private BarrierStatus(String barrierLabel, int presentStatus) {
        this.barrierLabel = barrierLabel;
        this.presentStatus = presentStatus;
    }

    public static BarrierStatus extract(Intent intent) {
        return new BarrierStatus(intent.getStringExtra(EXTRA_LABEL),
                intent.getIntExtra(EXTRA_PRESENT_STATUS, UNKNOWN));
    }

    /**
     * The fill-in intent that a report of this status sends with the barrier's PendingIntent.
     */
    public static Intent fillIn(String barrierLabel, int presentStatus) {
        return new Intent().putExtra(EXTRA_LABEL, barrierLabel).putExtra(EXTRA_PRESENT_STATUS, presentStatus);
    }

    public String getBarrierLabel() {
        return barrierLabel;
    }

    public int getPresentStatus() {
        return presentStatus;
    }
}

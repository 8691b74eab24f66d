/*
 * Stand-in for HMS Core's awareness barrier client. The awareness service and the phone's sensors
 * behind it are a device service, so this keeps the barriers of each app (label, barrier,
 * PendingIntent) and plays the device through reportStatus: reporting a present status for a kept
 * barrier sends that barrier's PendingIntent with its label and status.
 */
package com.huawei.hms.kit.awareness;

import android.app.PendingIntent;
import android.content.Context;
import android.util.Pair;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.kit.awareness.barrier.AwarenessBarrier;
import com.huawei.hms.kit.awareness.barrier.BarrierStatus;
import com.huawei.hms.kit.awareness.barrier.BarrierUpdateRequest;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class BarrierClient {
    /**
     * Barriers live only in this process's memory and are lost when it ends, whereas HMS Core's
     * awareness service keeps them registered.
     */
    private static final Map<Context, Map<String, Pair<AwarenessBarrier, PendingIntent>>> KEPT =
            new WeakHashMap<>();

    private final Context context;

    BarrierClient(Context context) {
        this.context = context;
    }

    private Map<String, Pair<AwarenessBarrier, PendingIntent>> kept() {
        synchronized (KEPT) {
            Map<String, Pair<AwarenessBarrier, PendingIntent>> barriers = KEPT.get(context);
            if (barriers == null) {
                barriers = new LinkedHashMap<>();
                KEPT.put(context, barriers);
            }
            return barriers;
        }
    }

    /**
     * Fails, keeping nothing from the request, when a barrier to add needs a permission that the
     * app does not hold.
     */
    public Task<Void> updateBarriers(BarrierUpdateRequest request) {
        String missing = request.missingPermission(context);
        if (missing != null) {
            return new Task<>(null, new SecurityException("missing permission " + missing));
        }
        request.applyTo(kept());
        return new Task<>(null, null);
    }

    /**
     * The barrier kept under the label, or null.
     */
    public AwarenessBarrier getBarrier(String label) {
        Pair<AwarenessBarrier, PendingIntent> barrier = kept().get(label);
        return barrier == null ? null : barrier.first;
    }

    /**
     * The device reports a present status for the barrier under the label; a barrier that is not
     * kept is not reported.
     */
    public void reportStatus(String label, int presentStatus) throws PendingIntent.CanceledException {
        Pair<AwarenessBarrier, PendingIntent> barrier = kept().get(label);
        if (barrier != null) {
            barrier.second.send(context, 0, BarrierStatus.fillIn(label, presentStatus));
        }
    }
}

/*
 * Stand-in for HMS Core's BarrierUpdateRequest (not served by any registry reached here): the
 * barriers to add under their labels and the PendingIntents whose barriers to delete.
 */
package com.huawei.hms.kit.awareness.barrier;

import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BarrierUpdateRequest {
    private final Map<String, Pair<AwarenessBarrier, PendingIntent>> added;
    private final List<PendingIntent> deleted;

    private BarrierUpdateRequest(Builder builder) {
        added = builder.added;
        deleted = builder.deleted;
    }

    /**
     * The first permission that a barrier to add needs and the app does not hold, or null.
     */
    public String missingPermission(Context context) {
        for (Pair<AwarenessBarrier, PendingIntent> barrier : added.values()) {
            String permission = barrier.first.permission;
            if (permission != null
                    && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return permission;
            }
        }
        return null;
    }

    /**
     * Deletes from the kept barriers those whose PendingIntent this request names, then adds its
     * barriers under their labels.
     */
    public void applyTo(Map<String, Pair<AwarenessBarrier, PendingIntent>> kept) {
        Iterator<Pair<AwarenessBarrier, PendingIntent>> barriers = kept.values().iterator();
        while (barriers.hasNext()) {
            if (deleted.contains(barriers.next().second)) {
                barriers.remove();
            }
        }
        kept.putAll(added);
    }

    public static final class Builder {
        private final Map<String, Pair<AwarenessBarrier, PendingIntent>> added = new LinkedHashMap<>();
        private final List<PendingIntent> deleted = new ArrayList<>();

        public Builder addBarrier(String label, AwarenessBarrier barrier, PendingIntent pendingIntent) {
            added.put(label, Pair.create(barrier, pendingIntent));
            return this;
        }

        public Builder deleteBarrier(PendingIntent pendingIntent) {
            deleted.add(pendingIntent);
            return this;
        }

        public BarrierUpdateRequest build() {
            return new BarrierUpdateRequest(this);
        }
    }
}

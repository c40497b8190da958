/*
 * A GridLayoutManager that adds no behaviour of its own; it only forwards the context and column
 * count.
 */
package io.dalvitor;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public final class GroupPickerGridLayoutManager extends GridLayoutManager {
    public GroupPickerGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}

package io.dalvitor;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Plain GridLayoutManager with the given span count and no added behaviour.
 */
public final class ChannelPage$showGroupPicker$grid$1 extends GridLayoutManager {
    public ChannelPage$showGroupPicker$grid$1(Context context, int spanCount) {
        super(context, spanCount);
    }
}

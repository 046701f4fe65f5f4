/*
 * Spaces RecyclerView rows evenly by giving each item a fixed bottom offset.
 */
package com.rennoTec.app.Utils.CustomViews;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Leaves verticalSpaceHeight pixels below every row. */
public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int verticalSpaceHeight;

    public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
        this.verticalSpaceHeight = verticalSpaceHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only bottom is set, so top, left and right stay 0; with a value of 16, the last row also
        // gets 16 pixels below it.
        outRect.bottom = verticalSpaceHeight;
    }
}

/*
 * Draws a fixed drawable as a horizontal divider between RecyclerView rows. getItemOffsets
 * reserves the divider's height above every item except the one at adapter position 0. onDrawOver
 * then paints the divider into that gap, just below each visible child except the last, across the
 * parent's padded width.
 */
package com.zenvitia.android.vipcollectionpoint.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvitia.android.vipcollectionpoint.R;

public class SmallRecyclerDivider extends RecyclerView.ItemDecoration{
    private Drawable mDivider;
    /**
     * These are scratch values reused on every draw pass instead of being allocated per child, and
     * they carry nothing from one pass to the next.
     */
    int left;
    int right;
    int top;
    int bottom;
    int i;
    int childCount;
    View child;
    RecyclerView.LayoutParams params;

    public SmallRecyclerDivider(Context context) {
        mDivider = context.getResources().getDrawable(R.drawable.small_divider);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        left = parent.getPaddingLeft();
        right = parent.getWidth() - parent.getPaddingRight();
        childCount = parent.getChildCount();
        // Draw a divider below every child except the last one
        for (i = 0; i < childCount-1; i++) {
            child = parent.getChildAt(i);
            params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child bottom of 100, a bottom margin of 4 and a divider height of 2 give
            // bounds from top 104 to bottom 106.
            top = child.getBottom() + params.bottomMargin;
            bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getChildAdapterPosition(view) == 0) {
            return;
        }
        outRect.top = mDivider.getIntrinsicHeight();
    }
}

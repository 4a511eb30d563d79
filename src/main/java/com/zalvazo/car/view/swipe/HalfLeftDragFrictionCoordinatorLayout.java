/*
 * Swipeable row layout that, when its views are first positioned, looks up the foreground
 * SwipeLayout, the delete view and the action view. It anchors the foreground at minus the delete
 * view's width, so a leftward drag stops with exactly that width uncovered. Translation updates
 * during a drag are ignored.
 */
package com.zalvazo.car.view.swipe;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.zalvazo.car.R;
import com.swipelayout.lib.AbsCoordinatorLayout;
import com.swipelayout.lib.SwipeLayout;

public class HalfLeftDragFrictionCoordinatorLayout extends AbsCoordinatorLayout {

    private SwipeLayout mForegroundView;
    private View mDelete;
    private View mAction;

    public HalfLeftDragFrictionCoordinatorLayout(Context context) {
        super(context);
    }

    public HalfLeftDragFrictionCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HalfLeftDragFrictionCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HalfLeftDragFrictionCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void doInitialViewsLocation() {
        // These ids must exist among this layout's children, or the cast or the width lookup
        // fails.
        mForegroundView = (SwipeLayout) findViewById(R.id.foregroundView);
        // getWidth returns 0 before layout, so the anchor is only right once the view has been
        // measured; a 200 px delete view gives anchor(-200, 0).
        mDelete = findViewById(R.id.tv_delete);
        mAction = findViewById(R.id.tv_action);
        // Anchor the foreground so dragging left reveals the delete button
        mForegroundView.anchor(-mDelete.getWidth(), 0);
    }

    /**
     * Left empty, so the other views get no effect as the foreground moves.
     */
    @Override
    public void onTranslateChange(float translated, int width, float percentage) {
    }
}

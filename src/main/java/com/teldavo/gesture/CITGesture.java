package com.teldavo.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that turns a single tap on its view into singleFingerTap(view). Screens
 * subclass it anonymously and override singleFingerTap.
 */
public class CITGesture implements View.OnTouchListener {

    private final GestureDetector detector;
    private View touchedView;

    public CITGesture(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Must return true, or GestureDetector drops the rest of the gesture and
                // onSingleTapUp never fires.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                singleFingerTap(touchedView);
                return true;
            }
        });
    }

    /** Called when the view is tapped once. */
    public void singleFingerTap(View view) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Stored before the event is handed on, so singleFingerTap receives the view being
        // touched.
        touchedView = view;
        detector.onTouchEvent(event);
        // Consumes every touch, so the view's own click handling never runs.
        return true;
    }
}

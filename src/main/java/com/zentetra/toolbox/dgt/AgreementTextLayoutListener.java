/*
 * Runs once after the first layout of an agreement text view to make the text scroll within its
 * own height. It caps the line count to what fits and attaches a scrolling movement method. It
 * also asks the parent not to intercept touches, then unregisters itself so later layouts do not
 * repeat the work.
 */
package com.zentetra.toolbox.dgt;

import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.view.ViewTreeObserver;
import android.widget.TextView;

class AgreementTextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AgreementActivity activity;
    private final TextView textView;

    AgreementTextLayoutListener(AgreementActivity agreementActivity,TextView textView) {
        this.activity=agreementActivity;
        this.textView = textView;
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onGlobalLayout() {
        // Height is only known after layout, which is why this runs in the layout callback.
        // Integer division rounds down, so a 500-pixel view with 48-pixel lines shows 10 lines.
        int maxLines = textView.getHeight() / textView.getLineHeight();
        textView.setMaxLines(maxLines);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textView.setFocusable(false);
        textView.getParent().requestDisallowInterceptTouchEvent(true);
        ViewTreeObserver observer =textView.getViewTreeObserver();
        // The removal method took its current name at API 16, so older devices need the old name,
        // and the deprecation suppression covers that branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            observer.removeOnGlobalLayoutListener(this);
        } else {
            observer.removeGlobalOnLayoutListener(this);
        }
    }
}

/*
 * Finishes a header expand or collapse animation. When it ends, the view is left visible after an
 * expand and gone after any other type, and its layout height is set back to the height passed in.
 * Start, repeat and cancel do nothing.
 */
package com.ralrolix.android.util;

import android.animation.Animator;
import android.view.View;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

final class ExpandAnimatorListener implements Animator.AnimatorListener {
    final HeaderAnimator headerAnimator;
    final int animType;
    final View view;
    final int wrapContentHeight;
    
    ExpandAnimatorListener(HeaderAnimator headerAnimator, int animType, View view, int wrapContentHeight) {
        this.headerAnimator = headerAnimator;
        this.animType = animType;
        this.view = view;
        this.wrapContentHeight = wrapContentHeight;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // An expanded header ends visible, a collapsed one gone.
        if(this.animType == ExpandableStickyListHeadersListView.ANIMATION_EXPAND) {this.view.setVisibility(View.VISIBLE);} 
   else {this.view.setVisibility(View.GONE);}
    // Without this, the view's layout params would keep the last height the animation wrote.
    this.view.getLayoutParams().height = this.wrapContentHeight;
}

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}

package com.ralrolix.android.util;

import android.animation.Animator;
import android.view.View;

final class ExpandAnimatorListener implements Animator.AnimatorListener {
    final HeaderAnimator headerAnimator;
    final int userVisibility;
    final View view;
    final int wrapContentHeight;
    
    ExpandAnimatorListener(HeaderAnimator headerAnimator, int userVisibility, View view, int wrapContentHeight) {
        this.headerAnimator = headerAnimator;
        this.userVisibility = userVisibility;
        this.view = view;
        this.wrapContentHeight = wrapContentHeight;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // 0 is View.VISIBLE. Any other stored visibility ends as View.GONE (8).
        if(this.userVisibility == 0) {this.view.setVisibility(0);} 
   else {this.view.setVisibility(8);}
    // The layout params are left holding wrapContentHeight once the animation ends.
    this.view.getLayoutParams().height = this.wrapContentHeight;
}

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}

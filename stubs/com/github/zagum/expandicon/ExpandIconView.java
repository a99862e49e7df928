/* Stand-in for zagum's ExpandIconView (an animated arrow view, not served by any registry here): keeps the state and draws nothing. */
package com.github.zagum.expandicon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ExpandIconView extends View {
    private int state;

    public ExpandIconView(Context context) {
        super(context);
    }

    public ExpandIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setState(int state, boolean animate) {
        this.state = state;
    }
}

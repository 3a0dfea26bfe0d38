/*
 * Turns a click on the share child, found once inflation is done, into a TOP_SHARE call on the
 * listener; clicks before setOnTemplateTopBarListener is called are dropped.
 */
package com.zenroro.collage.libcollage.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.res.ViewIds;

/**
 * Top bar of the collage editor. Its share button, a child given in the layout, reports
 * TOP_SHARE.
 */
public class TemplateTopBar extends RelativeLayout {

    public enum TopBarAction {
        TOP_SHARE
    }

    public interface TopBarListener {
        void onTopBarAction(TopBarAction action);
    }

    private TopBarListener listener;

    public TemplateTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child is looked up only after inflation, because it comes from the layout; the
        // layout must contain a view with this id.
        findViewById(ViewIds.topShareButton).setOnClickListener(v -> {
            if (listener != null) {
                listener.onTopBarAction(TopBarAction.TOP_SHARE);
            }
        });
    }

    public void setOnTemplateTopBarListener(TopBarListener listener) {
        this.listener = listener;
    }
}

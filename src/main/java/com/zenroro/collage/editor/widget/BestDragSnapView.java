package com.zenroro.collage.editor.widget;

import app.collage2.DragSnapTextView;

/**
 * Snapping of dragged text on the square editor. The editor listens through DragSnapListener.
 */
public class BestDragSnapView {

    public interface DragSnapListener {
        /** A drag has snapped into place. */
        void onSnapFinished();

        /** Another text view is being dragged. */
        void onSnapViewChanged(DragSnapTextView view);
    }
}

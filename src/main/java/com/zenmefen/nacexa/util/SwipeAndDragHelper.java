/*
 * Only a nested interface: it reports a move with its old and new positions and a swipe with its
 * position.
 */
package com.zenmefen.nacexa.util;

/**
 * Holds the contract an adapter implements to take part in drag to reorder and swipe.
 */
public class SwipeAndDragHelper {

    public interface ActionCompletionContract {
        void onViewMoved(int oldPosition, int newPosition);

        void onViewSwiped(int position);
    }
}

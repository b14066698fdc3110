/*
 * Only a nested single-method interface; the outer class has no members or behaviour of its own.
 */
package com.zenmefen.nacexa.util;

import android.view.View;

/**
 * Holds the click callback that the list adapters take, usually as a lambda.
 */
public class RecyclerItemClickListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}

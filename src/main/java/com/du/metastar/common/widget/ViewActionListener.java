/*
 * Callbacks for clearing, and for selecting or checking an item by position together with its
 * view.
 */
package com.du.metastar.common.widget;

import android.view.View;

public interface ViewActionListener {
    void onClear();

    void onItemSelected(int position,boolean isSelected,View view);

    void onItemChecked(boolean checked,int position,View view);

}

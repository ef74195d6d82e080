// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry): called with the picker
// when it is dismissed by any route.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}

// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry): receives the custom layout
// given to TimePickerBuilder.setLayoutRes once it is inflated, so the caller can wire its buttons.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}

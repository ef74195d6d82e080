// Stand-in for BigImageViewer (cc.shinichi.library, not served by any registry): called on a long press of the
// image shown by ImagePreview; returns whether the press was handled.
package cc.shinichi.library.view.listener;

import android.app.Activity;
import android.view.View;

public interface OnBigImageLongClickListener {
    boolean onLongClick(Activity activity, View view, int position);
}

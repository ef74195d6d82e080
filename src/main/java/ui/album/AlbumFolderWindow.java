/*
 * Album dropdown anchored to a title TextView. setAdapter and setTitleView must be called before
 * the title is tapped or selectAlbum is used, because both paths read the adapter and the title.
 * Tapping or dragging on the title opens a modal ListPopupWindow. Picking a row dismisses the
 * popup, reads that row's Album from the cursor, writes its display name into the title, then
 * notifies the optional listener. The title starts hidden and is revealed on the first selection,
 * faded in where the platform allows.
 */
package ui.album;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ListPopupWindow;

import com.zhihu.matisse.R;
import com.zhihu.matisse.internal.entity.Album;

import compat.PlatformSupport;

public class AlbumFolderWindow {
    /**
     * Caps the rows shown at once; longer lists scroll inside the popup.
     */
    private static final int MAX_VISIBLE_ITEMS = 6;
    private ListPopupWindow popup;
    private CursorAdapter adapter;
    private TextView titleView;
    private AdapterView.OnItemSelectedListener itemSelectedListener;

    public AlbumFolderWindow(@NonNull Context context) {
        popup = new ListPopupWindow(context, null, R.attr.listPopupWindowStyle);
        popup.setModal(true);
        // Sizes are given in dp and converted to pixels. At density 2.0 the width is 432px, the
        // horizontal offset 32px, and the vertical offset -96px, which lifts the popup 48dp over
        // its anchor.
        final float density = context.getResources().getDisplayMetrics().density;
        popup.setContentWidth((int) (216 * density));
        popup.setHorizontalOffset((int) (16 * density));
        popup.setVerticalOffset((int) (-48 * density));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                displayAlbum(parent.getContext(),position);
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }
        });
    }

    private void displayAlbum(Context context, int position) {
        popup.dismiss();
        Cursor c = adapter.getCursor();
        // Album.valueOf reads the cursor's current row, so the move must come before it.
        c.moveToPosition(position);
        String albumName = Album.valueOf(c).getDisplayName(context);
        if (titleView.getVisibility() == View.VISIBLE) {
            titleView.setText(albumName);
        } else {
            // Setting alpha to 0 before making the view visible makes the text fade in over the
            // platform's long animation time.
            if (PlatformSupport.canAnimate()){
                titleView.setAlpha(0.0f);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(albumName);
                titleView.animate().
                        alpha(1.0f)
                        .setDuration(context.getResources().getInteger(
                                android.R.integer.config_longAnimTime)).start();
            }else{
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(albumName);
            }

        }
    }

    public void setAdapter(CursorAdapter adapter) {
        popup.setAdapter(adapter);
        this.adapter = adapter;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;

        // Index 2 is the right (end) compound drawable. The title view must carry one, because it
        // is tinted here with the theme's album_element_color, which falls back to 0.
        Drawable drawable = titleView.getCompoundDrawables()[2];
        TypedArray ta = this.titleView.getContext().getTheme().obtainStyledAttributes(
                new int[]{R.attr.album_element_color});
        int color = ta.getColor(0, 0);
        // The TypedArray is recycled once the colour has been read, as the framework requires.
        ta.recycle();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        this.titleView.setVisibility(View.GONE);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int itemHeight = v.getResources().getDimensionPixelSize(R.dimen.album_item_height);
                // The height is min(count, 6) times the row height. With 48px rows, 10 albums give
                // 288px and 3 albums give 144px.
                int maxHeight = (adapter.getCount() > MAX_VISIBLE_ITEMS ?
                        MAX_VISIBLE_ITEMS : adapter.getCount()) * itemHeight;
                popup.setHeight(maxHeight);
                popup.show();
            }
        });
        // The drag-to-open listener lets one press-and-drag from the title open the popup and pick
        // a row.
        this.titleView.setOnTouchListener(popup.createDragToOpenListener(this.titleView));
    }

    public void selectAlbum(Context context,int position) {
        // Selecting in code updates the title and dismisses the popup. Unlike a click, it does not
        // call itemSelectedListener.
        popup.setSelection(position);
        displayAlbum(context,position);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.itemSelectedListener = onItemSelectedListener;
    }

    public void setAnchorView(View view) {
        popup.setAnchorView(view);
    }
}

// Stand-in for Matisse (com.zhihu.matisse.ui.MatisseActivity, not served by any registry): the picker screen. It
// lists the media of the chosen MimeTypes from the MediaStore, newest first (or, when the Intent carries
// EXTRA_CANDIDATE_PATHS, those files), in a grid of thumbnails loaded by the ImageEngine (Glide by default).
// Taps select up to maxSelectable items (with one, a tap replaces the choice); "完成" returns RESULT_OK with the
// Uris, the paths and the "original" state, which Matisse.obtainResult / obtainPathResult / obtainOriginalState
// read. Back returns RESULT_CANCELED. The settings come from Matisse.from(..).choose(..); without them the
// activity finishes at once.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.R;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    public static final String EXTRA_RESULT_ORIGINAL_ENABLE = "extra_result_original_enable";
    /** Optional input: absolute file paths (ArrayList<String> or String[]) offered instead of the MediaStore. */
    public static final String EXTRA_CANDIDATE_PATHS = "extra_candidate_paths";

    private static final String TAG = "MatisseActivity";
    private static final int COLUMNS = 3;

    private SelectionSpec spec;
    private final List<Item> items = new ArrayList<>();
    private final List<Item> selected = new ArrayList<>();
    private boolean original;
    private TextView applyButton;
    private BaseAdapter adapter;
    private int elementColor;

    private static final class Item {
        final Uri uri;
        final String path;
        final long size;

        Item(Uri uri, String path, long size) {
            this.uri = uri;
            this.path = path;
            this.size = size;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        spec = SelectionSpec.getInstance();
        if (spec.themeId != 0) {
            setTheme(spec.themeId);
        }
        super.onCreate(savedInstanceState);
        if (spec.mimeTypeSet == null) {
            Log.w(TAG, "started without Matisse.from(..).choose(..)");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        TypedArray ta = getTheme().obtainStyledAttributes(new int[]{R.attr.album_element_color});
        elementColor = ta.getColor(0, Color.BLACK);
        ta.recycle();
        loadItems();
        setContentView(buildLayout());
        refresh();
    }

    private void loadItems() {
        // Reading candidate files from this Intent extra belongs to this stub alone, since
        // Matisse's picker always lists media from the MediaStore.
        ArrayList<String> given = getIntent().getStringArrayListExtra(EXTRA_CANDIDATE_PATHS);
        if (given == null && getIntent().getStringArrayExtra(EXTRA_CANDIDATE_PATHS) != null) {
            given = new ArrayList<>(Arrays.asList(getIntent().getStringArrayExtra(EXTRA_CANDIDATE_PATHS)));
        }
        if (given != null) {
            for (String path : given) {
                File file = path == null ? null : new File(path);
                if (file != null && file.isFile() && isChosenType(file.getName())) {
                    items.add(new Item(Uri.fromFile(file), file.getAbsolutePath(), file.length()));
                }
            }
            return;
        }
        Uri base = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE};
        List<String> mimeNames = new ArrayList<>();
        StringBuilder placeholders = new StringBuilder();
        for (MimeType type : spec.mimeTypeSet) {
            placeholders.append(placeholders.length() == 0 ? "?" : ",?");
            mimeNames.add(type.getMimeTypeName());
        }
        String selection = MediaStore.MediaColumns.MIME_TYPE + " IN (" + placeholders + ") AND "
                + MediaStore.MediaColumns.SIZE + " > 0";
        try (Cursor c = getContentResolver().query(base, projection, selection,
                mimeNames.toArray(new String[0]), MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            if (c == null) {
                return;
            }
            while (c.moveToNext()) {
                long id = c.getLong(0);
                items.add(new Item(ContentUris.withAppendedId(base, id), c.getString(1), c.getLong(2)));
            }
        } catch (RuntimeException e) { // no storage permission, no media provider
            Log.w(TAG, "cannot read the MediaStore", e);
        }
    }

    private boolean isChosenType(String fileName) {
        for (MimeType type : spec.mimeTypeSet) {
            if (type.matchesFileName(fileName)) {
                return true;
            }
        }
        return false;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private View buildLayout() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(dp(16), dp(12), dp(16), dp(12));
        TextView title = new TextView(this);
        // The title is fixed to the all-media name, and no album can be chosen, unlike Matisse,
        // whose toolbar offers an album list to switch between buckets.
        title.setText(R.string.matisse_album_name_all);
        title.setTextColor(elementColor);
        title.setTextSize(18);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (spec.originalable) {
            CheckBox originalBox = new CheckBox(this);
            originalBox.setText("原图");
            originalBox.setTextColor(elementColor);
            originalBox.setOnCheckedChangeListener((b, checked) -> original = checked);
            bar.addView(originalBox);
        }
        applyButton = new TextView(this);
        applyButton.setTextColor(elementColor);
        applyButton.setTextSize(16);
        applyButton.setPadding(dp(16), 0, 0, 0);
        applyButton.setOnClickListener(v -> apply());
        bar.addView(applyButton);
        root.addView(bar);

        FrameLayout gridFrame = new FrameLayout(this);
        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setHorizontalSpacing(dp(2));
        grid.setVerticalSpacing(dp(2));
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        // Here a tap anywhere on a cell selects or deselects it, whereas in Matisse tapping the
        // thumbnail opens a full-screen preview and only its check box selects it.
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(position));
        TextView empty = new TextView(this);
        empty.setText("没有可选的媒体");
        empty.setGravity(Gravity.CENTER);
        empty.setTextColor(elementColor);
        gridFrame.addView(grid);
        gridFrame.addView(empty);
        grid.setEmptyView(empty);
        root.addView(gridFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    private void toggle(int position) {
        Item item = items.get(position);
        if (selected.remove(item)) {
            refresh();
            return;
        }
        if (spec.maxSelectable == 1) {
            selected.clear();
        } else if (selected.size() >= spec.maxSelectable) {
            Toast.makeText(this, "最多只能选择 " + spec.maxSelectable + " 个", Toast.LENGTH_SHORT).show();
            return;
        }
        selected.add(item);
        refresh();
    }

    private void refresh() {
        adapter.notifyDataSetChanged();
        applyButton.setEnabled(!selected.isEmpty());
        applyButton.setAlpha(selected.isEmpty() ? 0.4f : 1f);
        applyButton.setText(selected.isEmpty() ? "完成" : "完成(" + selected.size() + "/" + spec.maxSelectable + ")");
    }

    private void apply() {
        if (selected.isEmpty()) {
            return;
        }
        if (original) {
            long limit = spec.originalMaxSize * 1024L * 1024L;
            int tooLarge = 0;
            for (Item item : selected) {
                if (item.size > limit) {
                    tooLarge++;
                }
            }
            if (tooLarge > 0) {
                Toast.makeText(this, tooLarge + " 个文件超过 " + spec.originalMaxSize + "MB，无法选择原图",
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        for (Item item : selected) {
            uris.add(item.uri);
            paths.add(item.path);
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, uris);
        data.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths);
        data.putExtra(EXTRA_RESULT_ORIGINAL_ENABLE, original);
        setResult(RESULT_OK, data);
        finish();
    }

    private final class GridAdapter extends BaseAdapter {
        private final ImageEngine engine = spec.imageEngine != null ? spec.imageEngine : new GlideEngine();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int width = parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
            int size = width / COLUMNS;
            FrameLayout cell;
            ImageView image;
            TextView badge;
            if (convertView instanceof FrameLayout) {
                cell = (FrameLayout) convertView;
                image = (ImageView) cell.getChildAt(0);
                badge = (TextView) cell.getChildAt(1);
            } else {
                cell = new FrameLayout(MatisseActivity.this);
                image = new ImageView(MatisseActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                badge = new TextView(MatisseActivity.this);
                badge.setGravity(Gravity.CENTER);
                badge.setTextColor(Color.WHITE);
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(0xFF1E8AE8);
                badge.setBackground(circle);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.TOP | Gravity.END);
                lp.setMargins(dp(6), dp(6), dp(6), dp(6));
                cell.addView(badge, lp);
            }
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            Item item = items.get(position);
            int order = selected.indexOf(item);
            badge.setVisibility(order < 0 ? View.GONE : View.VISIBLE);
            badge.setText(order < 0 ? "" : spec.countable ? String.valueOf(order + 1) : "✓");
            engine.loadThumbnail(MatisseActivity.this, Math.max(1, (int) (size * spec.thumbnailScale)),
                    new ColorDrawable(0xFFE0E0E0), image, item.uri);
            return cell;
        }
    }
}

// Stand-in for Matisse (com.zhihu.matisse.SelectionCreator, not served by any registry): fluent setters of the
// picker settings that MatisseActivity reads. Only the members the app calls.
package com.zhihu.matisse;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.Set;

public final class SelectionCreator {
    private final SelectionSpec spec;

    SelectionCreator(Set<MimeType> mimeTypes) {
        if (mimeTypes == null || mimeTypes.isEmpty()) {
            throw new IllegalArgumentException("choose at least one MimeType");
        }
        spec = SelectionSpec.getCleanInstance();
        spec.mimeTypeSet = mimeTypes;
    }

    /** Recorded; the picker lists only the chosen types anyway. */
    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        spec.showSingleMediaType = showSingleMediaType;
        return this;
    }

    /** Selected items show their order (1, 2, ...) instead of a check mark. */
    public SelectionCreator countable(boolean countable) {
        spec.countable = countable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        spec.captureStrategy = captureStrategy;
        return this;
    }

    /** Recorded; this picker has no full-screen preview whose toolbar could hide. */
    public SelectionCreator autoHideToolbarOnSingleTap(boolean enable) {
        spec.autoHideToolbar = enable;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        if (maxSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        spec.maxSelectable = maxSelectable;
        return this;
    }

    /** Largest file, in MB, that may be picked with "original" on. */
    public SelectionCreator maxOriginalSize(int sizeMb) {
        spec.originalMaxSize = sizeMb;
        return this;
    }

    /** Thumbnails are loaded at this fraction of their cell size. */
    public SelectionCreator thumbnailScale(float scale) {
        if (scale <= 0f || scale > 1f) {
            throw new IllegalArgumentException("thumbnail scale must be between (0.0, 1.0]");
        }
        spec.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator theme(int themeId) {
        spec.themeId = themeId;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        spec.imageEngine = imageEngine;
        return this;
    }

    /** Shows the "original" check box. */
    public SelectionCreator originalEnable(boolean enable) {
        spec.originalable = enable;
        return this;
    }
}

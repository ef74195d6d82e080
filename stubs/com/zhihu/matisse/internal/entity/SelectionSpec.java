// Stand-in for Matisse (com.zhihu.matisse, not served by any registry): the picker settings that
// Matisse.from(..).choose(..) and SelectionCreator write and MatisseActivity reads (the app starts the activity
// itself, so the settings travel through this singleton, as in the real library).
package com.zhihu.matisse.internal.entity;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;

import java.util.Set;

public final class SelectionSpec {
    private static SelectionSpec instance = new SelectionSpec();

    /** null until choose(..) has run. */
    public Set<MimeType> mimeTypeSet;
    public boolean showSingleMediaType;
    public boolean countable;
    public CaptureStrategy captureStrategy;
    public boolean autoHideToolbar;
    public int maxSelectable = 1;
    /** In MB; an "original" selection with a larger file is refused. */
    public int originalMaxSize = Integer.MAX_VALUE;
    public float thumbnailScale = 0.5f;
    public int themeId;
    public ImageEngine imageEngine;
    public boolean originalable;

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return instance;
    }

    public static SelectionSpec getCleanInstance() {
        instance = new SelectionSpec();
        return instance;
    }
}

// Stand-in for Matisse (com.zhihu.matisse.Matisse, not served by any registry): entry point of the media picker.
// from(activity).choose(types) starts a fresh set of picker settings (SelectionCreator); the app then starts
// com.zhihu.matisse.ui.MatisseActivity itself and reads its result Intent with obtainResult / obtainPathResult /
// obtainOriginalState. Only the members the app calls (its obfuscated n9.b_2 c/h/g/f are from/obtainResult/
// obtainPathResult/obtainOriginalState, and .a(..) is choose(..)).
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zhihu.matisse.ui.MatisseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    private Matisse() {
    }

    public static Matisse from(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity == null");
        }
        return new Matisse();
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(mimeTypes);
    }

    /** The chosen media as content:// (MediaStore) or file:// Uris; empty when there is no result. */
    public static List<Uri> obtainResult(Intent data) {
        ArrayList<Uri> uris = data == null ? null : data.getParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION);
        return uris == null ? new ArrayList<>() : uris;
    }

    /** The chosen media as file paths; empty when there is no result. */
    public static List<String> obtainPathResult(Intent data) {
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH);
        return paths == null ? new ArrayList<>() : paths;
    }

    /** Whether the user asked for the original files. */
    public static boolean obtainOriginalState(Intent data) {
        return data != null && data.getBooleanExtra(MatisseActivity.EXTRA_RESULT_ORIGINAL_ENABLE, false);
    }
}

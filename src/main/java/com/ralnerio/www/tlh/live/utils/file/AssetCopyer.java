/*
 * Walks the app's asset tree from its root and writes each asset file to the same relative path
 * under the app's files folder. The public copy() starts the recursion at the empty path; the
 * private copy() recurses into entries that list children and streams each leaf through an 8 KB
 * buffer, overwriting any file already there.
 */
package com.ralnerio.www.tlh.live.utils.file;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

/** Copies the app's assets, folders included, into its files folder. */
public class AssetCopyer {
    /** Folders the framework puts beside the app's own assets (Robolectric lists their files too). */
    private static final List<String> FRAMEWORK = Arrays.asList("images", "sounds", "webkit", "geoid_map");
    private final Context context;

    public AssetCopyer(Context context) {
        this.context = context;
    }

    public void copy() throws IOException {
        copy(context.getAssets(), "");
    }

    private void copy(AssetManager assets, String dir) throws IOException {
        for (String name : assets.list(dir)) {
            String path = dir.isEmpty() ? name : dir + "/" + name;
            // The first path segment decides, so "webkit/a/b.png" is skipped together with
            // everything under "webkit".
            if (FRAMEWORK.contains(path.split("/")[0])) {
                continue;
            }
            String[] children = assets.list(path);
            // An entry counts as a folder only when listing it yields at least one name; entries
            // that list nothing are opened as files.
            if (children != null && children.length > 0) {
                copy(assets, path);
                continue;
            }
            File out = new File(context.getFilesDir(), path);
            // Creates the missing folders so FileOutputStream can open the target.
            out.getParentFile().mkdirs();
            try (InputStream in = assets.open(path); OutputStream os = new FileOutputStream(out)) {
                byte[] buffer = new byte[8192];
                int n;
                // Read returns -1 at the end of the stream, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    os.write(buffer, 0, n);
                }
            }
        }
    }
}

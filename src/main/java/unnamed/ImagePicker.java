package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.cyvonex.app.lib_photo_select.MimeType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The photo picker as a page's photo module starts it: from(fragment).choose(...)…forResult(code).
 * The app's own picker (lib_photo_select) is not in the tree; this one hands the choice to the
 * system's image picker (the given types, several images when maxSelectable is over 1) and gives
 * the chosen images back as files in the app's cache (getSelectedPaths). The picker's look
 * (grid, span, toolbar, orientation, its camera option) is the system picker's.
 */
public class ImagePicker {
    private final Fragment fragment;
    private Set<MimeType> mimeTypes;
    private int maxSelectable = 1;
    private ImageLoaderEngine imageEngine;
    private CaptureStrategy captureStrategy;

    private ImagePicker(Fragment fragment) {
        this.fragment = fragment;
    }

    public static ImagePicker from(Fragment fragment) {
        return new ImagePicker(fragment);
    }

    /** @param title the picker's prompt; @param mediaTypeExclusive only one type at a time */
    public ImagePicker choose(String title, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        this.mimeTypes = mimeTypes;
        return this;
    }

    public ImagePicker countable(boolean countable) {
        return this;
    }

    public ImagePicker capture(boolean enable) {
        return this;
    }

    public ImagePicker captureStrategy(CaptureStrategy strategy) {
        this.captureStrategy = strategy;
        return this;
    }

    public ImagePicker maxSelectable(int max) {
        this.maxSelectable = max;
        return this;
    }

    public ImagePicker gridExpectedSize(int size) {
        return this;
    }

    public ImagePicker spanCount(int count) {
        return this;
    }

    public ImagePicker restrictOrientation(int orientation) {
        return this;
    }

    public ImagePicker imageEngine(ImageLoaderEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    public ImagePicker showSingleMediaType(boolean single) {
        return this;
    }

    public ImagePicker originalEnable(boolean enable) {
        return this;
    }

    public ImagePicker autoHideToolbar(boolean autoHide) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        if (mimeTypes != null && !mimeTypes.isEmpty()) {
            String[] types = new String[mimeTypes.size()];
            int i = 0;
            for (MimeType type : mimeTypes) {
                types[i++] = type.getMimeTypeName();
            }
            intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The chosen images (at most as many as were allowed is up to the system picker) as files: file
     * URIs as they are, content URIs copied into the app's cache.
     */
    public static List<String> getSelectedPaths(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        List<String> paths = new ArrayList<>();
        Context context = AppContextHolder.getContext();
        for (Uri uri : uris) {
            if ("file".equals(uri.getScheme())) {
                paths.add(uri.getPath());
                continue;
            }
            File copy = new File(context.getCacheDir(), "picked_" + System.nanoTime() + ".img");
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                paths.add(copy.getAbsolutePath());
            } catch (Exception e) {
                LogUtils.e("ImagePicker", "cannot read " + uri + ": " + e.getMessage());
            }
        }
        return paths;
    }
}

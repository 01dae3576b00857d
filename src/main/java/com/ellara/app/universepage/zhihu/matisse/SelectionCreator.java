/*
 * Collects pick options into the shared SelectionSpec through chained setters, then forResult
 * turns them into a system content-picker intent. The constructor resets the spec, so the setters
 * must follow Matisse.choose and come before forResult, and the spec stays as set until the result
 * is read. When capture is on and a camera intent can be built, the picker is wrapped in a chooser
 * that also offers the camera, and the camera's target file is recorded in spec.capturePath for
 * the result readers.
 */
package com.ellara.app.universepage.zhihu.matisse;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.universepage.zhihu.matisse.engine.ImageEngine;
import com.ellara.app.universepage.zhihu.matisse.filter.Filter;
import com.ellara.app.universepage.zhihu.matisse.internal.entity.CaptureStrategy;
import com.ellara.app.universepage.zhihu.matisse.internal.entity.SelectionSpec;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Builder of one pick. forResult opens the system picker (with the camera offered beside it when
 * capture is on); the result comes back to the activity's onActivityResult, where
 * Matisse.obtainPathResult reads it.
 */
public final class SelectionCreator {

    private final Matisse matisse;
    private final SelectionSpec spec;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        this.matisse = matisse;
        // getCleanInstance resets the one process-wide spec, so starting a second creator discards
        // every option set through the first.
        spec = SelectionSpec.getCleanInstance();
        // Holding the application context keeps the long-lived singleton from referencing the
        // activity.
        spec.appContext = matisse.getActivity().getApplicationContext();
        spec.mimeTypeSet = mimeTypes;
        spec.mediaTypeExclusive = mediaTypeExclusive;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        spec.showSingleMediaType = showSingleMediaType;
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        spec.countable = countable;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        // Zero or negative counts are refused; only values above one turn on multiple selection in
        // forResult.
        if (maxSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        spec.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        if (filter == null) {
            throw new IllegalArgumentException("filter cannot be null");
        }
        // Filters accumulate in the order added; reset replaces the list, so filters never carry
        // over to the next pick.
        spec.filters.add(filter);
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        spec.capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        spec.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        spec.originalable = enable;
        return this;
    }

    public SelectionCreator maxOriginalSize(int size) {
        spec.originalMaxSize = size;
        return this;
    }

    public SelectionCreator autoHideToolbarOnSingleTap(boolean enable) {
        spec.autoHideToobar = enable;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        spec.orientation = orientation;
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        spec.gridExpectedSize = size;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        if (scale <= 0f || scale > 1f) {
            throw new IllegalArgumentException("Thumbnail scale must be between (0.0, 1.0]");
        }
        spec.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        spec.imageEngine = imageEngine;
        return this;
    }

    public void forResult(int requestCode) {
        Activity activity = matisse.getActivity();
        Matisse.resetResult();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        List<String> types = new ArrayList<>();
        if (spec.mimeTypeSet != null) {
            for (MimeType type : spec.mimeTypeSet) {
                types.add(type.toString());
            }
        }
        pick.setType(types.size() == 1 ? types.get(0) : "image/*");
        if (types.size() > 1) {
            pick.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
        }
        // Multiple selection is asked for only when maxSelectable exceeds one; the count limit
        // itself is not sent with the intent.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, spec.maxSelectable > 1);
        Intent start = pick;
        // createCaptureIntent can return null even with capture on, and then the plain picker is
        // started alone.
        Intent camera = spec.capture ? createCaptureIntent(activity) : null;
        if (camera != null) {
            // The chooser puts the camera intent first as an extra initial choice beside the
            // picker's handlers.
            start = Intent.createChooser(pick, "选择图片");
            start.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        try {
            activity.startActivityForResult(start, requestCode);
        } catch (ActivityNotFoundException e) {
            // No document picker: fall back to the gallery.
            Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The fallback gallery lists all images regardless of mimeTypeSet and offers no camera
            // choice.
            gallery.setType("image/*");
            try {
                activity.startActivityForResult(gallery, requestCode);
            } catch (ActivityNotFoundException ex) {
                // When neither handler exists nothing is started, so no result ever comes back for
                // requestCode.
                CommonUtils.getException(ex);
            }
        }
    }

    /**
     * Camera intent writing to a new file of the capture strategy, or null when that file or its
     * content uri cannot be made (no strategy, storage missing, provider not declared).
     */
    private Intent createCaptureIntent(Activity activity) {
        CaptureStrategy strategy = spec.captureStrategy;
        if (strategy == null) {
            return null;
        }
        try {
            // isPublic selects the shared Pictures folder; otherwise the app's own external
            // Pictures folder is used, which getExternalFilesDir returns as null when storage is
            // unavailable.
            File dir = strategy.isPublic
                    ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    : activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                return null;
            }
            if (strategy.directory != null) {
                dir = new File(dir, strategy.directory);
            }
            // The folder and any missing parents are created; if that fails, no camera choice is
            // offered.
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            // The name carries local time to the second, so two captures within one second get the
            // same file name.
            String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            File photo = new File(dir, "JPEG_" + stamp + ".jpg");
            // getUriForFile throws IllegalArgumentException when the authority's provider does not
            // cover this folder; the catch below turns that into no camera choice.
            Uri output = FileProvider.getUriForFile(activity, strategy.authority, photo);
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, output);
            camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // capturePath is set only once the intent is complete, so after a reset it stays null
            // whenever no camera was offered.
            spec.capturePath = photo.getAbsolutePath();
            return camera;
        } catch (Exception e) {
            CommonUtils.getException(e);
            return null;
        }
    }
}

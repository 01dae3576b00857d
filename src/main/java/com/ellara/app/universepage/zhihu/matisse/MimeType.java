/*
 * Fixed set of image MIME types the picker can accept, each with the file extensions that count as
 * it. `of` builds the set that SelectionCreator turns into the picker's type filter. `checkType`
 * matches one picked uri against one type, trusting the resolver's reported type before falling
 * back to the extension.
 */
package com.ellara.app.universepage.zhihu.matisse;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

/**
 * Image types the picker can be limited to.
 */
public enum MimeType {
    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png");

    private final String mimeTypeName;
    private final String[] extensions;

    MimeType(String mimeTypeName, String... extensions) {
        this.mimeTypeName = mimeTypeName;
        this.extensions = extensions;
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        // EnumSet keeps declaration order and drops repeats, so of(PNG, JPEG, PNG) iterates as
        // JPEG, PNG.
        return EnumSet.of(type, rest);
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }

    /**
     * True when the content at uri is of this type, by its reported MIME type or, failing that, by
     * the extension of its path.
     */
    public boolean checkType(ContentResolver resolver, Uri uri) {
        if (uri == null) {
            return false;
        }
        String type = null;
        try {
            // A provider that throws is treated like one that reports no type, so the extension
            // decides.
            type = resolver.getType(uri);
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(type)) {
            // A reported type settles the answer even when the name disagrees: content reported as
            // "image/png" but named x.jpg fails JPEG.
            return mimeTypeName.equals(type);
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        // When getFileExtensionFromUrl yields nothing, the text after the last dot of the path is
        // used; for /a/b.JPG that is "JPG", lowercased below to "jpg".
        if (TextUtils.isEmpty(extension) && uri.getPath() != null) {
            String path = uri.getPath();
            int dot = path.lastIndexOf('.');
            extension = dot >= 0 ? path.substring(dot + 1) : "";
        }
        extension = extension.toLowerCase(Locale.ROOT);
        for (String candidate : extensions) {
            if (candidate.equals(extension)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Single shared holder of the options for one pick, filled by SelectionCreator and read back once
 * the picker returns. getCleanInstance resets the object and returns it, while getInstance returns
 * it as it stands, so readers see whatever the last creator set. Nothing guards concurrent access.
 */
package com.ellara.app.universepage.zhihu.matisse.internal.entity;

import android.content.Context;

import com.ellara.app.universepage.zhihu.matisse.MimeType;
import com.ellara.app.universepage.zhihu.matisse.engine.ImageEngine;
import com.ellara.app.universepage.zhihu.matisse.filter.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Options of the one pick in progress. Matisse.choose resets them; the result readers use them
 * once the picker returns. The grid options (countable, gridExpectedSize, thumbnailScale,
 * orientation, toolbar, original) belong to a picker that draws its own grid; the system picker
 * draws its own, so they are kept only as the caller set them.
 */
public final class SelectionSpec {

    public Context appContext;
    public Set<MimeType> mimeTypeSet;
    public boolean mediaTypeExclusive;
    public boolean showSingleMediaType;
    public boolean countable;
    public int maxSelectable = 1;
    public List<Filter> filters = new ArrayList<>();
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public int orientation;
    public int gridExpectedSize;
    public float thumbnailScale = 0.5f;
    public ImageEngine imageEngine;
    public boolean originalable;
    public int originalMaxSize = Integer.MAX_VALUE;
    public boolean autoHideToobar;
    /**
     * File the camera writes to when the user takes a photo instead of picking one.
     */
    public String capturePath;

    /**
     * Created when the class loads; the private constructor makes this the only instance.
     */
    private static final SelectionSpec INSTANCE = new SelectionSpec();

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return INSTANCE;
    }

    public static SelectionSpec getCleanInstance() {
        INSTANCE.reset();
        return INSTANCE;
    }

    private void reset() {
        mimeTypeSet = null;
        mediaTypeExclusive = true;
        showSingleMediaType = false;
        countable = false;
        maxSelectable = 1;
        // A new list rather than clear(), so a list obtained before the reset keeps its filters.
        filters = new ArrayList<>();
        capture = false;
        captureStrategy = null;
        orientation = 0;
        gridExpectedSize = 0;
        thumbnailScale = 0.5f;
        imageEngine = null;
        originalable = false;
        originalMaxSize = Integer.MAX_VALUE;
        autoHideToobar = false;
        // Clearing capturePath keeps a new pick from reading the file of an earlier capture.
        capturePath = null;
    }
}

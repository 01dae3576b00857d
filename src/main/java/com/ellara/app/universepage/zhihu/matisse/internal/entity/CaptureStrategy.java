/*
 * Immutable camera-target settings read by SelectionCreator.createCaptureIntent. The two-argument
 * constructor leaves directory null, so photos go straight into the chosen Pictures folder. The
 * authority must name a FileProvider covering that folder, or no camera choice is offered.
 */
package com.ellara.app.universepage.zhihu.matisse.internal.entity;

/**
 * Where a photo taken from the picker is written: a public or app-private Pictures folder named
 * directory, shared with the camera through the FileProvider of the given authority.
 */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority) {
        this(isPublic, authority, null);
    }

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}

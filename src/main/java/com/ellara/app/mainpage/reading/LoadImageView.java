package com.ellara.app.mainpage.reading;

/**
 * The image view a reader page shows its picture in: PhotoView in page mode, EventImageView in
 * list mode (see ReaderPages).
 */
public interface LoadImageView {
}

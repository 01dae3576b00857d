/*
 * Groups two page holders that extend ReaderAdPageBase, so each carries the ad layout and exposes
 * its image view as a LoadImageView. EventPage adds a terminal text view, and PhotoPage adds a
 * pager.
 */
package com.bytedance.bdtracker;

import android.widget.TextView;

import com.ellara.app.mainpage.reading.EventImageView;
import com.ellara.app.mainpage.reading.LoadImageView;
import com.ellara.app.mainpage.reading.PhotoView;
import com.ellara.app.publicviews.MyViewPager;

public class ReaderPages {
    public static class EventPage extends ReaderAdPageBase {
        public EventImageView imageView;
        public TextView txt_terminal;

        @Override
        public LoadImageView getLoadImageView() {
            // Returning the EventImageView field as a LoadImageView compiles only because
            // EventImageView is a LoadImageView.
            return imageView;
        }
    }

    public static class PhotoPage extends ReaderAdPageBase {
        public PhotoView imageView;
        public MyViewPager viewpager;

        @Override
        public LoadImageView getLoadImageView() {
            return imageView;
        }
    }

}

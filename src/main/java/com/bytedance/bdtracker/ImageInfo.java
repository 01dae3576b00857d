/*
 * Holds four strings, ref, src, alt and pixel, each set and read directly. Unlike the BaseBean2
 * subclasses in this package, it extends only Object.
 */
package com.bytedance.bdtracker;

public class ImageInfo {

    private String ref;
    private String src;
    private String alt;
    private String pixel;

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public String getPixel() {
        return pixel;
    }

    public void setPixel(String pixel) {
        this.pixel = pixel;
    }
}

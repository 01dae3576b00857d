/*
 * Holds the same immutable flag, message and album as the album-detail result, each set once in
 * the constructor. pullSuccess passes its flag through as given, so it can also build a failed
 * result. pullFale always gives false with a null album.
 */
package com.bytedance.bdtracker;

public class AlbumResult extends SerializableBean {
    private final boolean        isSuccess;
    private final String         message;
    private final AlbumBean      album;


    public AlbumResult(boolean isSuccess, String message, AlbumBean album) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.album = album;
    }

    public static AlbumResult pullSuccess(boolean isSuccess, String message, AlbumBean albumBean) {
        return new AlbumResult(isSuccess, message, albumBean);
    }

    public static AlbumResult pullFale(String message) {
        return new AlbumResult(false, message, null);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public AlbumBean getAlbum() {
        return album;
    }


}

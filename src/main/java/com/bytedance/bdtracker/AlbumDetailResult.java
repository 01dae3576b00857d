/*
 * Immutable outcome of an album-detail request, holding a success flag, a message and the album.
 * pullSuccess passes all three values through unchanged. pullFale sets the flag to false and the
 * album to null, so callers should check isSuccess before using getAlbum.
 */
package com.bytedance.bdtracker;

public class AlbumDetailResult extends SerializableBean {
    private final boolean        isSuccess;
    private final String         message;
    private final AlbumBean      album;


    public AlbumDetailResult(boolean isSuccess, String message, AlbumBean album) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.album = album;
    }

    public static AlbumDetailResult pullSuccess(boolean isSuccess, String message, AlbumBean albumBean) {
        return new AlbumDetailResult(isSuccess, message, albumBean);
    }

    public static AlbumDetailResult pullFale(String message) {
        return new AlbumDetailResult(false, message, null);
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

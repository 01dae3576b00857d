/*
 * Mutable colour option, filled through setters and read by the picker.
 */
package com.bytedance.bdtracker;

/**
 * A danmaku colour choice of the reader: its colour and the images for day, night and non-VIP.
 */
public class ReadColorBean {
    private int id;
    /**
     * The colour value as an int, the form Android colours take.
     */
    private int color;
    /**
     * Three image ids; which one is shown depends on theme and VIP state, and is chosen outside
     * this class.
     */
    private int dayImg;
    private int lightImg;
    private int noVipImg;
    /**
     * Marks the selected option; it is false by default.
     */
    private boolean choose;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getDayImg() {
        return dayImg;
    }

    public void setDayImg(int dayImg) {
        this.dayImg = dayImg;
    }

    public int getLightImg() {
        return lightImg;
    }

    public void setLightImg(int lightImg) {
        this.lightImg = lightImg;
    }

    public int getNoVipImg() {
        return noVipImg;
    }

    public void setNoVipImg(int noVipImg) {
        this.noVipImg = noVipImg;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}

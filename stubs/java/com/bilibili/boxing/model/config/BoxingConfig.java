// Stand-in for Boxing (bilibili image picker): picker options (single image, camera entry, crop target, placeholder).
package com.bilibili.boxing.model.config;

public class BoxingConfig {

    public enum Mode { SINGLE_IMG }

    private final Mode mode;
    private int cameraRes;
    private BoxingCropOption cropOption;
    private int mediaPlaceHolderRes;

    public BoxingConfig(Mode mode) {
        this.mode = mode;
    }

    /** Shows a camera entry with this icon. */
    public BoxingConfig needCamera(int cameraRes) {
        this.cameraRes = cameraRes;
        return this;
    }

    /** The picked image is cropped (centre square) into the option's destination file. */
    public BoxingConfig withCropOption(BoxingCropOption cropOption) {
        this.cropOption = cropOption;
        return this;
    }

    /** Drawable shown while a thumbnail loads. */
    public BoxingConfig withMediaPlaceHolderRes(int mediaPlaceHolderRes) {
        this.mediaPlaceHolderRes = mediaPlaceHolderRes;
        return this;
    }

    public Mode getMode() {
        return mode;
    }

    public int getCameraRes() {
        return cameraRes;
    }

    public BoxingCropOption getCropOption() {
        return cropOption;
    }

    public int getMediaPlaceHolderRes() {
        return mediaPlaceHolderRes;
    }
}

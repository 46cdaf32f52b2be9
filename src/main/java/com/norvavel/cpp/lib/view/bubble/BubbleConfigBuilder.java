/*
 * Holds a seek bar's settings between getConfigBuilder and build. The fields are package-private,
 * so BubbleSeekBar reads and fills them directly. build hands the whole set to the bar's config,
 * which clamps progress into range and lays the bar out again. Colors are ARGB ints.
 */
package com.norvavel.cpp.lib.view.bubble;

/**
 * Collects a BubbleSeekBar's settings; build() applies them to the bar. Sizes are in dp (radii)
 * and sp (text).
 */
public class BubbleConfigBuilder {
    float min = 0f;
    float max = 100f;
    float progress = 0f;
    boolean floatType = false;
    int trackColor = 0xFFBDBDBD;
    int secondTrackColor = 0xFF3F51B5;
    int thumbColor = 0xFF3F51B5;
    /**
     * The thumb radius at rest and while dragged. The dragged radius also sets the bar's height
     * and the track's insets.
     */
    int thumbRadius = 8;
    int thumbRadiusOnDragging = 12;
    boolean showThumbText = false;
    int thumbTextColor = 0xFF3F51B5;
    int thumbTextSize = 14;
    int bubbleColor = 0xFF3F51B5;
    int bubbleTextSize = 14;
    int sectionCount = 10;
    int sectionTextColor = 0xFF757575;
    int sectionTextPosition = 0;
    boolean showSectionMark = false;
    boolean showProgressInFloat = false;

    private final BubbleSeekBar seekBar;

    /**
     * Package-private, so callers get a builder from BubbleSeekBar.getConfigBuilder, already
     * filled with the bar's current values.
     */
    BubbleConfigBuilder(BubbleSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public void build() {
        seekBar.config(this);
    }

    /**
     * Raises progress to the new minimum: with progress 0, min(10) makes progress 10.
     */
    public BubbleConfigBuilder min(float min) {
        this.min = min;
        this.progress = Math.max(progress, min);
        return this;
    }

    /**
     * Lowers progress to the new maximum. Progress set after this is not clamped here; the bar's
     * config clamps it.
     */
    public BubbleConfigBuilder max(float max) {
        this.max = max;
        this.progress = Math.min(progress, max);
        return this;
    }

    /**
     * Any value is kept here. config later clamps it into min..max, so 150 with a max of 100
     * becomes 100.
     */
    public BubbleConfigBuilder progress(float progress) {
        this.progress = progress;
        return this;
    }

    /**
     * With float type, progress keeps its fraction while dragged and is shown with one decimal.
     */
    public BubbleConfigBuilder floatType() {
        this.floatType = true;
        return this;
    }

    public BubbleConfigBuilder trackColor(int color) {
        this.trackColor = color;
        return this;
    }

    public BubbleConfigBuilder secondTrackColor(int color) {
        this.secondTrackColor = color;
        return this;
    }

    public BubbleConfigBuilder thumbColor(int color) {
        this.thumbColor = color;
        return this;
    }

    public BubbleConfigBuilder thumbRadius(int dp) {
        this.thumbRadius = dp;
        return this;
    }

    public BubbleConfigBuilder thumbRadiusOnDragging(int dp) {
        this.thumbRadiusOnDragging = dp;
        return this;
    }

    public BubbleConfigBuilder showThumbText() {
        this.showThumbText = true;
        return this;
    }

    public BubbleConfigBuilder thumbTextColor(int color) {
        this.thumbTextColor = color;
        return this;
    }

    public BubbleConfigBuilder thumbTextSize(int sp) {
        this.thumbTextSize = sp;
        return this;
    }

    public BubbleConfigBuilder bubbleColor(int color) {
        this.bubbleColor = color;
        return this;
    }

    public BubbleConfigBuilder bubbleTextSize(int sp) {
        this.bubbleTextSize = sp;
        return this;
    }

    /**
     * Kept at 1 or more, because the bar divides by the section count when it places marks and
     * labels; 0 or a negative count becomes 1.
     */
    public BubbleConfigBuilder sectionCount(int count) {
        this.sectionCount = Math.max(1, count);
        return this;
    }

    public BubbleConfigBuilder sectionTextColor(int color) {
        this.sectionTextColor = color;
        return this;
    }

    /** 0 sides, 1 below each section mark, 2 below the bar's ends. */
    public BubbleConfigBuilder sectionTextPosition(int position) {
        this.sectionTextPosition = position;
        return this;
    }

    public BubbleConfigBuilder showSectionMark() {
        this.showSectionMark = true;
        return this;
    }

    /**
     * Shows one decimal even when the bar is not float type.
     */
    public BubbleConfigBuilder showProgressInFloat() {
        this.showProgressInFloat = true;
        return this;
    }
}

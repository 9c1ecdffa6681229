package com.lechuan.midunovel.view;

/** Stand-in for the TuiA (Fox) ad SDK's FoxSize: a banner's width and height in px, and its name. */
public class FoxSize {
    final int width;
    final int height;
    final String name;

    public FoxSize(int width, int height, String name) {
        this.width = width;
        this.height = height;
        this.name = name;
    }
}

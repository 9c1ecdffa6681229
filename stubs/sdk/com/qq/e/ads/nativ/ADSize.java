package com.qq.e.ads.nativ;

/** Stand-in for the GDT (Tencent ads) SDK's ADSize: an express ad's width and height. */
public class ADSize {
    public final int width;
    public final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

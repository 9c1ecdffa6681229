package com.ralrevio.ad.bean;

public enum  CallBackType {

    SHOW,   // 显示

    CLICK,   // 点击

    CLOSE,   // 关闭

    COMPLETE,   // 完成播放()

    ERROR,  // 已错误

    REFRESH,

    ADD_VIEW;
}

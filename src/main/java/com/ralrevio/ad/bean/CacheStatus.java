package com.ralrevio.ad.bean;

/**
 * 缓存状态
 */
public enum CacheStatus {
    NONE, //未缓存
    REQUEST_AND_CACHE, //请求并缓存
    REQUEST_AND_SHOW,  //请求并展示
    CACHE_FINISH,  //缓存完毕
    SHOWING;  //正在展示
}

/*
 * Values reported for each download: success, failure, or progress.
 */
package com.ralrevio.ad.bean;

public enum DownloadStatus {
    SUCCESSFUL,
    FAIL,
    PROGRESS;


}

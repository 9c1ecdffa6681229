/*
 * Holds a download's status with its total and current progress counts.
 */
package app.ad.model;

import com.ralrevio.ad.bean.DownloadStatus;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class DownloadInfo {
    private DownloadStatus status;
    private int total;
    private int current;

    public void setCurrent(int current) {
        this.current = current;
    }
}

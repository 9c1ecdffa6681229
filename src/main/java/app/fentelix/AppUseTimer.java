/*
 * Measures app use time. startTiming stamps the clock, and reportUseTime turns the elapsed time
 * into whole seconds, sends them as an UPLOAD_USE_APP task, then posts to the "ad_callback" bus
 * channel. The single instance comes from Holder.
 */
package app.fentelix;

import core.app.base.bus.LiveDataBus;
import app.core.main.cattask.TaskModel;
import app.util.log.Logger;

import com.ralrotix.base.data.LoadDataCallback;
import com.ralrotix.base.data.Task;

/**
 * app使用时长统计
 *
 */
public class AppUseTimer {

    private long startTime = 0;

    private AppUseTimer()
    {

    }

    public static synchronized AppUseTimer getInstance(){
        return Holder.getInstance();
    }

    public void reportUseTime(){
        if (startTime != 0){
            long time = System.currentTimeMillis() - startTime;
            // Spans of a second or less are not reported and startTime is kept, so timing
            // continues. For example, 2,500 ms elapsed gives second = 2, since the division
            // truncates.
            if (time > 1000){
                int second = (int) (time / 1000);
                uploadUseTime(second);
                // Reset, so a second report without a new startTiming sends nothing.
                startTime = 0;
                //向外部发送广告回调消息
                LiveDataBus.get().with("ad_callback").postValue(null);
            }
        }
    }

    /**
     * 记录app使用开始时间
     */
    public void startTiming(){
        startTime = System.currentTimeMillis();
    }

    /**
     * app使用时间上传处理
     */
    public void uploadUseTime(int second)
    {
        // A fresh TaskModel per upload, and the result is only logged.
        TaskModel taskRunner = new TaskModel();
        Task task = new Task();
        task.setObject(second);
        task.setLoadingType(TaskModel.UPLOAD_USE_APP);
        taskRunner.beginTask(task, new LoadDataCallback<Object>() {
            @Override
            public void onLoadingFailed(String msg) {
                Logger.log("onLoadingFailed"+msg);

            }

            @Override
            public void onLoadingSuccess(Object data) {
                Logger.log("onLoadingSuccess"+data.toString());

            }
        });
    }
    public static class Holder{
        private static final AppUseTimer INSTANCE = new AppUseTimer();
        private Holder(){}
        public static AppUseTimer getInstance(){
            return INSTANCE;
        }
    }

}

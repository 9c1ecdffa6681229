/*
 * Declares Retrofit endpoints that return RxJava Observables: an update check, plus three notify
 * calls. Each notify call sends the token header and either a form-encoded seconds or step count,
 * or no body fields.
 */
package app.cyremex.api;

import io.reactivex.Observable;

import com.ralrotix.lotterycat.main.my.UpdateBean;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface CyreMexApi {

    @GET("app/update")
    Observable<UpdateBean> checkUpdate();

    /**
     * 上报使用时长（秒）
     */
    @FormUrlEncoded
    @POST("app/cat_task/callback/notify/use_app")
    Observable<ResponseBody> notifyUseApp(@Header("token") String token, @Field("second") int second);


    /**
     * 上报行走步数
     */
    @FormUrlEncoded
    @POST("app/cat_task/callback/notify/walk_step")
    Observable<ResponseBody> notifyWalkStep(@Header("token") String token, @Field("step") int step);


    /**
     * 上报观看视频广告
     */
    @POST("app/cat_task/callback/notify/see_ad")
    Observable<ResponseBody> notifySeeAd(@Header("token") String token);
}

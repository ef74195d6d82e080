/*
 * Declares the client's HTTP calls to the backend as a Retrofit service interface, so a Retrofit
 * instance generates the implementation and sends each call to its path. Most methods post a
 * Map<String, Object> as the request body and return a cold RxJava Observable. Each subscription
 * sends one request and emits the decoded BaseResponse wrapper around the typed payload. The
 * Retrofit instance therefore needs an RxJava 2 call adapter and a converter that can write maps
 * and read these beans. The file-download method instead returns a plain Call with a streamed
 * body, and the two image uploads send multipart parts.
 */
package com.du.metastar.common.net;

import com.du.metastar.common.bean.AccountCategoryBean;
import com.du.metastar.common.bean.AdAwardBean;
import com.du.metastar.common.bean.AdTaskPriority;
import com.du.metastar.common.bean.AdvertisementPreAmountPrice;
import com.du.metastar.common.bean.AdvertisementVideoBean;
import com.du.metastar.common.bean.BaseResponse;
import com.du.metastar.common.bean.CoinsCountBean;
import com.du.metastar.common.bean.CommonPageInfo;
import com.du.metastar.common.bean.CommonPageInfoBean;
import com.du.metastar.common.bean.ExistUserMobile;
import com.du.metastar.common.bean.FixVersionBean;
import com.du.metastar.common.bean.FriendHelpGetUrlBean;
import com.du.metastar.common.bean.GameCheckBean;
import com.du.metastar.common.bean.GameUrlBean;
import com.du.metastar.common.bean.HasPayPwdBean;
import com.du.metastar.common.bean.Interstitials;
import com.du.metastar.common.bean.InviteCodeBean;
import com.du.metastar.common.bean.InviterInviteCodeBean;
import com.du.metastar.common.bean.LoginBean;
import com.du.metastar.common.bean.PageConfigBean;
import com.du.metastar.common.bean.PlacardViewBean;
import com.du.metastar.common.bean.QueryAdSwitchConfigMap;
import com.du.metastar.common.bean.QueryCountDownBean;
import com.du.metastar.common.bean.RealNameBean;
import com.du.metastar.common.bean.RealNameResultBean;
import com.du.metastar.common.bean.ReceiveCoinsBean;
import com.du.metastar.common.bean.ShareBean;
import com.du.metastar.common.bean.ShareUrlBean;
import com.du.metastar.common.bean.TaskAwardBean;
import com.du.metastar.common.bean.TimeSortList;
import com.du.metastar.common.bean.UploadImageResultBean;
import com.du.metastar.common.bean.VersionCodeBean;
import com.du.metastar.common.bean.WelfareDaily;
import com.du.metastar.common.bean.WelfareDailyInfo;
import com.du.metastar.common.beans.AirdropBean;
import com.du.metastar.common.beans.CaptchaBean;
import com.du.metastar.common.beans.CirculationBean;
import com.du.metastar.common.beans.KLineBean;
import com.du.metastar.common.beans.PropertyListBean;
import com.du.metastar.common.beans.QuoteListBean;
import com.du.metastar.common.beans.TeamBean;

import io.reactivex.Observable;

import java.util.Map;

import com.du.metastar.common.bean.EmptyBean;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface MetastarApi {

    /**
     * 发送短信/邮件 (9)
     */
    @POST("/api/sendMsg/smsPhoneValidate")
    Observable<BaseResponse<EmptyBean>> smsPhoneValidate(@Body Map<String, Object> body);

    /**
     * 发送短信/邮件 (6)
     */
    @POST("/api/sendMsg/smsEmailValidate")
    Observable<BaseResponse<EmptyBean>> smsEmailValidate(@Body Map<String, Object> body);

    /**
     * 版本更新
     */
    @POST("/api/version/addAppVersion")
    Observable<BaseResponse<EmptyBean>> addAppVersion(@Body Map<String, Object> body);

    /**
     * 流通量、最高价、总价值
     */
    @POST("/api/home/circulation")
    Observable<BaseResponse<CirculationBean>> queryCirculation();

    /**
     * 获取验证码
     */
    @GET("/api/validateCode/getCaptchaImg")
    Observable<BaseResponse<CaptchaBean>> getCaptchaImage();

    /**
     * 注册账号(手机号和邮箱 9)
     */
    @POST("/api/user/register")
    Observable<BaseResponse<LoginBean>> register(@Body Map<String, Object> body);

    /**
     * 登录
     */
    @POST("/api/user/login")
    Observable<BaseResponse<LoginBean>> login(@Body Map<String, Object> body);

    /**
     * 发放WSM币
     */
    @POST("/api/home/sendWsm")
    Observable<BaseResponse<EmptyBean>> sendWsm();

    /**
     * 首页空投信息
     */
    @POST("/api/home/queryWsm")
    Observable<BaseResponse<AirdropBean>> queryAirdrop();

    /**
     * 首页跑马灯 （取一条弹框任务）
     */
    @POST("/api/tableScreenManagement/queryTableScreenManagementOne")
    Observable<BaseResponse<Interstitials>> queryTableScreenOne(@Body Map<String, Object> body);

    /**
     * 查询广告开关配置列表
     */
    @POST("/api/adSwitchConfig/queryAdSwitchConfigList")
    Observable<BaseResponse<AdTaskPriority>> queryAdSwitchConfigList(@Body Map<String, Object> body);

    /**
     * 首页跑马灯
     */
    @POST("/api/announcements/selectAnnouncementsHistory")
    Observable<BaseResponse<CommonPageInfo<PlacardViewBean>>> selectAnnouncementsHistory(@Body Map<String, Object> body);

    /**
     * 取未登录弹出公告
     */
    @POST("/api/announcements/queryNotLoginPopupAnnouncements")
    Observable<BaseResponse<CommonPageInfoBean<PlacardViewBean>>> queryNotLoginPopupAnnouncements(@Body Map<String, Object> body);

    /**
     * 取登录弹出公告
     */
    @POST("/api/announcements/queryPopupAnnouncements")
    Observable<BaseResponse<CommonPageInfoBean<PlacardViewBean>>> queryPopupAnnouncements(@Body Map<String, Object> body);

    /**
     * 查询账户中币种资产
     */
    @POST("/api/account/queryUserAccountByType")
    Observable<BaseResponse<PropertyListBean>> queryUserAccountByType(@Body Map<String, Object> body);

    /**
     * 用户个人账户
     */
    @POST("/api/account/queryAccountListByUserId")
    Observable<BaseResponse<PropertyListBean>> queryAccountListByUserId(@Body Map<String, Object> body);

    /**
     * 查询账户币种分类
     */
    @POST("/api/account/queryUserAccountCategoryByType")
    Observable<BaseResponse<AccountCategoryBean>> queryUserAccountCategoryByType(@Body Map<String, Object> body);

    /**
     * 上传头像
     */
    @Multipart
    @POST("/api/file/uploadImg")
    Observable<BaseResponse<UploadImageResultBean>> uploadHeadImage(@Part("file\";filename=\"head.png") RequestBody head);

    /**
     * 上传图片 (jpeg)
     */
    @Multipart
    @POST("/api/file/uploadImg")
    Observable<BaseResponse<UploadImageResultBean>> uploadJpegImage(@Part("file\";filename=\"5.jpeg") RequestBody image);

    /**
     * 获取邀请码
     */
    @POST("/api/user/inviteCode")
    Observable<BaseResponse<InviteCodeBean>> queryInviteCode(@Body Map<String, Object> body);

    /**
     * 首页分享
     */
    @POST("/api/shareAppSort/querySortAndBlacklist")
    Observable<BaseResponse<ShareBean>> querySortAndBlacklist(@Body Map<String, Object> body);

    /**
     * 游戏地址
     */
    @POST("/api/game/gameList")
    Observable<BaseResponse<GameUrlBean>> queryGameList(@Body Map<String, Object> body);

    /**
     * 添加广告统计
     */
    @POST("/api/adStatistics/addAdStatistics")
    Observable<BaseResponse<EmptyBean>> addAdStatistics(@Body Map<String, Object> body);

    /**
     * 我的积分
     */
    @POST("/api/welfareDaily/welfareDailyList")
    Observable<BaseResponse<CommonPageInfo<WelfareDaily>>> queryWelfareDailyList(@Body Map<String, Object> body);

    /**
     * 查询邀请码
     */
    @POST("/api/user/getInviterInviteCode")
    Observable<BaseResponse<InviterInviteCodeBean>> getInviterInviteCode(@Body Map<String, Object> body);

    /**
     * 填写邀请码
     */
    @POST("/api/user/fillInviteCode")
    Observable<BaseResponse<EmptyBean>> fillInviteCode(@Body Map<String, Object> body);

    /**
     * 检在交易密码
     */
    @POST("/api/userIdentity/checkTraderPassWord")
    Observable<BaseResponse<EmptyBean>> checkTraderPassword(@Body Map<String, Object> body);

    /**
     * 设置交易密码
     */
    @POST("/api/userIdentity/setTraderPwd")
    Observable<BaseResponse<EmptyBean>> setTraderPwd(@Body Map<String, Object> body);

    /**
     * 忘记登录密码
     */
    @POST("/api/user/forgetLoginPwd")
    Observable<BaseResponse<EmptyBean>> forgetLoginPwd(@Body Map<String, Object> body);

    /**
     * 问题反馈
     */
    @POST("/api/user/feedback")
    Observable<BaseResponse<EmptyBean>> feedback(@Body Map<String, Object> body);

    /**
     * 推广使用方法
     */
    @POST("/api/shareUrl/queryShareParamByCode")
    Observable<BaseResponse<FriendHelpGetUrlBean>> queryShareParamByCode(@Body Map<String, Object> body);

    /**
     * 签到
     */
    @POST("/api/welfareDaily/addWelfareDailyTask")
    Observable<BaseResponse<WelfareDailyInfo<WelfareDaily>>> addWelfareDailyTask(@Body Map<String, Object> body);

    /**
     * 任务中心 查询接受上线并获取上线参数
     */
    @POST("/api/welfareAdvertisement/queryAdvertisement")
    Observable<BaseResponse<CoinsCountBean>> queryAdvertisement(@Body Map<String, Object> body);

    /**
     * 查询领取上限
     */
    @POST("/api/welfareAdvertisement/queryReceiveLimit")
    Observable<BaseResponse<Object>> queryReceiveLimit(@Body Map<String, Object> body);

    /**
     * 是否设置过交易密码
     */
    @POST("/api/userIdentity/hasTraderPwd")
    Observable<BaseResponse<HasPayPwdBean>> hasTraderPwd(@Body Map<String, Object> body);

    /**
     * 发放任务奖励
     */
    @POST("/api/welfareDaily/sendWelfareDailyAward")
    Observable<BaseResponse<TaskAwardBean>> sendWelfareDailyAward(@Body Map<String, Object> body);

    /**
     * 获取任务广告
     */
    @POST("/api/advertisementVideo/queryAdvertisementVideo")
    Observable<BaseResponse<AdvertisementVideoBean>> queryAdvertisementVideo(@Body Map<String, Object> body);

    /**
     * 取倒计时
     */
    @POST("/api/welfareAdvertisement/queryDownCountTime")
    Observable<BaseResponse<QueryCountDownBean>> queryDownCountTime(@Body Map<String, Object> body);

    /**
     * 退出登录
     */
    @POST("/api/user/outLogin")
    Observable<BaseResponse<EmptyBean>> outLogin(@Body Map<String, Object> body);

    /**
     * 下载
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    /**
     * 取首页和个人中心显示配置
     */
    @POST("/api/pageConfiguration/queryPageConfiguration")
    Observable<BaseResponse<PageConfigBean>> queryPageConfiguration(@Body Map<String, Object> body);

    /**
     * 发放奖励
     */
    @POST("/api/welfareAdvertisement/addWelfareRecord")
    Observable<BaseResponse<AdAwardBean>> addWelfareRecord(@Body Map<String, Object> body);

    /**
     * 查询版本号
     */
    @POST("/api/version/query")
    Observable<BaseResponse<VersionCodeBean>> queryVersion(@Body Map<String, Object> body);

    /**
     * 保存用户广告统计
     */
    @POST("/api/advertisementVideo/addAdvertisementVideoLog")
    Observable<BaseResponse<EmptyBean>> addAdvertisementVideoLog(@Body Map<String, Object> body);

    /**
     * 取不显示广告的开关
     */
    @POST("/api/adSwitchConfig/queryAdSwitchConfigMap")
    Observable<BaseResponse<QueryAdSwitchConfigMap>> queryAdSwitchConfigMap();

    /**
     * 实名认证校验卡和姓名
     */
    @POST("/api/smlRealName/cardCheck")
    Observable<BaseResponse<EmptyBean>> checkRealNameCard(@Body Map<String, Object> body);

    /**
     * 固定版本号
     */
    @POST("/api/fixVersionNumber/query")
    Observable<BaseResponse<FixVersionBean>> queryFixVersion(@Body Map<String, Object> body);

    /**
     * 是否可以实名认证
     */
    @POST("/api/smlRealName/isCanRealName")
    Observable<BaseResponse<RealNameBean>> isCanRealName(@Body Map<String, Object> body);

    /**
     * 活体检测
     */
    @POST("/api/smlRealName/livePersonAudit")
    Observable<BaseResponse<RealNameResultBean>> livePersonAudit(@Body Map<String,Object> body);

    /**
     * 收藏板块
     */
    @POST("/api/myBlock/collect")
    Observable<BaseResponse<EmptyBean>> collectBlock(@Body Map<String,Object> body);

    /**
     * 收藏板块列表
     */
    @POST("/api/myBlock/collectList")
    Observable<BaseResponse<QuoteListBean>> queryCollectBlockList(@Body Map<String,Object> body);

    /**
     * 币种板块排
     */
    @POST("/api/myBlock/coinList")
    Observable<BaseResponse<QuoteListBean>> queryCoinList(@Body Map<String,Object> body);

    /**
     * 团队人数
     */
    @POST("/api/user/inviteRecord")
    Observable<BaseResponse<TeamBean>> queryInviteRecord(@Body Map<String,Object> body);

    /**
     * k线图切换币种行情
     */
    @POST("/api/myLine/lineList")
    Observable<BaseResponse<KLineBean>> queryLineList(@Body Map<String,Object> body);

    /**
     * 收藏球赛
     */
    @POST("/api/activityCollections/collectBallAward")
    Observable<BaseResponse<ReceiveCoinsBean>> collectBallAward(@Body Map<String,Object> body);

    /**
     * 获取系统时间
     */
    @POST("/api/dateTime/getServerTimestamp")
    Observable<BaseResponse<EmptyBean>> getServerTimestamp();

    /**
     *  用户绑定手机号
     */
    @POST("/api/user/changMobile")
    Observable<BaseResponse<EmptyBean>> changeMobile(@Body Map<String,Object> body);

    /**
     *  修改上传头像-传昵称
     */
    @POST("/api/user/refreshNickName")
    Observable<BaseResponse<EmptyBean>> refreshNickName(@Body Map<String,Object> body);

    /**
     *  修改上传头像
     */
    @POST("/api/user/refreshHead")
    Observable<BaseResponse<EmptyBean>> refreshHead(@Body Map<String, Object> body);

    /**
     *  验证手机号是否存在
     */
    @POST("/api/user/isExistUserMobile")
    Observable<BaseResponse<ExistUserMobile>> isExistUserMobile(@Body Map<String, Object> body);

    /**
     *  修改交易密码
     */
    @POST("/api/userIdentity/changeTraderPwd")
    Observable<BaseResponse<EmptyBean>> changeTraderPwd(@Body Map<String, Object> body);

    /**
     *  视频搜索地址
     */
    @POST("/api/shortVideoSearchTime/queryShortVideoSearchTime")
    Observable<BaseResponse<TimeSortList>> queryShortVideoSearchTime(@Body Map<String, Object> body);

    /**
     *  每次打开APP定时增加每日记录表中的看视频的记录
     */
    @POST("/api/welfareDaily/seeShortVideoRecord")
    Observable<BaseResponse<EmptyBean>> seeShortVideoRecord(@Body Map<String, Object> body);

    /**
     * 数字收藏是否激活
     */
    @POST("/api/digitalCollectionOrder/checkIsActivateDigitalCollection")
    Observable<BaseResponse<GameCheckBean>> checkDigitalCollectionActivated(@Body Map<String,Object> body);

    /**
     *  添加用户每日任务记录
     */
    @POST("/api/userDayRecord/add")
    Observable<BaseResponse<EmptyBean>> addUserDayRecord(@Body Map<String,Object> body);

    /**
     * 微型卫星列表
     */
    @POST("/api/welfareAdvertisement/queryAdvertisementPreAmount")
    Observable<BaseResponse<AdvertisementPreAmountPrice>> queryAdvertisementPreAmount(@Body Map<String,Object> body);

    /**
     * 注册分享链接
     */
    @POST("api/shareUrl/registerShareUrl")
    Observable<BaseResponse<ShareUrlBean>> registerShareUrl(@Body Map<String,Object> body);

}

package com.ez.android.api;

import com.ez.android.api.response.CheckInResultResponse;
import com.ez.android.api.response.EmptyResultClientResponse;
import com.ez.android.api.response.GetAnswerDetailResultResponse;
import com.ez.android.api.response.GetBannerResultResponse;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.response.GetCouponV3DetailResultResponse;
import com.ez.android.api.response.GetEntryResultResponse;
import com.ez.android.api.response.GetForumDetailResultResponse;
import com.ez.android.api.response.GetGrouponFilterResponse;
import com.ez.android.api.response.GetIndexADResultResponse;
import com.ez.android.api.response.GetMyInfoResultResponse;
import com.ez.android.api.response.GetProfileAccountInfoResultResponse;
import com.ez.android.api.response.GetQuestionCategoryListResponse;
import com.ez.android.api.response.GetQuestionDetailResultResponse;
import com.ez.android.api.response.GetRebateCategoryResultReponse;
import com.ez.android.api.response.GetRecommendShopEntryResponse;
import com.ez.android.api.response.GetWalletInfoResultResponse;
import com.ez.android.api.response.PublishQuestionResultResponse;
import com.ez.android.api.response.ShareAppResultResponse;
import com.ez.android.api.response.ThridBindResultResponse;
import com.ez.android.api.result.GetBaseArrayListResult;
import com.ez.android.api.result.GetBaseListDataResult;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.api.result.GetBrandSeriesResult;
import com.ez.android.api.result.GetFanLiOrderListResult;
import com.ez.android.api.result.GetRebateGoodsListResult;
import com.ez.android.api.result.GetUserProfileResultResponse;
import com.ez.android.modeV2.Answer;
import com.ez.android.modeV2.AnswerComment;
import com.ez.android.modeV2.ArticleV2;
import com.ez.android.modeV2.FavoriteItem;
import com.ez.android.modeV2.GrouponArticle;
import com.ez.android.modeV2.Question;
import com.ez.android.modeV2.QuestionInvite;
import com.ez.android.modeV2.QuestionTopic;
import com.ez.android.modeV2.RebateGoods;
import com.ez.android.modeV2.SeriesGoods;
import com.ez.android.modeV2.Shop;
import com.ez.android.modeV2.ThreadListItem;
import com.ez.android.model.User;

import java.io.File;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Retrofit endpoints. Relative paths resolve against the Retrofit base URL, and full URLs replace
 * it. The account is passed as "_t" for the token plus "uid", "_m" or "m" for the user id, and
 * each endpoint has its own key, so keep the query names exactly as declared.
 */
public interface ApiService {

    /**
     * The "type" query picks which profile section the server returns. The same path is used by
     * saveAlipayAccount as a POST with "type" as a form field.
     */
    @GET("/v1.3/account/profile.php")
    Call<GetProfileAccountInfoResultResponse> getProfileInfo(@Query("type") String itemType, @Query("_t") String token, @Query("uid") int userId);

    /**
     * 提现
     * @param money
     * @param paymentType
     * @param account
     * @param realName
     * @param token
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("/api/account/fanli/cashout/")
    Call<EmptyResultClientResponse> withdraw(@Field("money") int money, @Field("payment_type") int paymentType, @Field("payment_account") String account, @Field("payment_account_name") String realName, @Query("_t") String token, @Query("uid") int userId);


    /**
     * 获取检查更新广告接口
     *
     * @return
     */
    @GET("/v1.3/config/checkconfig.php")
    Call<GetIndexADResultResponse> getIndexAD();

    /**
     * "id" selects the slider set, and the parameter is named type on the Java side.
     */
    @GET("/v1.3/adv/getSlider.php")
    Call<GetBannerResultResponse> getBanners(@Query("id") int type);

    /**
     * 获取品牌系列列表
     *
     * @param brandId 品牌id
     * @param type
     * @return
     */
    @GET("/v1.3/equ/series.php")
    Observable<GetBaseListResultClientResponse<GetBrandSeriesResult>> getBrandSeries(@Query("brandsid") int brandId, @Query("type") int type);

    /**
     * 获取品牌系列下面的商品
     *
     * @param seriesid   品牌系列id
     * @param type
     * @param pageNumber
     * @param pageSize
     * @return
     */
    @GET("/v1.3/equ/series_equipmentlist.php")
    Observable<GetBaseListResultClientResponse<GetBaseListResult<SeriesGoods>>> getBrandSeriesEquipment(@Query("seriesid") int seriesid, @Query("type") int type, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);


    /**
     * 获取团购推荐列表
     *
     * @param groupClass
     * @param pageSize
     * @return
     */
    @GET("/v1.3/list/position.php")
    Call<GetBaseListResultClientResponse<GetBaseListResult<GrouponArticle>>> getEditorRecommendGroupon(@Query("id") int groupClass, @Query("pageSize") int pageSize);


    /**
     * 取用户的详细信息
     *
     * @param nickname
     * @return
     */
    @Multipart
    @POST("/v1.3/user/user.php")
    Call<GetUserProfileResultResponse> getUserInfo(@Part("username") RequestBody nickname);

    /**
     * 答主回答问题
     *
     * @param type
     * @param question_id   问题id
     * @param answer_id
     * @param answer_detail
     * @param is_anonymous  是否匿名
     * @return
     */
    @FormUrlEncoded
    @POST("/v1.3/question/answer.php")
    Call<EmptyResultClientResponse> answerQuestion(@Query("_t") String token, @Query("_m") int userId, @Query("type") String type, @Query("question_id") int question_id, @Query("answer_id") int answer_id, @Field("answer_content") String answer_detail, @Field("anonymous") int is_anonymous);

    /**
     * 获取问题详情
     *
     * @param question_id
     * @return
     */
    @GET("/v1.3/question/question.php")
    Call<GetQuestionDetailResultResponse> getQuestionQuestion(@Query("question_id") int question_id, @Query("_t") String token);

    /**
     * 收藏/取消收藏问题
     *
     * @param question_id
     * @return
     */
    @GET("/v1.3/question/favorite.php")
    Call<EmptyResultClientResponse> favoriteOrNotQA(@Query("_t") String token, @Query("id") int question_id, @Query("type") String action_result);

    /**
     * 获取问答问题标签列表
     *
     * @return
     */
    @GET("/v1.3/question/topic.php")
    Call<GetBaseListResultClientResponse<GetBaseListDataResult<QuestionTopic>>> getQuestionTopics(@Query("type") String action_result, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);


    /**
     * 搜索问题标签列表
     *
     * @param q
     * @return
     */
    @FormUrlEncoded
    @POST("/v1.3/question/topic.php")
    Call<GetBaseListResultClientResponse<GetBaseListDataResult<QuestionTopic>>> searchQuestionTopic(@Query("type") String action_result, @Field("q") String q);

    /**
     * 提交问题
     *
     * @param category_id        问题分类ID
     * @param is_anonymous       是否匿名
     * @param question_content   问题概述
     * @param question_detail    问题详情
     * @param question_topichash 问题话题
     * @return
     */
    @FormUrlEncoded
    @POST("/v1.3/question/question.php")
    Call<PublishQuestionResultResponse> postNewQuestionCall(@Query("type") String action_result, @Query("_t") String token, @Query("_m") int userId, @Field("category_id") int category_id, @Field("anonymous") int is_anonymous, @Field("question_content") String question_content, @Field("question_detail") String question_detail, @Field("topics") String[] question_topichash);

    /**
     * 提交问题
     *
     * @param category_id        问题分类ID
     * @param is_anonymous       是否匿名
     * @param question_content   问题概述
     * @param question_detail    问题详情
     * @param question_topichash 问题话题
     * @return
     */
    @FormUrlEncoded
    @POST("/v1.3/question/question.php")
    Observable<PublishQuestionResultResponse> postNewQuestion(@Query("type") String action_result, @Query("_t") String token, @Query("_m") int userId, @Field("category_id") int category_id, @Field("anonymous") int is_anonymous, @Field("question_content") String question_content, @Field("question_detail") String question_detail, @Field("topics") int[] question_topichash);

    /**
     * 上传问题图片
     *
     * @param image
     * @return
     */
    @Multipart
    @POST("/v1.3/question/upload.php")
    Call<EmptyResultClientResponse> questoinUpload(@Part("Image[]") File image);

    /**
     * 获取问题结果列表
     *
     * @param question_id 问题id
     * @param since_id
     * @param max_id
     * @param sort
     * @param pageSize    一页的大小
     * @return
     */
    @GET("/v1.3/question/answer_list.php")
    Observable<GetBaseListResultClientResponse<GetBaseListResult<Answer>>> getQuestionAnswerList(@Query("question_id") int question_id, @Query("since_id") int since_id, @Query("max_id") int max_id, @Query("sort") String sort, @Query("pageSize") int pageSize, @Query("_t") String token);


    /**
     * 举报
     *
     * @param userId 用户id
     * @param fid
     * @param tid
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("/v1.3/forum/report.php")
    Call<EmptyResultClientResponse> report(@Field("_t") String token, @Query("_m") int userId, @Field("uid") int fid, @Field("tid") int tid, @Field("reasonid") int type);

    /**
     * 检测第三方账户是否绑定
     * @param logintype
     * @param token
     * @param userId
     * @return
     */
    @GET("/v1.3/account/third.php")
    Call<EmptyResultClientResponse> checkHasBind(@Query("logintype") String logintype, @Query("_t") String token, @Query("uid") int userId);

    /**
     * 第三方账户绑定
     * @param logintype
     * @param nickname
     * @param openid
     * @param accessToken
     * @param refreshToken
     * @param token
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("/v1.3/account/third.php")
    Call<ThridBindResultResponse> bindThird(@Field("logintype") String logintype, @Field("username") String nickname, @Field("userid") String openid, @Field("token")String accessToken,@Field("refreshtoken") String refreshToken, @Query("_t") String token, @Query("uid") int userId);

    /**
     * 保存支付宝帐号
     *
     * @param itemType
     * @param realName
     * @param mobile
     * @param code
     * @param token
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("/v1.3/account/profile.php")
    Call<EmptyResultClientResponse> saveAlipayAccount(@Field("type") String itemType, @Field("alipay") String account, @Field("realname") String realName, @Field("mobile") String mobile, @Field("code") String code, @Field("_t") String token, @Query("uid") int userId);

    /**
     * 邀请回答问题
     *
     * @param token
     * @param problemId
     * @param fromUserId
     * @param toUserId
     * @return
     */
    @GET("/v1.3/question/invite.php")
    Call<EmptyResultClientResponse> inviteQAUser(@Query("_t") String token, @Query("question_id") int problemId, @Query("sender_uid") int fromUserId, @Query("recipients_uid") int toUserId);

    /**
     * 获取答案列表
     *
     * @param question_id
     * @param since_id
     * @param max_id
     * @param sort
     * @param pageSize
     * @return
     */
    @GET("/v1.3/question/answer_list.php")
    Call<GetBaseListResultClientResponse<GetBaseListResult<Answer>>> getQuestionAnswerListCall(@Query("question_id") int question_id, @Query("since_id") int since_id, @Query("max_id") int max_id, @Query("sort") String sort, @Query("pageSize") int pageSize, @Query("_t") String token);

    /**
     * 获取答案
     *
     * @param answer_id
     * @return
     */
    @GET("/v1.3/question/answer.php")
    Call<GetAnswerDetailResultResponse> getQuestionAnswer(@Query("answer_id") int answer_id, @Query("_t") String token);

    /**
     * 赞同答案
     *
     * @param answer_id
     * @param action_result
     * @return
     */
    @GET("/v1.3/question/answer_rate.php")
    Call<EmptyResultClientResponse> answerRate(@Query("_t") String token, @Query("answer_id") int answer_id, @Query("type") String action_result);

    /**
     * 签到
     *
     * @return
     */
    @GET("/v1.3/forum/sign.php")
    Call<CheckInResultResponse> checkIn(@Query("_t") String token, @Query("_m") int userId);

    /**
     * 赞同或者取消赞同这个回答
     *
     * @param answer_id
     * @param action_result
     * @return
     */
    @GET("/v1.3/question/answer_vote.php")
    Call<EmptyResultClientResponse> voteQuestionAnswer(@Query("_t") String token, @Query("answer_id") int answer_id, @Query("value") int action_result);

    /**
     * 获取答案评论列表
     *
     * @param type
     * @param action_result
     * @param pageNumber
     * @param pageSize
     * @param sort
     * @param accessToken
     * @return
     */
    @GET("/v1.3/question/comment.php")
    Observable<GetBaseListResultClientResponse<GetBaseListResult<AnswerComment>>> getAnswerCommentList(@Query("type") String type, @Query("answer_id") int action_result, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize, @Query("sort") String sort, @Query("_t") String accessToken);


    /**
     * 获取推荐团购列表
     *
     * @param pageNumber
     * @param pageSize
     * @param class_id   分类id
     * @return
     */

    @GET("/v1.3/list/article.php")
    Observable<GetBaseListResultClientResponse<GetBaseListResult<GrouponArticle>>> getArticleList(@Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize, @Query("cid") int class_id);


    /**
     * 获取团购列表
     *
     * @param params
     * @return
     */
    @GET("/v1.3/groupon/list.php")
    Observable<GetBaseListResultClientResponse<GetBaseListResult<GrouponArticle>>> getGrouponList(@QueryMap Map<String, String> params);

    /**
     * 获取团购列表
     *
     * @param pageNumber
     * @param pageSize
     * @param class_id   分类id
     * @return
     */
    @GET("/v1.3/list/coupon.php")
    Observable<GetBaseListResultClientResponse<GetBaseListResult<GrouponArticle>>> getGrouponListV2(@Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize, @Query("cid") int class_id);

    /**
     * 获取报价行情列表
     *
     * @param params
     * @return
     */
    @GET("/v1.3/list/hangqing.php")
    Observable<GetBaseListResultClientResponse<GetBaseListResult<GrouponArticle>>> getHangqingList(@QueryMap Map<String, String> params);

    /**
     * "remove" is sent as an int flag, and shopId is a String although the other favorite ids are
     * int.
     */
    @GET("/v1.3/favorite/fav.php")
    Call<EmptyResultClientResponse> favoriteOrNoShop(@Query("_t") String token, @Query("uid") int userId, @Query("id") String shopId, @Query("type") String type, @Query("remove") int remove);

    /**
     * 收藏/取消收藏文章
     *
     * @param id
     * @param cid
     * @param operation
     * @return
     */
    @FormUrlEncoded
    @POST("/v1.3/cms/favorite.php")
    Call<EmptyResultClientResponse> favoriteArticleOrNot(@Field("id") int id, @Field("cid") int cid, @Field("operation") int operation, @Query("_t") String token);

    /**
     * 发送短信验证码
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/v1.3/app/sms.php")
    Call<EmptyResultClientResponse> getSMSCode(@Field("type") int type, @Field("mobile") String phoneNumber, @Query("_t") String token, @Query("uid") int userId);

    /**
     * 获取商店列表
     *
     * @param mall
     * @param pageNumber
     * @param pageSize
     * @param token
     * @return
     */
    @GET("/v1.3/dealer/list.php")
    Observable<GetBaseListResultClientResponse<GetBaseListResult<Shop>>> getShopList(@Query("mall") int mall, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize, @Query("_t") String token);

    /**
     * 获取商店列表
     *
     * @param pageNumber
     * @param pageSize
     * @param token
     * @return
     */
    @GET("/v1.3/dealer/list.php")
    Observable<GetBaseListResultClientResponse<GetBaseListResult<Shop>>> getShopListAll(@Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize, @Query("_t") String token);


    /**
     * 获取我的回答列表
     *
     * @param pageNumber
     * @param pageSize
     * @param type
     * @param token
     * @param userId
     * @return
     */
    @GET("/v1.3/user/question.php")
    Observable<GetBaseListResultClientResponse<GetBaseListResult<Answer>>> getMyAnswers(@Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize, @Query("_t") String token, @Query("uid") int userId, @Query("type") String type);

    /**
     * 获取我收到的问题
     *
     * @param pageNumber
     * @param pageSize
     * @param type
     * @param token
     * @param userId
     * @return
     */
    @GET("/v1.3/user/question.php")
    Observable<GetBaseListResultClientResponse<GetBaseListResult<QuestionInvite>>> getMyQuestionInvites(@Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize, @Query("_t") String token, @Query("uid") int userId, @Query("type") String type);

    /**
     * 获取我的问题
     *
     * @param pageNumber
     * @param pageSize
     * @param type
     * @param token
     * @param userId
     * @return
     */
    @GET("/v1.3/user/question.php")
    Observable<GetBaseListResultClientResponse<GetBaseListResult<Question>>> getMyQuestions(@Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize, @Query("_t") String token, @Query("uid") int userId, @Query("type") String type);

    /**
     * 获取收藏这文章列表
     *
     * @param pageNumber
     * @param pageSize
     * @param token
     * @param userId
     * @return
     */
    @GET("/v1.3/user/article_favorite.php")
    Observable<GetBaseListResultClientResponse<GetBaseListResult<ArticleV2>>> getFavoriteArticleList(@Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize, @Query("_t") String token, @Query("uid") int userId, @Query("type") int type);


    /**
     * 获取收藏店铺列表
     *
     * @param pageNumber
     * @param pageSize
     * @param token
     * @param userId
     * @return
     */
    @GET("/v1.3/user/favorite.php")
    Observable<GetBaseListResultClientResponse<GetBaseArrayListResult<Shop>>> getFavoriteShopList(@Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize, @Query("_t") String token, @Query("uid") int userId, @Query("type") String type);

    /**
     * 获取收藏回答列表
     *
     * @param pageNumber
     * @param pageSize
     * @param token
     * @param userId
     * @return
     */
    @GET("/v1.3/user/favorite.php")
    Observable<GetBaseListResultClientResponse<GetBaseArrayListResult<FavoriteItem>>> getFavoriteAnswerList(@Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize, @Query("_t") String token, @Query("uid") int userId, @Query("type") String type);

    /**
     * 获取我的个人信息
     *
     * @param token
     * @return
     */
    @GET("/v1.3/user/personal.php")
    Call<GetMyInfoResultResponse> getMyInfo(@Query("_t") String token, @Query("m") int userId);


    /**
     * 获取最新团购
     *
     * @param userId
     * @return
     */
    @GET("/v1.3/groupon/position.php")
    Call<GetBaseListResultClientResponse<GetBaseListResult<GrouponArticle>>> getNewestGroupon(@Query("id") int userId);

    /**
     * 获取菜单
     *
     * @return
     */
    @GET("/v1.3/adv/menu.php")
    Call<GetEntryResultResponse> getJuHaoHuoEntry();


    /**
     * 获取商品列表
     *
     * @param pageSize
     * @param class_id 分类id
     * @return
     */
    @GET("https://api.rebate.example/api/fanli/lists")
    Observable<GetBaseListResultClientResponse<GetRebateGoodsListResult>> getRebateGoodsList(@QueryMap Map<String, String> params, @Query("id") int class_id, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    /**
     * 获取推荐商品列表
     *
     * @param params
     * @return
     */
    @GET("https://api.rebate.example/api/fanli/lists/recommend")
    Observable<GetBaseListResultClientResponse<GetBaseListResult<RebateGoods>>> getRecommendRebateGoodsList(@QueryMap Map<String, String> params);


    /**
     * 获取返利商品顶级分类
     *
     * @param classId
     * @return
     */
    @GET("https://api.rebate.example/api/fanli/category")
    Call<GetRebateCategoryResultReponse> getRebateTopCategory(@Query("id") int classId);

    /**
     * 获取搜索商品列表
     *
     * @param params
     * @param pageNumber
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("https://api.rebate.example/api/fanli/search")
    Observable<GetBaseListResultClientResponse<GetRebateGoodsListResult>> getSearchRebateGoodsList(@FieldMap Map<String, String> params, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    /**
     * 获取推荐商店入口
     *
     * @return
     */
    @GET("/v1.3/dealer/recommend.php")
    Call<GetRecommendShopEntryResponse> getRecommendShopEntry();


    /**
     * 获取帖子列表
     *
     * @param params
     * @return
     */
    @GET("/v1.3/forum/thread_list.php")
    Observable<GetBaseListResultClientResponse<GetBaseListResult<ThreadListItem>>> getThreadList(@QueryMap Map<String, String> params);


    /**
     * 获取戳筛选列表
     *
     * @param classId
     * @return
     */
    @GET("/v1.3/list/options.php")
    Call<GetGrouponFilterResponse> getGrouponFilter(@Query("id") int classId);


    /**
     * The path has no version prefix and resolves against the base URL like the /v1.3 paths.
     * numiid is a long, so the id is not limited to int range.
     */
    @GET("/api/fanli/detail")
    Call<GetCouponV3DetailResultResponse> getCouponV3Detail(@Query("numiid") long numIId);

    /**
     * 分享APP
     *
     * @return
     */
    @GET("/v1.3/news/share.php")
    Call<ShareAppResultResponse> shareApp(@Query("type") int type, @Query("_t") String token);

    /**
     * 分享APP
     *
     * @param type
     * @param fid
     * @param flag
     * @param token
     * @return
     */
    @GET("/v1.3/news/share.php")
    Call<ShareAppResultResponse> shareApp(@Query("cid") int type, @Query("id") int fid, @Query("type") int flag, @Query("_t") String token);

    /**
     * 分享帖子
     *
     * @param type
     * @param fid
     * @param flag
     * @param token
     * @return
     */
    @GET("/v1.3/news/share.php")
    Call<ShareAppResultResponse> shareThread(@Query("fid") int type, @Query("id") int fid, @Query("type") int flag, @Query("_t") String token);

    /**
     * 收藏/取消收藏版块
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/v1.3/forum/forum_favorite_oper.php")
    Call<EmptyResultClientResponse> favoriteForumOrNot(@Query("_t") String token, @Query("_m") int userId, @Field("fid") int fid, @Field("operation") int favorite);


    /**
     * 发表回答评论
     *
     * @param itemType
     * @param message
     * @param answerId
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("/v1.3/question/comment.php")
    Call<EmptyResultClientResponse> postAnswerComment(@Field("message") String message, @Query("type") String itemType, @Query("answer_id") int answerId, @Query("_t") String token);

    /**
     * 获取版块详情
     *
     * @return
     */
    @GET("/v1.3/forum/forum_detail.php")
    Call<GetForumDetailResultResponse> getForumDetail(@Query("_t") String token, @Query("_m") int userId, @Query("fid") int forumId);

    /**
     * 获取问答的问题种类
     *
     * @return
     */
    @GET("/v1.3/question/category.php")
    Call<GetQuestionCategoryListResponse> getQuestionCategories();

    /**
     * 获取问题列表
     *
     * @param pageNumber
     * @param pageSize
     * @param sort
     * @return
     */
    @GET("/v1.3/question/question_list.php")
    Observable<GetBaseListResultClientResponse<GetBaseListResult<Question>>> getQuestionList(@Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize, @Query("unanswer") int inTab, @Query("sort") String sort);

    /**
     * 获取问题列表
     *
     * @param pageNumber
     * @param pageSize
     * @param sort
     * @return
     */
    @GET("/v1.3/question/question_list.php")
    Observable<GetBaseListResultClientResponse<GetBaseListResult<Question>>> getQuestionList(@Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize, @Query("sort") String sort);

    /**
     * 用户主页的帖子
     *
     * @param userId
     * @param pageNumber
     * @param pageSize
     * @return
     */
    @GET("/v1.3/user/user_thread.php")
    Observable<GetBaseListResultClientResponse<GetBaseListResult<com.ez.android.modeV2.Thread>>> getUserThreads(@Query("uid") int userId, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    /**
     * 搜索用户
     *
     * @param pageNumber
     * @param pageSize
     * @param q
     * @return
     */
    @FormUrlEncoded
    @POST("/v1.3/search/user.php")
    Observable<GetBaseListResultClientResponse<GetBaseListDataResult<User>>> searchUser(@Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize, @Field("q") String q);

    @GET("/api/account/fanli/wallet")
    Call<GetWalletInfoResultResponse> getWalletInfo(@Query("_t") String token, @Query("uid") int userId);

    /**
     * "page" is used here instead of the "pageNumber" used by the other lists. The map must not
     * repeat the explicit keys.
     */
    @GET("/api/account/fanli/order")
    Observable<GetBaseListResultClientResponse<GetFanLiOrderListResult>> getFanLiOrderList(@QueryMap Map<String, String> params, @Query("page") int pageNumber, @Query("pageSize") int pageSize, @Query("_t") String token, @Query("uid") int userId);
}

/*
 * Declares the HTTP contract a Retrofit client uses to reach the app's backend. It covers sign-up
 * and login, SMS codes, profile and privacy settings, friends and blacklists, groups with their
 * admins and bans, offline message history, circle and square posts with likes and comments,
 * favourites, pinned and muted conversations, nearby discovery, orders, short videos and launch
 * settings. Nothing here holds state: each method describes one independent request, and Retrofit
 * generates the implementation. Each call returns an RxJava Observable, and with Retrofit's RxJava
 * adapter the request is sent only when that Observable is subscribed, so callers choose threading
 * and retries.
 */
package com.common.lib.network;

import io.reactivex.rxjava3.core.Observable;

import com.common.lib.bean.AccountNumber;
import com.common.lib.bean.AccountNumberType;
import com.common.lib.bean.BasicResponse;
import com.common.lib.bean.BlackFriendVoListDTO;
import com.common.lib.bean.BroadcastOffine;
import com.common.lib.bean.CheckVerifyBean;
import com.common.lib.bean.ClearMessage;
import com.common.lib.bean.CommentAddBean;
import com.common.lib.bean.CommentBean;
import com.common.lib.bean.CompleteInfoBean;
import com.common.lib.bean.ConfigBean;
import com.common.lib.bean.ConversatonList;
import com.common.lib.bean.CreateGroupBean;
import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.bean.FriendsAllBean;
import com.common.lib.bean.GroupMemberBlackBean;
import com.common.lib.bean.GroupMemberVo;
import com.common.lib.bean.LaunchConfigBean;
import com.common.lib.bean.LaunchListBean;
import com.common.lib.bean.LikeCommAddBean;
import com.common.lib.bean.LikeListBean;
import com.common.lib.bean.MemberListBean;
import com.common.lib.bean.MessageListBean;
import com.common.lib.bean.MessgeDetailsBean;
import com.common.lib.bean.MyCollectBean;
import com.common.lib.bean.NewFriendVoListDTO;
import com.common.lib.bean.OffHistoryMsg;
import com.common.lib.bean.OffHistoryMsgNew;
import com.common.lib.bean.OperatorVideoBean;
import com.common.lib.bean.PageInfoBean;
import com.common.lib.bean.ProductTn;
import com.common.lib.bean.RecommendDiscoverBean;
import com.common.lib.bean.RegisterImgUrlBean;
import com.common.lib.bean.ResouceBean;
import com.common.lib.bean.RyTokenBean;
import com.common.lib.bean.ShortVideoBean;
import com.common.lib.bean.SquareMemberBean;
import com.common.lib.bean.SystemConfigBean;
import com.common.lib.bean.SystemVoListBean;
import com.common.lib.bean.TokenBean;
import com.common.lib.bean.UpdateImgParams;
import com.common.lib.bean.UploadParamBean;
import com.common.lib.bean.UrlListBean;
import com.common.lib.bean.UserBean;
import com.common.lib.bean.UserDataUrlBean;
import com.common.lib.bean.VaptchaInitBean;
import com.common.lib.bean.VipProduct;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface Api {
    /**
     * 检查手机号是否已注册
     */
    @GET("v1/server/register/is")
    Observable<BasicResponse<Object>> checkPhone(
            @Query("areaCode") String areaCode,
            @Query("telephone") String telephone,
            @Query("language") String language,
            @Query("type") int type
    );

    /**
     * 校验验证码
     */
    @POST("/v1/server/code/checkSmsCode")
    Observable<BasicResponse<Object>> checkSmsCode(@Query("smsCode") String smsCode);


    /**
     * 获取 token
     */
    @GET("/v1/server/token/get")
    Observable<BasicResponse<RyTokenBean>> getRyToken();


    /**
     * 获取 融云群信息
     */
    @GET("/v1/server/group/rongcloud/get")
    Observable<BasicResponse<CreateGroupBean>> getRongCloud(@Query("rongGroupId") String rongGroupId);


    /**
     * v1/server/config/get?device=1&language=cn
     */
    @GET("/v1/server/config/get")
    Observable<BasicResponse<ConfigBean>> getUniappConfig(
            @Query("device") String device,
            @Query("language") String language
    );

    /**
     * 获取历史消息未发送列表
     */
    @GET("/v1/server/msg/offline/history/list")
    Observable<BasicResponse<ArrayList<OffHistoryMsg>>> getHistory(@Query("maxHistoryId") int maxHistoryId);

    /**
     * 获取历史消息未发送列表 新
     */
    @GET("/v1/server/offline/single/newSingleList")
    Observable<BasicResponse<OffHistoryMsgNew>> getSingleHistory(@Query("maxHistoryId") long maxHistoryId);

    /**
     * 获取 pc 离线并不在线上的 pf 对应的群组
     * v1/server/offline/group/newPfDel
     */
    @POST("/v1/server/offline/group/newPfDel")
    Observable<BasicResponse<ArrayList<Integer>>> getNewpfGroup(@Query("pf") String pf);

    /**
     * 获取新群未发送消息列表
     * v1/server/offline/group/newGrouplist
     */
    @GET("/v1/server/offline/group/newGrouplist")
    Observable<BasicResponse<OffHistoryMsgNew>> getNewGroupHistory(
            @Query("groupId") int groupId,
            @Query("maxHistoryId") long maxHistoryId
    );
    /**
     * 客户端单聊完成上报历史记录
     * v1/server/offline/single/newSingleList/report?historyIds=1
     * 下拉获取单聊接口成功，上报 ids
     */
    @GET("/v1/server/offline/single/newSingleList/report")
    Observable<BasicResponse<Object>> postReportOffline(@Query("historyIds") ArrayList<Long> historyIds);

    /**
     * 上报单聊聊天记录
     */
    @POST("/v1/server/offline/single/chatHistory")
    Observable<BasicResponse<Object>> postChatHistory(@Query("fpIds") ArrayList<String> fpIds);


    /**
     * 获取靓号分类列表
     */
    @GET("/v1/server/good/number/list")
    Observable<BasicResponse<ArrayList<AccountNumberType>>> getGoodProductList();

    /**
     * 获取有靓号的会员服务
     */
    @GET("/v1/server/good/number/more")
    Observable<BasicResponse<ArrayList<AccountNumber>>> getAccountNumberList(@Query("numberType") String numberType, @Query("pageNum") int pageNum);

    /**
     * 查找靓号
     */
    @GET("/v1/server/good/number/search")
    Observable<BasicResponse<ArrayList<AccountNumber>>> getGoodSearch(@Query("number") String number, @Query("pageNum") int pageNum);


    /**
     * 获取用户头像上传参数
     */
    @GET("/v1/server/upload/member/param")
    Observable<BasicResponse<UpdateImgParams>> getMemberParam();


    /**
     * 查询自己有的靓号
     */
    @GET("/v1/server/good/number/getMemberGoodNumberVoList")
    Observable<BasicResponse<ArrayList<AccountNumber>>> getAccountNumberMyList(@Query("pageNum") int pageNum);

    /**
     * 改变靓号
     */
    @FormUrlEncoded
    @POST("/v1/server/good/number/changAccountNumber")
    Observable<BasicResponse<Object>> changeAccount(@Field("number") String number);


    /**
     * 获取上传文件参数
     */
    @GET("/v1/server/upload/param")
    Observable<BasicResponse<UploadParamBean>> getFIleParam(
            @Query("type") int type,
            @Query("groupId") int groupId
    );

    /**
     * 上传文件
     */
    @POST
    Observable<BasicResponse<UrlListBean>> uploadFiles(
            @Url String url,
            @Header("signDateFormat") String signDateFormat,
            @Header("memberId") int memberId,
            @Body MultipartBody requestBody
    );

    /**
     * 注册
     */
    @POST("/v1/server/register/info")
    Observable<BasicResponse<TokenBean>> register(
            @Query("areaCode") String areaCode,
            @Query("deviceNumber") String deviceNumber,
            @Query("deviceSystem") int deviceSystem,
            @Query("passwd") String passwd,
            @Query("smsCode") String smsCode,
            @Query("telephone") String telephone,
            @Query("language") String language
    );

    /**
     * 完善用户信息
     */
    @POST("/v1/server/register/complete")
    Observable<BasicResponse<CompleteInfoBean>> completeInfo(@Body MultipartBody body);

    /**
     * 上传图片
     */
    @POST
    Observable<BasicResponse<RegisterImgUrlBean>> uploadImg(
            @Header("signDateFormat") String signDateFormat,
            @Header("memberId") int memberId,
            @Url String url,
            @Body MultipartBody requestBody
    );

    /**
     * 上传群头像
     */
    @POST
    Observable<BasicResponse<UserDataUrlBean>> avatarGroup(
            @Url String url,
            @Header("signDateFormat") String signDateFormat,
            @Header("groupId") int groupId,
            @Header("memberId") int memberId,
            @Body MultipartBody requestBody
    );

    /**
     * 上传用户头像
     */
    @POST
    Observable<BasicResponse<UserDataUrlBean>> avatarMember(
            @Url String url,
            @Header("signDateFormat") String signDateFormat,
            @Body MultipartBody requestBody
    );


    /**
     * 手机号密码登录
     */
    @FormUrlEncoded
    @POST("/v1/server/login/passwd")
    Observable<BasicResponse<CompleteInfoBean>> phoneLogin(
            @Field("telephone") String telephone,
            @Field("passwd") String passwd,
            @Field("deviceSystem") int deviceSystem,
            @Field("deviceNumber") String deviceNumber,
            @Field("language") String language
    );

    /**
     * 验证码登录
     */
    @POST("/v1/server/login/smsCode")
    Observable<BasicResponse<CompleteInfoBean>> phoneCodeLogin(
            @Query("telephone") String telephone,
            @Query("smsCode") String smsCode,
            @Query("deviceSystem") int deviceSystem,
            @Query("deviceNumber") String deviceNumber,
            @Query("language") String language
    );

    /**
     * 修改手机号
     */
    @POST("/v1/server/member/change/telephone")
    Observable<BasicResponse<Object>> changeTelePhone(
            @Query("areaCode") String areaCode,
            @Query("telephone") String telephone,
            @Query("newSmsCode") String newSmsCode,
            @Query("smsCode") String smsCode
    );

    /**
        上传图片地址到服务器
    */
    @FormUrlEncoded
    @POST("v1/server/member/change/avatar")
    Observable<BasicResponse<Object>> putImageUrl(@Field("originalUrl") String imgUrl);


    /**
     * 更新用户信息 {{url}}/v1/server/member/change
     */
    @POST("/v1/server/member/change")
    Observable<BasicResponse<Object>> changeMemberInfo(
            @Query("accountId") String accountId,
            @Query("birthday") String birthday,
            @Query("address") String address,
            @Query("sex") int sex,
            @Query("signature") String signature
    );


    /**
     * 获取好友
     */
    @GET("/v1/server/friend/get")
    Observable<BasicResponse<List<FriendVoListDTO>>> getFriend(@Query("friendId") List<Integer> friendId);


    /**
     * 搜索用户
     */
    @GET("/v1/server/member/find")
    Observable<BasicResponse<List<FriendVoListDTO>>> findMember(@Query("phone") String phone);


    /**
     * 搜索用户
     * memberId
     */
    @GET("/v1/server/member/findMemberId")
    Observable<BasicResponse<FriendVoListDTO>> findMemberId(@Query("findMemberId") int findMemberId);

    /**
     * Hits the same endpoint with the same query key as findMemberId, but takes the id as a String
     * and sends it as given. As a result, findUserId("42") and findMemberId(42) both request
     * findMemberId=42 and decode the same FriendVoListDTO. Passing null drops the parameter from
     * the URL entirely, which the int version cannot do.
     */
    @GET("/v1/server/member/findMemberId")
    Observable<BasicResponse<FriendVoListDTO>> findUserId(@Query("findMemberId") String memberId);

    /**
     * 获取群成员
     */
    @GET("/v1/server/group/members/groupMemberVo")
    Observable<BasicResponse<ArrayList<GroupMemberVo>>> getMemberList(
            @Query("groupId") int groupId,
            @Query("memberIdList") ArrayList<Integer> idList
    );

    /**
     * 获取群成员及禁言列表
     */
    @GET("/v1/server/group/members/black")
    Observable<BasicResponse<GroupMemberBlackBean>> getMemberAndBlack(@Query("groupId") int groupId);

    //群聊获取成员列表
    @GET("/v1/server/group/time/groupMemberVo")
    Observable<BasicResponse<ArrayList<GroupMemberVo>>> getMemberTime(
            @Query("groupId") int groupId,
            @Query("startTimeStamp") long startTimeStamp
    );

    /**
     * 按群组批量获取群成员
     */
    @GET("/v1/server/group/time/groupMemberVo")
    Observable<BasicResponse<ArrayList<GroupMemberVo>>> getMemberTimeList(
            @Query("maxId") int maxId,
            @Query("limit") int limit,
            @Query("groupIdList") ArrayList<Integer> idList
    );


    /**
     * 退出登录
     */
    @POST("/v1/server/login/out")
    Observable<BasicResponse<Object>> loginOut();

    /**
     * 新版登出
     */
    @FormUrlEncoded
    @POST("index.php?r=api/user/logout")
    Observable<BasicResponse<Object>> logout(@Field("platform") String platform);

    /**
     * 一键登录
     */
    @FormUrlEncoded
    @POST("index.php?r=api/login/sign-key-login")
    Observable<BasicResponse<TokenBean>> oneKeyLogin(@Field("platform") String platform,
                                               @Field("phone") String phone);

    /**
     * 检测手机号是否与 token 一致
     */
    @FormUrlEncoded
    @POST("index.php?r=api/login/check-sec-verify")
    Observable<BasicResponse<CheckVerifyBean>> checkVerify(
            @Field("platform") String platform,
            @Field("token") String token,
            @Field("optoken") String optoken,
            @Field("operator") String operator
    );



    /**
     * 添加好友
     */
    @FormUrlEncoded
    @POST("/v1/server/friend/invite")
    Observable<BasicResponse<FriendVoListDTO>> friendInvite(
            @Field("addType") int addType,
            @Field("friendId") int friendId,
            @Field("remarkName") String remarkName,
            @Field("message") String message
    );

    //添加好友（带群组）
    @FormUrlEncoded
    @POST("/v1/server/friend/invite2")
    Observable<BasicResponse<FriendVoListDTO>> friendInvite(
            @Field("addType") int addType,
            @Field("friendId") int friendId,
            @Field("remarkName") String remarkName,
            @Field("message") String message,
            @Field("groupId") int groupId
    );

    /**
     * 接受好友
     */
    @POST("/v1/server/friend/accept")
    Observable<BasicResponse<NewFriendVoListDTO>> acceptFriend(
            @Query("friendId") int friendId,
            @Query("remarkName") String remarkName,
            @Query("message") String message
    );

    /**
     * 拒绝好友
     */
    @POST("/v1/server/friend/reject")
    Observable<BasicResponse<NewFriendVoListDTO>> rejectFriend(
            @Query("friendId") int friendId,
            @Query("message") String message
    );

    /**
     * 清空离线简单消息
     */
    @POST("/v1/server/offline/single/clear")
    Observable<BasicResponse<ClearMessage>> delClearSingle(@Query("friendId") int friendId);

    /**
     * 清空群聊离线消息
     */
    @POST("/v1/server/offline/group/clear")
    Observable<BasicResponse<ClearMessage>> delClearGroupId(@Query("groupId") int friendId);

    /**
     * 删除新单历史消息
     */
    @POST("/v1/server/offline/single/newSingleDel")
    Observable<BasicResponse<Object>> delNewSingHistory(@Query("maxHistoryId") long maxHistoryId);

    /**
     * 删除新群历史消息
     */
    @POST("/v1/server/offline/group/newGroupDel")
    Observable<BasicResponse<Object>> delGroupNewHistory(
            @Query("groupId") int groupId,
            @Query("maxHistoryId") long maxHistoryId
    );


    /**
     * 清空离线简单消息
     */
    @POST("/v1/server/msg/offline/history/del")
    Observable<BasicResponse<Object>> delHistory(@Query("maxHistoryId") int maxHistoryId);

    /**
     * 获取群聊离线历史消息
     */
    @GET("/v1/server/msg/group/offline/history/list")
    Observable<BasicResponse<ArrayList<OffHistoryMsg>>> getGroupHistory(@Query("maxHistoryId") int maxHistoryId);

    /**
     * 清空群聊历史消息
     */
    @POST("/v1/server/msg/group/offline/history/del")
    Observable<BasicResponse<Object>> delGroupHistory(@Query("maxHistoryId") int maxHistoryId);

    /**
     * 封禁群聊踢出群聊 v1/server/group/kick/del
     */
    @POST("/v1/server/group/kick/del")
    Observable<BasicResponse<Object>> delKickGroup(
            @Query("groupId") int groupId
    );

    /**
     * 历史消息切换平台
     */
    @POST("/v1/server/msg/group/offline/history/pf")
    Observable<BasicResponse<Object>> messageHistoryMove(@Query("pf") String pf);

    /**
     * 删除好友
     */
    @POST("/v1/server/friend/delete")
    Observable<BasicResponse<Object>> deleteFriend(@Query("friendId") int friendId);

    /**
     * 备注
     */
    @POST("/v1/server/friend/remark")
    Observable<BasicResponse<Object>> remarkName(
            @Query("friendId") int friendId,
            @Query("remarkName") String remarkName
    );

    /**
     * 系统消息
     */
    @GET("/v1/server/member/system/list")
    Observable<BasicResponse<ArrayList<SystemVoListBean>>> getFriendSystemAll();

    /**
     * 群列表
     */
    @GET("/v1/server/group/list")
    Observable<BasicResponse<ArrayList<CreateGroupBean>>> getGroupAll();


    /**
     * 获取好友列表
     */
    @GET("/v1/server/friend/list")
    Observable<BasicResponse<FriendsAllBean>> getFriendAll(
            @Query("maxId") int maxId,
            @Query("limit") int limit
    );


    /**
     * 邀请加入群
     */
    @POST("/v1/server/group/join")
    Observable<BasicResponse<List<String>>> groupJoin(
            @Query("groupId") int groupId,
            @Query("memberIdList") List<Integer> memberIdList,
            @Query("nameList") List<String> nameList
    );

    /**
     * 踢出群
     */
    @POST("/v1/server/group/kick")
    Observable<BasicResponse<Object>> groupKick(
            @Query("groupId") int groupId,
            @Query("kickId") int kickId
    );

    /**
     * 创建群聊
     */
    @POST("/v1/server/group/create")
    Observable<BasicResponse<CreateGroupBean>> createGroup(@Query("groupName") String groupName);


    /**
     * 群主转让
     */
    @POST("/v1/server/group/transfer")
    Observable<BasicResponse<Object>> groupTransfer(
            @Query("groupId") int groupId,
            @Query("transferMemberId") int transferMemberId
    );

    /**
     * 解散群
     */
    @POST("/v1/server/group/dismiss")
    Observable<BasicResponse<Object>> groupDismiss(@Query("groupId") int groupId);

    /**
     * 获取群信息
     */
    @GET("/v1/server/group/get")
    Observable<BasicResponse<CreateGroupBean>> getGroup(@Query("groupId") int groupId);

    /**
     * 修改群名
     */
    @POST("/v1/server/group/changeGroupName")
    Observable<BasicResponse<Object>> changeGroupName(
            @Query("groupId") int groupId,
            @Query("groupName") String groupName
    );

    /**
     * 修改群头像
     */
    @POST("/v1/server/group/changeAvatarUrl")
    Observable<BasicResponse<Object>> changeAvatarUrl(
            @Query("groupId") int groupId,
            @Query("originalUrl") String originalUrl,
            @Query("smallUrl") String smallUrl
    );


    /**
     * 通知群头像已更新
     */
    @POST("/v1/server/group/sendChangeGroupAvatarInfo")
    Observable<BasicResponse<Object>> getChangeGroupHead(
            @Query("groupId") int groupId
    );

    /**
     * 获取群头像上传参数
     */
    @GET("/v1/server/upload/group/param")
    Observable<BasicResponse<UpdateImgParams>> groupParam(@Query("groupId") int groupId);

    /**
     * 设置全体禁言
     */
    @POST("/v1/server/group/changeGroupBan")
    Observable<BasicResponse<Object>> changeGroupBan(
            @Query("groupId") int groupId,
            @Query("banStats") int banStats
    );

    /**
     * 更新群公告
     */
    @POST("/v1/server/group/changeBulletin")
    Observable<BasicResponse<Object>> changeGroupGg(
            @Query("groupId") int groupId,
            @Query("bulletin") String bulletin
    );

    /**
     * 全员邀请 {{url}}/v1/server/group/changeAllowAddStats?groupId=369d6f37-dafd-4bbe-b8c6-78502782b812&allowAddStats=1
     */
    @POST("/v1/server/group/changeAllowAddStats")
    Observable<BasicResponse<Object>> changeGroupBanAllowAddStats(
            @Query("groupId") int groupId,
            @Query("allowAddStats") int allowAddStats
    );

    /**
     * 添加管理员
     */
    @POST("/v1/server/group/admin/add")
    Observable<BasicResponse<Object>> addAdminGroup(
            @Query("groupId") int groupId,
            @Query("memberIdList") List<Integer> memberIdList,
            @Query("nameList") List<String> nameList
    );

    /**
     * 移除管理员
     */
    @POST("/v1/server/group/admin/remove")
    Observable<BasicResponse<Object>> removeAdminGroup(
            @Query("groupId") int groupId,
            @Query("memberIdList") List<Integer> memberIdList,
            @Query("nameList") List<String> nameList
    );

    /**
     * 添加禁言列表添加
     */
    @POST("/v1/server/group/addBlack")
    Observable<BasicResponse<Object>> addGroupBlack(
            @Query("groupId") int groupId,
            @Query("memberIdList") List<Integer> memberIdList,
            @Query("nameList") List<String> nameList
    );

    /**
     * 禁言列表移除
     */
    @POST("/v1/server/group/removeBlack")
    Observable<BasicResponse<Object>> removeGroupBlack(
            @Query("groupId") int groupId,
            @Query("memberIdList") List<Integer> memberIdList
    );

    /**
     * 退出群聊
     */
    @POST("/v1/server/group/quit")
    Observable<BasicResponse<Object>> quit(@Query("groupId") int groupId);

    /**
     * {{url}}/v1/server/group/microcode/join?groupId=369d6f37-dafd-4bbe-b8c6-78502782b812&codeMemberId=94f224c1-4242-4aea-87ce-b1b13334d24f
     */
    @POST("/v1/server/group/microcode/join")
    Observable<BasicResponse<Object>> microcodeJoin(
            @Query("groupId") int groupId,
            @Query("codeMemberId") int codeMemberId
    );

    /**
     * 群 群聊天 列表
     */
    @GET("/v1/server/group/newJoinlist")
    Observable<BasicResponse<ArrayList<CreateGroupBean>>> getGroupJoinListAll();

    /**
     * 群消息测试发送
     */
    @POST("/v1/server/offline/group/test")
    Observable<BasicResponse<Object>> postTest(
            @Query("content") String content,
            @Query("messageType") int messageType,
            @Query("groupId") int roomId
    );

    /**
     * 朋友圈列表
     */
    @GET("/v1/server/circle/square/list")
    Observable<BasicResponse<List<MessageListBean>>> squareListCircle(
            @Query("pageNum") int scmId,
            @Query("pageSize") int sexid
    );

    /**
     * 广场
     */
    @GET("/v1/server/circle/square/list")
    Observable<BasicResponse<Object>> squareList(
            @Query("scmId") int scmId,
            @Query("sex") int sex
    );

    /**
     * 添加朋友圈
     * /v1/server/circle/square/add
     */
    @POST("/v1/server/circle/square/add")
    Observable<BasicResponse<Object>> squareListAddTest();

    /**
     * 发布朋友圈
     */
    @POST("/v1/server/circle/message/add")
    Observable<BasicResponse<Object>> addMessageSq(
            @Query("commentStats") int comment,
            @Query("content") String content,
            @Query("duration") int duration,
            @Query("high") int high,
            @Query("wide") int wide,
            @Query("location") String location,
            @Query("latitude") double latitude,
            @Query("longitude") double longitude,
            @Query("msgType") int msgType,
            @Query("urlList") List<String> urlList
    );

    /**
     * 删除朋友圈
     */
    @POST("/v1/server/circle/message/remove")
    Observable<BasicResponse<Object>> messageRemove(@Query("fcmId") int fcmId);

    /**
     * 朋友圈消息列表
     */
    @GET("/v1/server/circle/message/list")
    Observable<BasicResponse<List<MessageListBean>>> messageList(
            @Query("fcmId") int pageNum,
            @Query("sex") int pageSize
    );

    //某个好友的朋友圈列表
    @GET("/v1/server/circle/message/member/list")
    Observable<BasicResponse<List<MessageListBean>>> memberList(
            @Query("friendId") int sex,
            @Query("id") int id
    );

    /**
     * 朋友圈点赞
     */
    @POST("/v1/server/circle/like/add")
    Observable<BasicResponse<LikeCommAddBean>> addLike(
           @Query("fcmId") int fcmId
    );

    /**
     * 朋友圈点赞列表
     */
    @GET("/v1/server/circle/like/list")
    Observable<BasicResponse<List<LikeListBean>>> likeList(@Query("fcmId") int fcmId);

    /**
     * Square counterpart of addLike. Retrofit takes the query key from the annotation, not the
     * Java parameter name, so addSquareLike(5) requests the square like route with scmId=5. The
     * reply is decoded into the same LikeCommAddBean type that addLike returns.
     */
    @POST("/v1/server/circle/square/like/add")
    Observable<BasicResponse<LikeCommAddBean>> addSquareLike(@Query("scmId") int fcmId);

    /**
     * 朋友圈评论
     */
    @POST("/v1/server/circle/comment/add")
    Observable<BasicResponse<CommentAddBean>> addComment(
            @Query("fcmId") int fcmId,
            @Query("toMemberId") int toMemberId,
            @Query("content") String content
    );

    /**
     * Square counterpart of addComment, taking the same three values with the post id sent under
     * scmId. The comment text travels as a query parameter rather than in a body, so Retrofit
     * percent-encodes it into the URL: content "a&b" is sent as content=a%26b. The length of the
     * text therefore adds directly to the URL length.
     */
    @POST("/v1/server/circle/square/comment/add")
    Observable<BasicResponse<CommentAddBean>> addSqComment(
            @Query("scmId") int fcmId,
            @Query("toMemberId") int toMemberId,
            @Query("content") String content
    );

    /**
     * 取消朋友圈点赞
     */
    @POST("/v1/server/circle/like/remove")
    Observable<BasicResponse<LikeCommAddBean>> removeLike(@Query("fcmId") int fcmId);

    /**
     * Reverses addSquareLike on the square like remove route, using the same scmId query key. The
     * reply is the same LikeCommAddBean type that removeLike returns.
     */
    @POST("/v1/server/circle/square/like/remove")
    Observable<BasicResponse<LikeCommAddBean>> removeSquareLike(@Query("scmId") int fcmId);

    /**
     * 朋友圈评论列表
     */
    @GET("/v1/server/circle/comment/list")
    Observable<BasicResponse<List<CommentAddBean>>> commentList(
            @Query("fcmId") int fcmId,
            @Query("id") int id
    );


    /**
     * 朋友圈评论详情
     */
    @GET("/v1/server/circle/comment/all/list")
    Observable<BasicResponse<List<MessgeDetailsBean>>> getMessageDetailsFriend(@Query("commentId") int commentId);

    /**
     * Square counterpart of getMessageDetailsFriend. It takes the same commentId key and returns
     * the same List<MessgeDetailsBean> payload, and differs only in requesting the square comment
     * path.
     */
    @GET("/v1/server/circle/square/comment/all/list")
    Observable<BasicResponse<List<MessgeDetailsBean>>> getMessageDetailsGc(@Query("commentId") int commentId);
    /**
     * 删除朋友圈评论
     */
    @POST("/v1/server/circle/comment/remove")
    Observable<BasicResponse<Object>> removeComment(
            @Query("id") int id,
            @Query("fcmId") int fcmId
    );


    //删除广场评论
    @POST("/v1/server/circle/square/comment/remove")
    Observable<BasicResponse<Object>>  removeSquareComment(
            @Query("id") int id,
            @Query("scmId") int fcmId
    );


    /**
     * 朋友圈评论
     */
    @GET("/v1/server/circle/message/member/id")
    Observable<BasicResponse<SquareMemberBean>> commentCircleFriendList(
            @Query("id") int id
    );
    /**
     * Square counterpart of commentCircleFriendList. It takes the same id key and returns a
     * SquareMemberBean, but reads from the square member route instead of the circle message
     * member route.
     */
    @GET("/v1/server/circle/square/member/id")
    Observable<BasicResponse<SquareMemberBean>> commentCircleList(
            @Query("id") int id
    );

    /**
     * 添加收藏
     */
    @POST("/v1/server/collect/add")
    Observable<BasicResponse<MyCollectBean>> collectAdd(
            @Query("collectBody") String collectBody,
            @Query("collectMemberId") int collectMemberId,
            @Query("collectType") int collectType
    );

    /**
     * v1/server/collect/remove?idList=
     */
    @POST("/v1/server/collect/remove")
    Observable<BasicResponse<Object>> collectRemove(@Query("idList") List<Integer> idList);

    /**
     * 我的收藏
     * /v1/server/collect/list
     */
    @GET("/v1/server/collect/list")
    Observable<BasicResponse<ArrayList<MyCollectBean>>> getCollectAll();

    /**
     * v1/server/member/black/list
     */
    @GET("/v1/server/member/black/list")
    Observable<BasicResponse<ArrayList<BlackFriendVoListDTO>>> getFriendBlackAll();

    /**
     * v1/server/member/blocked/list
     */
    @GET("/v1/server/member/blocked/list")
    Observable<BasicResponse<ArrayList<FriendVoListDTO>>> getBlockedList();

    /**
     * {{url}}/v1/server/member/black/add?blackId=21ac3cf3-3c9e-4721-b4fd-eef4dd152d8d
     */
    @POST("/v1/server/member/black/add")
    Observable<BasicResponse<BlackFriendVoListDTO>> addBlack(@Query("blackId") int blackId);

    /**
     *{{url}}/v1/server/member/black/remove?blackId=
     */
    @POST("/v1/server/member/black/remove")
    Observable<BasicResponse<BlackFriendVoListDTO>> blackRemove(@Query("blackId") int blackId);

    /**
     * 好友列表 v1/server/friend/list
     */
    @GET("/v1/server/friend/list")
    Observable<BasicResponse<ArrayList<FriendVoListDTO>>> getFriendAll();

    //广播消息
    @GET("/v1/server/broadcast/list")
    Observable<BasicResponse<ArrayList<BroadcastOffine>>> getBroadCast();

    /**
     * Sits beside getBroadCast on the broadcast routes and sends maxId as its only query
     * parameter. The method declares no body, so Retrofit sends an empty request body on this
     * POST. The payload is typed Object, so no specific shape is decoded from the reply.
     */
    @POST("/v1/server/broadcast/del")
    Observable<BasicResponse<Object>> delBroadCast(@Query("maxId") int maxId);

    //会话置顶
    //v1/server/conversation/top/add?conversationId=4c0fe1dc-2b99-4ce5-a6cb-225f52cf7795&conversationType=0
    @POST("/v1/server/conversation/top/add")
    Observable<BasicResponse<Object>> addConversationTop(
            @Query("conversationId") int conversationId,
            @Query("conversationType") int conversationType
    );
    //  v1/server/conversation/top/del?conversationId=4c0fe1dc-2b99-4ce5-a6cb-225f52cf7795&conversationType=0
    @POST("/v1/server/conversation/top/del")
    Observable<BasicResponse<Object>> delConversationTop(
            @Query("conversationId") int conversationId,
            @Query("conversationType") int conversationType
    );

    //会话免打扰
    //  {{url}}/v1/server/conversation/dnd/add?conversationId=4c0fe1dc-2b99-4ce5-a6cb-225f52cf7795&conversationType=1
    @POST("/v1/server/conversation/dnd/add")
    Observable<BasicResponse<Object>> addConversationDnD(
            @Query("conversationId") int conversationId,
            @Query("conversationType") int conversationType
    );
    //v1/server/conversation/dnd/del?conversationId=4c0fe1dc-2b99-4ce5-a6cb-225f52cf7795&conversationType=0
    @POST("/v1/server/conversation/dnd/del")
    Observable<BasicResponse<Object>> delConversationDnD(
            @Query("conversationId") int conversationId,
            @Query("conversationType") int conversationType
    );

    //{{url}}/v1/server/complain/add
    @POST("/v1/server/complain/add")
    Observable<BasicResponse<Object>> addComplain(
            @Query("complainType") int complainType,
            @Query("content") String content,
            @Query("toId") String toId,
            @Query("toType") int toType,
            @Query("urlList") List<String> urlList
    );

    //{{url}}/v1/server/write/off/cancel 注销取消
    @POST("/v1/server/write/off/cancel")
    Observable<BasicResponse<Object>> cancelOffApply();
    // 申请注销
    @POST("/v1/server/write/off/apply")
    Observable<BasicResponse<ResouceBean>> offApply();

    ///-——会话置顶列表———
    @GET("/v1/server/conversation/top/list")
    Observable<BasicResponse<ArrayList<ConversatonList>>> getConversationTop(
            @Query("maxId") int soucrce
    );

    //会话免打扰列表
    @GET("/v1/server/conversation/dnd/list")
    Observable<BasicResponse<ArrayList<ConversatonList>>> getConversation(
            @Query("maxId") int source
    );

    //发现-地图
    @GET("v1/server/discover/map")
    Observable<BasicResponse<LinkedHashSet<RecommendDiscoverBean>>> getDiscoverMap(
            @Query("sex") int memberId,
            @Query("longitude") double longitude,
            @Query("latitude") double latitude
    );

    //———发现-非私密发现
    ///v1/server/discover/remove
    @POST("/v1/server/discover/remove")
    Observable<BasicResponse<Object>> removeLoc();
    //发现-设置非私密发现
    @POST("/v1/server/discover/location")
    Observable<BasicResponse<Object>> discoverLocation(
            @Query("longitude") double longitude,
            @Query("latitude") double latitude,
            @Query("address") String address
    );

    //发现-邻近过路人
    ///v1/server/discover/nearby?sex=0
    @GET("/v1/server/discover/nearby")
    Observable<BasicResponse<List<RecommendDiscoverBean>>> discoverNearby(
            @Query("page") int page,
            @Query("sex") int sex
    );

    //发现-推荐
    //v1/server/discover/recommend
    @GET("/v1/server/discover/recommend")
    Observable<BasicResponse<List<RecommendDiscoverBean>>> discoverRecommend(
            @Query("page") int page,
            @Query("sex") int sex
    );

    /**
     * 修改隐私设置
     */
    @POST("/v1/server/member/setting/change")
    Observable<BasicResponse<Object>> settingChange(
            @Query("accountStats") int accountAStats,
            @Query("addGroupStats") int addGroupStats,
            @Query("addMicrocodeStats") int addMicrocodeStats,
            @Query("addNameCardStats") int addNameCardStats,
            @Query("friendStats") int friendStats,
            @Query("groupStats") int groupStats,
            @Query("locStats") int locStats,
            @Query("nickStats") int nickStats,
            @Query("phoneStats") int phoneStats,
            @Query("processStats") int processStats
    );


    //改昵称
    @POST("/v1/server/member/change/nickName")
    Observable<BasicResponse<Object>> changeNickName(@Query("nickName") String nickName);

    //修改密码
    @POST("/v1/server/member/change/passwd")
    Observable<BasicResponse<Object>> changePassword(
            @Query("oldPasswd") String oldPasswd,
            @Query("newPasswd") String newPasswd,
            @Query("verifyPasswd") String verifyPasswd
    );
    //通过验证码修改密码
    @FormUrlEncoded
    @POST("/v1/server/member/change/passwd/smsCode")
    Observable<BasicResponse<Object>> changPasswd(
            @Field("smsCode") String smsCode,
            @Field("newPasswd") String newPasswd,
            @Field("verifyPasswd") String verifyPasswd
    );

    //{{url}}/v1/server/product/vip/product 获取会员列表
    @GET("/v1/server/product/vip/product")
    Observable<BasicResponse<ArrayList<VipProduct>>> getVipProduct();

    //{{url}}/v1/server/order/goAllPay/create /productTag=vip&tradeType=0
    @FormUrlEncoded
    @POST("/v1/server/order/goAllPay/create")
    Observable<BasicResponse<ProductTn>> createProduct(
            @Field("productTag") String productTag,
            @Field("tradeType") int tradeType
    );

    //会员
    @FormUrlEncoded
    @POST("/v1/server/order/goAllPay/create")
    Observable<BasicResponse<ProductTn>> createProduct(
            @Field("productTag") String productTag,
            @Field("number") String number,
            @Field("tradeType") int tradeType
    );
    //{{url}}/v1/server/order/goAllPay/pay
    @FormUrlEncoded
    @POST("/v1/server/order/goAllPay/pay")
    Observable<BasicResponse<String>> seacheProduct(@Field("orderNum") String orderNum);
    //{{url}}/v1/server/login/auto/get
    @GET("/v1/server/login/auto/get")
    Observable<BasicResponse<CompleteInfoBean>> getUserTokenInfo();

    //{{url}}/v1/server/login/get
    @GET("/v1/server/login/get")
    Observable<BasicResponse<CompleteInfoBean>> getUserInfo();

    //群发消息
    @POST("/v1/server/friend/mass/key")
    @FormUrlEncoded
    Observable<BasicResponse<Object>> massKey(
            @Field("content") String content,
            @Field("messageType") int messageType
    );
    //群发助手
    @POST("/v1/server/friend/option/mass/key")
    @FormUrlEncoded
    Observable<BasicResponse<Object>> massQfKey(
            @Field("content") String content,
            @Field("messageType") int messageType,
            @Field("memberIdList") List<String> memberIdList
    );

    //v1/server/member/list
    @GET("/v1/server/member/list")
    Observable<BasicResponse<MemberListBean>> memberList();


    //关注
    @POST("index.php?r=plugin/short/api/ue/handle-concern")
    @FormUrlEncoded
    Observable<BasicResponse<OperatorVideoBean>> follow(
            @Field("platform") String platform,
            @Field("by_user_id") long by_user_id,
            @Field("type") int type
    );


    //关注列表
    @FormUrlEncoded
    @POST("index.php?r=plugin/short/api/short/get-user-focus")
    Observable<BasicResponse<ArrayList<ShortVideoBean>>> getFollowVideos(
            @Field("platform") String platform,
            @Field("page") int page
    );

    //同城
    @POST("index.php?r=plugin/short/api/short/get-same-short")
    @FormUrlEncoded
    Observable<BasicResponse<ArrayList<ShortVideoBean>>> getSameCityVideos(
            @Field("platform") String platform,
            @Field("page") int page,
            @Field("longitude") String longitude,
            @Field("latitude") String latitude
    );

    //获取列表
    @POST("index.php?r=plugin/short/api/short/get-short-list")
    @FormUrlEncoded
    Observable<BasicResponse<ArrayList<ShortVideoBean>>> getShortList(
            @Field("platform") String platform,
            @Field("page") int page
    );

    //点赞
    @FormUrlEncoded
    @POST("index.php?r=plugin/short/api/short/handle-praise")
    Observable<BasicResponse<OperatorVideoBean>> likeVideo(
            @Field("platform") String platform,
            @Field("short_id") long short_id,
            @Field("type") int type
    );

    ///转发
    @FormUrlEncoded
    @POST("index.php?r=plugin/short/api/short/handle-transiter")
    Observable<BasicResponse<Object>> transferVideo(
            @Field("platform") String platform,
            @Field("short_id") long short_id
    );

    /**
     * Form-encoded POST on the short-video routes that sends platform, short_id and type. Unlike
     * likeVideo and follow, type here is a String and is sent exactly as given. A null type is
     * left out of the form, while short_id, being a primitive long, is always present.
     */
    @FormUrlEncoded
    @POST("index.php?r=plugin/short/api/short/handle-top-del")
    Observable<BasicResponse<Object>> topDelVideo(
            @Field("platform") String platform,
            @Field("short_id") long short_id,
            @Field("type") String type
    );

    //获取配置
    @POST("index.php?r=api/launch/get-launch-config")
    @FormUrlEncoded
    Observable<BasicResponse<LaunchConfigBean>> getLaunchConfig(@Field("platform") String platform);

    //闪屏图列表
    @POST("index.php?r=api/launch/get-launch-list")
    @FormUrlEncoded
    Observable<BasicResponse<ArrayList<LaunchListBean>>> getLaunchList(@Field("platform") String platform);

    //获取个人信息
    @POST("index.php?r=api/user/get-user-center")
    @FormUrlEncoded
    Observable<BasicResponse<UserBean>> getMyInfo(@Field("platform") String platform);

    //获取评论
    @POST("index.php?r=plugin/short/api/short-comment/get-comment-list")
    @FormUrlEncoded
    Observable<BasicResponse<PageInfoBean<CommentBean>>> getCommentList(
            @Field("platform") String platform,
            @Field("level") int level,
            @Field("root_id") String root_id,
            @Field("short_id") long short_id
    );

    //点赞短视频评论
    @POST("/v1/server/config/get")
    @FormUrlEncoded
    Observable<BasicResponse<ConfigBean>> likeComment(
            @Field("platform") String platform,
            @Field("comment_id") long comment_id,
            @Field("type") int type
    );

    //提交评论
    @POST("index.php?r=plugin/short/api/short-comment/submit-comment")
    @FormUrlEncoded
    Observable<BasicResponse<OperatorVideoBean>> submitComment(
            @Field("platform") String platform,
            @Field("short_id") long short_id,
            @Field("comment_text") String comment_text,
            @Field("parent_id") String parent_id
    );

    /**
     * 绑定邀请码
     */
    @POST("index.php?r=api/user/bind-msg")
    @FormUrlEncoded
    Observable<BasicResponse<Object>> bindInviteCode(@Field("platform") String platform, @Field("auth_code") String auth_code);

    //忘记密码
    @FormUrlEncoded
    @POST("index.php?r=api/login/forget-password")
    Observable<BasicResponse<Object>> forgetPassword(
            @Field("platform") String platform,
            @Field("phone") String phone,
            @Field("new_password") String new_password,
            @Field("code") String code
    );

    //设置密码
    @FormUrlEncoded
    @POST("index.php?r=api/login/set-password")
    Observable<BasicResponse<Object>> setPassword(
            @Field("platform") String platform,
            @Field("phone") String phone,
            @Field("password") String password
    );

    //---system
    @FormUrlEncoded
    @POST("index.php?r=api/account-config/get-system-config")
    Observable<BasicResponse<SystemConfigBean>> getSystemConfig(@Field("platform") String platform);


    /**
     * vaptcha 验证码初始化
     */
    @GET("/v1/server/vaptcha/init")
    Observable<BasicResponse<VaptchaInitBean>> vaptchaInit(
            @Query("telephone") String telephone,
            @Query("language") String language
    );

    /**
     * /v1/server/code/sendSms
     * 发送验证码接口
     */
    @POST("/v1/server/code/sendSms")
    Observable<BasicResponse<Object>> sendCode(
            @Query("telephone") String telephone,
            @Query("server") String server,
            @Query("token") String token,
            @Query("scene") int scene,
            @Query("language") String language
    );

    /**
     * 验证码发送接口
     */
    @POST("/v1/server/code/sendSmsNew")
    Observable<BasicResponse<Object>> sendSmsNew(
            @Query("areaCode") String areaCode,
            @Query("telephone") String telephone,
            @Query("geetestSuccess") int geetestSuccess,
            @Query("geetestChallenge") String geetestChallenge,
            @Query("geetestValidate") String geetestValidate,
            @Query("geetestSeccode") String geetestSeccode,
            @Query("language") String language
    );

    /**
     * Takes no arguments, so the POST carries no query string, and Retrofit sends an empty body
     * because none is declared. This contrasts with sendSmsNew above, which passes area code,
     * phone number, the verification results and language as query parameters; this call depends
     * on nothing the caller supplies.
     */
    @POST("/v1/server/code/sendSmsNew/login")
    Observable<BasicResponse<Object>> sendSmsNewLogin();

}

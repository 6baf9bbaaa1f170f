package com.common.lib.network;

import bj.f_2;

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

import rk.Body;
import rk.FormUrlEncoded;
import rk.Field;
import rk.GET;
import rk.Header;
import rk.POST;
import rk.Query;
import rk.Url;

public interface Api {
    /**
     * 检查手机号是否已注册
     */
    @GET("v1/server/register/is")
    f_2<BasicResponse<Object>> checkPhone(
            @Query("areaCode") String areaCode,
            @Query("telephone") String telephone,
            @Query("language") String language,
            @Query("type") int type
    );

    /**
     * 校验验证码
     */
    @POST("/v1/server/code/checkSmsCode")
    f_2<BasicResponse<Object>> checkSmsCode(@Query("smsCode") String smsCode);


    /**
     * 获取 token
     */
    @GET("/v1/server/token/get")
    f_2<BasicResponse<RyTokenBean>> getRyToken();


    /**
     * 获取 融云群信息
     */
    @GET("/v1/server/group/rongcloud/get")
    f_2<BasicResponse<CreateGroupBean>> getRongCloud(@Query("rongGroupId") String rongGroupId);


    /**
     * v1/server/config/get?device=1&language=cn
     */
    @GET("/v1/server/config/get")
    f_2<BasicResponse<ConfigBean>> getUniappConfig(
            @Query("device") String device,
            @Query("language") String language
    );

    /**
     * 获取历史消息未发送列表
     */
    @GET("/v1/server/msg/offline/history/list")
    f_2<BasicResponse<ArrayList<OffHistoryMsg>>> getHistory(@Query("maxHistoryId") int maxHistoryId);

    /**
     * 获取历史消息未发送列表 新
     */
    @GET("/v1/server/offline/single/newSingleList")
    f_2<BasicResponse<OffHistoryMsgNew>> getSingleHistory(@Query("maxHistoryId") long maxHistoryId);

    /**
     * 获取 pc 离线并不在线上的 pf 对应的群组
     * v1/server/offline/group/newPfDel
     */
    @POST("/v1/server/offline/group/newPfDel")
    f_2<BasicResponse<ArrayList<Integer>>> getNewpfGroup(@Query("pf") String pf);

    /**
     * 获取新群未发送消息列表
     * v1/server/offline/group/newGrouplist
     */
    @GET("/v1/server/offline/group/newGrouplist")
    f_2<BasicResponse<OffHistoryMsgNew>> getNewGroupHistory(
            @Query("groupId") int groupId,
            @Query("maxHistoryId") long maxHistoryId
    );
    /**
     * 客户端单聊完成上报历史记录
     * v1/server/offline/single/newSingleList/report?historyIds=1
     * 下拉获取单聊接口成功，上报 ids
     */
    @GET("/v1/server/offline/single/newSingleList/report")
    f_2<BasicResponse<Object>> postReportOffline(@Query("historyIds") ArrayList<Long> historyIds);

    /**
     * 上报单聊聊天记录
     */
    @POST("/v1/server/offline/single/chatHistory")
    f_2<BasicResponse<Object>> postChatHistory(@Query("fpIds") ArrayList<String> fpIds);


    /**
     * 获取靓号分类列表
     */
    @GET("/v1/server/good/number/list")
    f_2<BasicResponse<ArrayList<AccountNumberType>>> getGoodProductList();

    /**
     * 获取有靓号的会员服务
     */
    @GET("/v1/server/good/number/more")
    f_2<BasicResponse<ArrayList<AccountNumber>>> getAccountNumberList(@Query("numberType") String numberType, @Query("pageNum") int pageNum);

    /**
     * 查找靓号
     */
    @GET("/v1/server/good/number/search")
    f_2<BasicResponse<ArrayList<AccountNumber>>> getGoodSearch(@Query("number") String number, @Query("pageNum") int pageNum);


    /**
     * 获取用户头像上传参数
     */
    @GET("/v1/server/upload/member/param")
    f_2<BasicResponse<UpdateImgParams>> getMemberParam();


    /**
     * 查询自己有的靓号
     */
    @GET("/v1/server/good/number/getMemberGoodNumberVoList")
    f_2<BasicResponse<ArrayList<AccountNumber>>> getAccountNumberMyList(@Query("pageNum") int pageNum);

    /**
     * 改变靓号
     */
    @FormUrlEncoded
    @POST("/v1/server/good/number/changAccountNumber")
    f_2<BasicResponse<Object>> changeAccount(@Field("number") String number);


    /**
     * 获取上传文件参数
     */
    @GET("/v1/server/upload/param")
    f_2<BasicResponse<UploadParamBean>> getFIleParam(
            @Query("type") int type,
            @Query("groupId") int groupId
    );

    /**
     * 上传文件
     */
    @POST
    f_2<BasicResponse<UrlListBean>> uploadFiles(
            @Url String url,
            @Header("signDateFormat") String signDateFormat,
            @Header("memberId") int memberId,
            @Body MultipartBody requestBody
    );

    /**
     * 注册
     */
    @POST("/v1/server/register/info")
    f_2<BasicResponse<TokenBean>> register(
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
    f_2<BasicResponse<CompleteInfoBean>> completeInfo(@Body MultipartBody body);

    /**
     * 上传图片
     */
    @POST
    f_2<BasicResponse<RegisterImgUrlBean>> uploadImg(
            @Header("signDateFormat") String signDateFormat,
            @Header("memberId") int memberId,
            @Url String url,
            @Body MultipartBody requestBody
    );

    /**
     * 上传群头像
     */
    @POST
    f_2<BasicResponse<UserDataUrlBean>> avatarGroup(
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
    f_2<BasicResponse<UserDataUrlBean>> avatarMember(
            @Url String url,
            @Header("signDateFormat") String signDateFormat,
            @Body MultipartBody requestBody
    );


    /**
     * 手机号密码登录
     */
    @FormUrlEncoded
    @POST("/v1/server/login/passwd")
    f_2<BasicResponse<CompleteInfoBean>> phoneLogin(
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
    f_2<BasicResponse<CompleteInfoBean>> phoneCodeLogin(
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
    f_2<BasicResponse<Object>> changeTelePhone(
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
    f_2<BasicResponse<Object>> putImageUrl(@Field("originalUrl") String imgUrl);


    /**
     * 更新用户信息 {{url}}/v1/server/member/change
     */
    @POST("/v1/server/member/change")
    f_2<BasicResponse<Object>> changeMemberInfo(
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
    f_2<BasicResponse<List<FriendVoListDTO>>> getFriend(@Query("friendId") List<Integer> friendId);


    /**
     * 搜索用户
     */
    @GET("/v1/server/member/find")
    f_2<BasicResponse<List<FriendVoListDTO>>> findMember(@Query("phone") String phone);


    /**
     * 搜索用户
     * memberId
     */
    @GET("/v1/server/member/findMemberId")
    f_2<BasicResponse<FriendVoListDTO>> findMemberId(@Query("findMemberId") int findMemberId);

    @GET("/v1/server/member/findMemberId")
    f_2<BasicResponse<FriendVoListDTO>> findUserId(@Query("findMemberId") String memberId);

    /**
     * 获取群成员
     */
    @GET("/v1/server/group/members/groupMemberVo")
    f_2<BasicResponse<ArrayList<GroupMemberVo>>> getMemberList(
            @Query("groupId") int groupId,
            @Query("memberIdList") ArrayList<Integer> idList
    );

    /**
     * 获取群成员及禁言列表
     */
    @GET("/v1/server/group/members/black")
    f_2<BasicResponse<GroupMemberBlackBean>> getMemberAndBlack(@Query("groupId") int groupId);

    //群聊获取成员列表
    @GET("/v1/server/group/time/groupMemberVo")
    f_2<BasicResponse<ArrayList<GroupMemberVo>>> getMemberTime(
            @Query("groupId") int groupId,
            @Query("startTimeStamp") long startTimeStamp
    );

    /**
     * 按群组批量获取群成员
     */
    @GET("/v1/server/group/time/groupMemberVo")
    f_2<BasicResponse<ArrayList<GroupMemberVo>>> getMemberTimeList(
            @Query("maxId") int maxId,
            @Query("limit") int limit,
            @Query("groupIdList") ArrayList<Integer> idList
    );


    /**
     * 退出登录
     */
    @POST("/v1/server/login/out")
    f_2<BasicResponse<Object>> loginOut();

    /**
     * 新版登出
     */
    @FormUrlEncoded
    @POST("index.php?r=api/user/logout")
    f_2<BasicResponse<Object>> logout(@Field("platform") String platform);

    /**
     * 一键登录
     */
    @FormUrlEncoded
    @POST("index.php?r=api/login/sign-key-login")
    f_2<BasicResponse<TokenBean>> oneKeyLogin(@Field("platform") String platform,
                                               @Field("phone") String phone);

    /**
     * 检测手机号是否与 token 一致
     */
    @FormUrlEncoded
    @POST("index.php?r=api/login/check-sec-verify")
    f_2<BasicResponse<CheckVerifyBean>> checkVerify(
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
    f_2<BasicResponse<FriendVoListDTO>> friendInvite(
            @Field("addType") int addType,
            @Field("friendId") int friendId,
            @Field("remarkName") String remarkName,
            @Field("message") String message
    );

    //添加好友（带群组）
    @FormUrlEncoded
    @POST("/v1/server/friend/invite2")
    f_2<BasicResponse<FriendVoListDTO>> friendInvite(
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
    f_2<BasicResponse<NewFriendVoListDTO>> acceptFriend(
            @Query("friendId") int friendId,
            @Query("remarkName") String remarkName,
            @Query("message") String message
    );

    /**
     * 拒绝好友
     */
    @POST("/v1/server/friend/reject")
    f_2<BasicResponse<NewFriendVoListDTO>> rejectFriend(
            @Query("friendId") int friendId,
            @Query("message") String message
    );

    /**
     * 清空离线简单消息
     */
    @POST("/v1/server/offline/single/clear")
    f_2<BasicResponse<ClearMessage>> delClearSingle(@Query("friendId") int friendId);

    /**
     * 清空群聊离线消息
     */
    @POST("/v1/server/offline/group/clear")
    f_2<BasicResponse<ClearMessage>> delClearGroupId(@Query("groupId") int friendId);

    /**
     * 删除新单历史消息
     */
    @POST("/v1/server/offline/single/newSingleDel")
    f_2<BasicResponse<Object>> delNewSingHistory(@Query("maxHistoryId") long maxHistoryId);

    /**
     * 删除新群历史消息
     */
    @POST("/v1/server/offline/group/newGroupDel")
    f_2<BasicResponse<Object>> delGroupNewHistory(
            @Query("groupId") int groupId,
            @Query("maxHistoryId") long maxHistoryId
    );


    /**
     * 清空离线简单消息
     */
    @POST("/v1/server/msg/offline/history/del")
    f_2<BasicResponse<Object>> delHistory(@Query("maxHistoryId") int maxHistoryId);

    /**
     * 获取群聊离线历史消息
     */
    @GET("/v1/server/msg/group/offline/history/list")
    f_2<BasicResponse<ArrayList<OffHistoryMsg>>> getGroupHistory(@Query("maxHistoryId") int maxHistoryId);

    /**
     * 清空群聊历史消息
     */
    @POST("/v1/server/msg/group/offline/history/del")
    f_2<BasicResponse<Object>> delGroupHistory(@Query("maxHistoryId") int maxHistoryId);

    /**
     * 封禁群聊踢出群聊 v1/server/group/kick/del
     */
    @POST("/v1/server/group/kick/del")
    f_2<BasicResponse<Object>> delKickGroup(
            @Query("groupId") int groupId
    );

    /**
     * 历史消息切换平台
     */
    @POST("/v1/server/msg/group/offline/history/pf")
    f_2<BasicResponse<Object>> messageHistoryMove(@Query("pf") String pf);

    /**
     * 删除好友
     */
    @POST("/v1/server/friend/delete")
    f_2<BasicResponse<Object>> deleteFriend(@Query("friendId") int friendId);

    /**
     * 备注
     */
    @POST("/v1/server/friend/remark")
    f_2<BasicResponse<Object>> remarkName(
            @Query("friendId") int friendId,
            @Query("remarkName") String remarkName
    );

    /**
     * 系统消息
     */
    @GET("/v1/server/member/system/list")
    f_2<BasicResponse<ArrayList<SystemVoListBean>>> getFriendSystemAll();

    /**
     * 群列表
     */
    @GET("/v1/server/group/list")
    f_2<BasicResponse<ArrayList<CreateGroupBean>>> getGroupAll();


    /**
     * 获取好友列表
     */
    @GET("/v1/server/friend/list")
    f_2<BasicResponse<FriendsAllBean>> getFriendAll(
            @Query("maxId") int maxId,
            @Query("limit") int limit
    );


    /**
     * 邀请加入群
     */
    @POST("/v1/server/group/join")
    f_2<BasicResponse<List<String>>> groupJoin(
            @Query("groupId") int groupId,
            @Query("memberIdList") List<Integer> memberIdList,
            @Query("nameList") List<String> nameList
    );

    /**
     * 踢出群
     */
    @POST("/v1/server/group/kick")
    f_2<BasicResponse<Object>> groupKick(
            @Query("groupId") int groupId,
            @Query("kickId") int kickId
    );

    /**
     * 创建群聊
     */
    @POST("/v1/server/group/create")
    f_2<BasicResponse<CreateGroupBean>> createGroup(@Query("groupName") String groupName);


    /**
     * 群主转让
     */
    @POST("/v1/server/group/transfer")
    f_2<BasicResponse<Object>> groupTransfer(
            @Query("groupId") int groupId,
            @Query("transferMemberId") int transferMemberId
    );

    /**
     * 解散群
     */
    @POST("/v1/server/group/dismiss")
    f_2<BasicResponse<Object>> groupDismiss(@Query("groupId") int groupId);

    /**
     * 获取群信息
     */
    @GET("/v1/server/group/get")
    f_2<BasicResponse<CreateGroupBean>> getGroup(@Query("groupId") int groupId);

    /**
     * 修改群名
     */
    @POST("/v1/server/group/changeGroupName")
    f_2<BasicResponse<Object>> changeGroupName(
            @Query("groupId") int groupId,
            @Query("groupName") String groupName
    );

    /**
     * 修改群头像
     */
    @POST("/v1/server/group/changeAvatarUrl")
    f_2<BasicResponse<Object>> changeAvatarUrl(
            @Query("groupId") int groupId,
            @Query("originalUrl") String originalUrl,
            @Query("smallUrl") String smallUrl
    );


    /**
     * 通知群头像已更新
     */
    @POST("/v1/server/group/sendChangeGroupAvatarInfo")
    f_2<BasicResponse<Object>> getChangeGroupHead(
            @Query("groupId") int groupId
    );

    /**
     * 获取群头像上传参数
     */
    @GET("/v1/server/upload/group/param")
    f_2<BasicResponse<UpdateImgParams>> groupParam(@Query("groupId") int groupId);

    /**
     * 设置全体禁言
     */
    @POST("/v1/server/group/changeGroupBan")
    f_2<BasicResponse<Object>> changeGroupBan(
            @Query("groupId") int groupId,
            @Query("banStats") int banStats
    );

    /**
     * 更新群公告
     */
    @POST("/v1/server/group/changeBulletin")
    f_2<BasicResponse<Object>> changeGroupGg(
            @Query("groupId") int groupId,
            @Query("bulletin") String bulletin
    );

    /**
     * 全员邀请 {{url}}/v1/server/group/changeAllowAddStats?groupId=369d6f37-dafd-4bbe-b8c6-78502782b812&allowAddStats=1
     */
    @POST("/v1/server/group/changeAllowAddStats")
    f_2<BasicResponse<Object>> changeGroupBanAllowAddStats(
            @Query("groupId") int groupId,
            @Query("allowAddStats") int allowAddStats
    );

    /**
     * 添加管理员
     */
    @POST("/v1/server/group/admin/add")
    f_2<BasicResponse<Object>> addAdminGroup(
            @Query("groupId") int groupId,
            @Query("memberIdList") List<Integer> memberIdList,
            @Query("nameList") List<String> nameList
    );

    /**
     * 移除管理员
     */
    @POST("/v1/server/group/admin/remove")
    f_2<BasicResponse<Object>> removeAdminGroup(
            @Query("groupId") int groupId,
            @Query("memberIdList") List<Integer> memberIdList,
            @Query("nameList") List<String> nameList
    );

    /**
     * 添加禁言列表添加
     */
    @POST("/v1/server/group/addBlack")
    f_2<BasicResponse<Object>> addGroupBlack(
            @Query("groupId") int groupId,
            @Query("memberIdList") List<Integer> memberIdList,
            @Query("nameList") List<String> nameList
    );

    /**
     * 禁言列表移除
     */
    @POST("/v1/server/group/removeBlack")
    f_2<BasicResponse<Object>> removeGroupBlack(
            @Query("groupId") int groupId,
            @Query("memberIdList") List<Integer> memberIdList
    );

    /**
     * 退出群聊
     */
    @POST("/v1/server/group/quit")
    f_2<BasicResponse<Object>> quit(@Query("groupId") int groupId);

    /**
     * {{url}}/v1/server/group/microcode/join?groupId=369d6f37-dafd-4bbe-b8c6-78502782b812&codeMemberId=94f224c1-4242-4aea-87ce-b1b13334d24f
     */
    @POST("/v1/server/group/microcode/join")
    f_2<BasicResponse<Object>> microcodeJoin(
            @Query("groupId") int groupId,
            @Query("codeMemberId") int codeMemberId
    );

    /**
     * 群 群聊天 列表
     */
    @GET("/v1/server/group/newJoinlist")
    f_2<BasicResponse<ArrayList<CreateGroupBean>>> getGroupJoinListAll();

    /**
     * 群消息测试发送
     */
    @POST("/v1/server/offline/group/test")
    f_2<BasicResponse<Object>> postTest(
            @Query("content") String content,
            @Query("messageType") int messageType,
            @Query("groupId") int roomId
    );

    /**
     * 朋友圈列表
     */
    @GET("/v1/server/circle/square/list")
    f_2<BasicResponse<List<MessageListBean>>> squareListCircle(
            @Query("pageNum") int scmId,
            @Query("pageSize") int sexid
    );

    /**
     * 广场
     */
    @GET("/v1/server/circle/square/list")
    f_2<BasicResponse<Object>> squareList(
            @Query("scmId") int scmId,
            @Query("sex") int sex
    );

    /**
     * 添加朋友圈
     * /v1/server/circle/square/add
     */
    @POST("/v1/server/circle/square/add")
    f_2<BasicResponse<Object>> squareListAddTest();

    /**
     * 发布朋友圈
     */
    @POST("/v1/server/circle/message/add")
    f_2<BasicResponse<Object>> addMessageSq(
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
    f_2<BasicResponse<Object>> messageRemove(@Query("fcmId") int fcmId);

    /**
     * 朋友圈消息列表
     */
    @GET("/v1/server/circle/message/list")
    f_2<BasicResponse<List<MessageListBean>>> messageList(
            @Query("fcmId") int pageNum,
            @Query("sex") int pageSize
    );

    //某个好友的朋友圈列表
    @GET("/v1/server/circle/message/member/list")
    f_2<BasicResponse<List<MessageListBean>>> memberList(
            @Query("friendId") int sex,
            @Query("id") int id
    );

    /**
     * 朋友圈点赞
     */
    @POST("/v1/server/circle/like/add")
    f_2<BasicResponse<LikeCommAddBean>> addLike(
           @Query("fcmId") int fcmId
    );

    /**
     * 朋友圈点赞列表
     */
    @GET("/v1/server/circle/like/list")
    f_2<BasicResponse<List<LikeListBean>>> likeList(@Query("fcmId") int fcmId);

    @POST("/v1/server/circle/square/like/add")
    f_2<BasicResponse<LikeCommAddBean>> addSquareLike(@Query("scmId") int fcmId);

    /**
     * 朋友圈评论
     */
    @POST("/v1/server/circle/comment/add")
    f_2<BasicResponse<CommentAddBean>> addComment(
            @Query("fcmId") int fcmId,
            @Query("toMemberId") int toMemberId,
            @Query("content") String content
    );

    @POST("/v1/server/circle/square/comment/add")
    f_2<BasicResponse<CommentAddBean>> addSqComment(
            @Query("scmId") int fcmId,
            @Query("toMemberId") int toMemberId,
            @Query("content") String content
    );

    /**
     * 取消朋友圈点赞
     */
    @POST("/v1/server/circle/like/remove")
    f_2<BasicResponse<LikeCommAddBean>> removeLike(@Query("fcmId") int fcmId);

    @POST("/v1/server/circle/square/like/remove")
    f_2<BasicResponse<LikeCommAddBean>> removeSquareLike(@Query("scmId") int fcmId);

    /**
     * 朋友圈评论列表
     */
    @GET("/v1/server/circle/comment/list")
    f_2<BasicResponse<List<CommentAddBean>>> commentList(
            @Query("fcmId") int fcmId,
            @Query("id") int id
    );


    /**
     * 朋友圈评论详情
     */
    @GET("/v1/server/circle/comment/all/list")
    f_2<BasicResponse<List<MessgeDetailsBean>>> getMessageDetailsFriend(@Query("commentId") int commentId);

    @GET("/v1/server/circle/square/comment/all/list")
    f_2<BasicResponse<List<MessgeDetailsBean>>> getMessageDetailsGc(@Query("commentId") int commentId);
    /**
     * 删除朋友圈评论
     */
    @POST("/v1/server/circle/comment/remove")
    f_2<BasicResponse<Object>> removeComment(
            @Query("id") int id,
            @Query("fcmId") int fcmId
    );


    //删除广场评论
    @POST("/v1/server/circle/square/comment/remove")
    f_2<BasicResponse<Object>>  removeSquareComment(
            @Query("id") int id,
            @Query("scmId") int fcmId
    );


    /**
     * 朋友圈评论
     */
    @GET("/v1/server/circle/message/member/id")
    f_2<BasicResponse<SquareMemberBean>> commentCircleFriendList(
            @Query("id") int id
    );
    @GET("/v1/server/circle/square/member/id")
    f_2<BasicResponse<SquareMemberBean>> commentCircleList(
            @Query("id") int id
    );

    /**
     * 添加收藏
     */
    @POST("/v1/server/collect/add")
    f_2<BasicResponse<MyCollectBean>> collectAdd(
            @Query("collectBody") String collectBody,
            @Query("collectMemberId") int collectMemberId,
            @Query("collectType") int collectType
    );

    /**
     * v1/server/collect/remove?idList=
     */
    @POST("/v1/server/collect/remove")
    f_2<BasicResponse<Object>> collectRemove(@Query("idList") List<Integer> idList);

    /**
     * 我的收藏
     * /v1/server/collect/list
     */
    @GET("/v1/server/collect/list")
    f_2<BasicResponse<ArrayList<MyCollectBean>>> getCollectAll();

    /**
     * v1/server/member/black/list
     */
    @GET("/v1/server/member/black/list")
    f_2<BasicResponse<ArrayList<BlackFriendVoListDTO>>> getFriendBlackAll();

    /**
     * v1/server/member/blocked/list
     */
    @GET("/v1/server/member/blocked/list")
    f_2<BasicResponse<ArrayList<FriendVoListDTO>>> getBlockedList();

    /**
     * {{url}}/v1/server/member/black/add?blackId=21ac3cf3-3c9e-4721-b4fd-eef4dd152d8d
     */
    @POST("/v1/server/member/black/add")
    f_2<BasicResponse<BlackFriendVoListDTO>> addBlack(@Query("blackId") int blackId);

    /**
     *{{url}}/v1/server/member/black/remove?blackId=
     */
    @POST("/v1/server/member/black/remove")
    f_2<BasicResponse<BlackFriendVoListDTO>> blackRemove(@Query("blackId") int blackId);

    /**
     * 好友列表 v1/server/friend/list
     */
    @GET("/v1/server/friend/list")
    f_2<BasicResponse<ArrayList<FriendVoListDTO>>> getFriendAll();

    //广播消息
    @GET("/v1/server/broadcast/list")
    f_2<BasicResponse<ArrayList<BroadcastOffine>>> getBroadCast();

    @POST("/v1/server/broadcast/del")
    f_2<BasicResponse<Object>> delBroadCast(@Query("maxId") int maxId);

    //会话置顶
    //v1/server/conversation/top/add?conversationId=4c0fe1dc-2b99-4ce5-a6cb-225f52cf7795&conversationType=0
    @POST("/v1/server/conversation/top/add")
    f_2<BasicResponse<Object>> addConversationTop(
            @Query("conversationId") int conversationId,
            @Query("conversationType") int conversationType
    );
    //  v1/server/conversation/top/del?conversationId=4c0fe1dc-2b99-4ce5-a6cb-225f52cf7795&conversationType=0
    @POST("/v1/server/conversation/top/del")
    f_2<BasicResponse<Object>> delConversationTop(
            @Query("conversationId") int conversationId,
            @Query("conversationType") int conversationType
    );

    //会话免打扰
    //  {{url}}/v1/server/conversation/dnd/add?conversationId=4c0fe1dc-2b99-4ce5-a6cb-225f52cf7795&conversationType=1
    @POST("/v1/server/conversation/dnd/add")
    f_2<BasicResponse<Object>> addConversationDnD(
            @Query("conversationId") int conversationId,
            @Query("conversationType") int conversationType
    );
    //v1/server/conversation/dnd/del?conversationId=4c0fe1dc-2b99-4ce5-a6cb-225f52cf7795&conversationType=0
    @POST("/v1/server/conversation/dnd/del")
    f_2<BasicResponse<Object>> delConversationDnD(
            @Query("conversationId") int conversationId,
            @Query("conversationType") int conversationType
    );

    //{{url}}/v1/server/complain/add
    @POST("/v1/server/complain/add")
    f_2<BasicResponse<Object>> addComplain(
            @Query("complainType") int complainType,
            @Query("content") String content,
            @Query("toId") String toId,
            @Query("toType") int toType,
            @Query("urlList") List<String> urlList
    );

    //{{url}}/v1/server/write/off/cancel 注销取消
    @POST("/v1/server/write/off/cancel")
    f_2<BasicResponse<Object>> cancelOffApply();
    // 申请注销
    @POST("/v1/server/write/off/apply")
    f_2<BasicResponse<ResouceBean>> offApply();

    ///-——会话置顶列表———
    @GET("/v1/server/conversation/top/list")
    f_2<BasicResponse<ArrayList<ConversatonList>>> getConversationTop(
            @Query("maxId") int soucrce
    );

    //会话免打扰列表
    @GET("/v1/server/conversation/dnd/list")
    f_2<BasicResponse<ArrayList<ConversatonList>>> getConversation(
            @Query("maxId") int source
    );

    //发现-地图
    @GET("v1/server/discover/map")
    f_2<BasicResponse<LinkedHashSet<RecommendDiscoverBean>>> getDiscoverMap(
            @Query("sex") int memberId,
            @Query("longitude") double longitude,
            @Query("latitude") double latitude
    );

    //———发现-非私密发现
    ///v1/server/discover/remove
    @POST("/v1/server/discover/remove")
    f_2<BasicResponse<Object>> removeLoc();
    //发现-设置非私密发现
    @POST("/v1/server/discover/location")
    f_2<BasicResponse<Object>> discoverLocation(
            @Query("longitude") double longitude,
            @Query("latitude") double latitude,
            @Query("address") String address
    );

    //发现-邻近过路人
    ///v1/server/discover/nearby?sex=0
    @GET("/v1/server/discover/nearby")
    f_2<BasicResponse<List<RecommendDiscoverBean>>> discoverNearby(
            @Query("page") int page,
            @Query("sex") int sex
    );

    //发现-推荐
    //v1/server/discover/recommend
    @GET("/v1/server/discover/recommend")
    f_2<BasicResponse<List<RecommendDiscoverBean>>> discoverRecommend(
            @Query("page") int page,
            @Query("sex") int sex
    );

    /**
     * 修改隐私设置
     */
    @POST("/v1/server/member/setting/change")
    f_2<BasicResponse<Object>> settingChange(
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
    f_2<BasicResponse<Object>> changeNickName(@Query("nickName") String nickName);

    //修改密码
    @POST("/v1/server/member/change/passwd")
    f_2<BasicResponse<Object>> changePassword(
            @Query("oldPasswd") String oldPasswd,
            @Query("newPasswd") String newPasswd,
            @Query("verifyPasswd") String verifyPasswd
    );
    //通过验证码修改密码
    @FormUrlEncoded
    @POST("/v1/server/member/change/passwd/smsCode")
    f_2<BasicResponse<Object>> changPasswd(
            @Field("smsCode") String smsCode,
            @Field("newPasswd") String newPasswd,
            @Field("verifyPasswd") String verifyPasswd
    );

    //{{url}}/v1/server/product/vip/product 获取会员列表
    @GET("/v1/server/product/vip/product")
    f_2<BasicResponse<ArrayList<VipProduct>>> getVipProduct();

    //{{url}}/v1/server/order/goAllPay/create /productTag=vip&tradeType=0
    @FormUrlEncoded
    @POST("/v1/server/order/goAllPay/create")
    f_2<BasicResponse<ProductTn>> createProduct(
            @Field("productTag") String productTag,
            @Field("tradeType") int tradeType
    );

    //会员
    @FormUrlEncoded
    @POST("/v1/server/order/goAllPay/create")
    f_2<BasicResponse<ProductTn>> createProduct(
            @Field("productTag") String productTag,
            @Field("number") String number,
            @Field("tradeType") int tradeType
    );
    //{{url}}/v1/server/order/goAllPay/pay
    @FormUrlEncoded
    @POST("/v1/server/order/goAllPay/pay")
    f_2<BasicResponse<String>> seacheProduct(@Field("orderNum") String orderNum);
    //{{url}}/v1/server/login/auto/get
    @GET("/v1/server/login/auto/get")
    f_2<BasicResponse<CompleteInfoBean>> getUserTokenInfo();

    //{{url}}/v1/server/login/get
    @GET("/v1/server/login/get")
    f_2<BasicResponse<CompleteInfoBean>> getUserInfo();

    //群发消息
    @POST("/v1/server/friend/mass/key")
    @FormUrlEncoded
    f_2<BasicResponse<Object>> massKey(
            @Field("content") String content,
            @Field("messageType") int messageType
    );
    //群发助手
    @POST("/v1/server/friend/option/mass/key")
    @FormUrlEncoded
    f_2<BasicResponse<Object>> massQfKey(
            @Field("content") String content,
            @Field("messageType") int messageType,
            @Field("memberIdList") List<String> memberIdList
    );

    //v1/server/member/list
    @GET("/v1/server/member/list")
    f_2<BasicResponse<MemberListBean>> memberList();


    //关注
    @POST("index.php?r=plugin/short/api/ue/handle-concern")
    @FormUrlEncoded
    f_2<BasicResponse<OperatorVideoBean>> follow(
            @Field("platform") String platform,
            @Field("by_user_id") long by_user_id,
            @Field("type") int type
    );


    //关注列表
    @FormUrlEncoded
    @POST("index.php?r=plugin/short/api/short/get-user-focus")
    f_2<BasicResponse<ArrayList<ShortVideoBean>>> getFollowVideos(
            @Field("platform") String platform,
            @Field("page") int page
    );

    //同城
    @POST("index.php?r=plugin/short/api/short/get-same-short")
    @FormUrlEncoded
    f_2<BasicResponse<ArrayList<ShortVideoBean>>> getSameCityVideos(
            @Field("platform") String platform,
            @Field("page") int page,
            @Field("longitude") String longitude,
            @Field("latitude") String latitude
    );

    //获取列表
    @POST("index.php?r=plugin/short/api/short/get-short-list")
    @FormUrlEncoded
    f_2<BasicResponse<ArrayList<ShortVideoBean>>> getShortList(
            @Field("platform") String platform,
            @Field("page") int page
    );

    //点赞
    @FormUrlEncoded
    @POST("index.php?r=plugin/short/api/short/handle-praise")
    f_2<BasicResponse<OperatorVideoBean>> likeVideo(
            @Field("platform") String platform,
            @Field("short_id") long short_id,
            @Field("type") int type
    );

    ///转发
    @FormUrlEncoded
    @POST("index.php?r=plugin/short/api/short/handle-transiter")
    f_2<BasicResponse<Object>> transferVideo(
            @Field("platform") String platform,
            @Field("short_id") long short_id
    );

    @FormUrlEncoded
    @POST("index.php?r=plugin/short/api/short/handle-top-del")
    f_2<BasicResponse<Object>> topDelVideo(
            @Field("platform") String platform,
            @Field("short_id") long short_id,
            @Field("type") String type
    );

    //获取配置
    @POST("index.php?r=api/launch/get-launch-config")
    @FormUrlEncoded
    f_2<BasicResponse<LaunchConfigBean>> getLaunchConfig(@Field("platform") String platform);

    //闪屏图列表
    @POST("index.php?r=api/launch/get-launch-list")
    @FormUrlEncoded
    f_2<BasicResponse<ArrayList<LaunchListBean>>> getLaunchList(@Field("platform") String platform);

    //获取个人信息
    @POST("index.php?r=api/user/get-user-center")
    @FormUrlEncoded
    f_2<BasicResponse<UserBean>> getMyInfo(@Field("platform") String platform);

    //获取评论
    @POST("index.php?r=plugin/short/api/short-comment/get-comment-list")
    @FormUrlEncoded
    f_2<BasicResponse<PageInfoBean<CommentBean>>> getCommentList(
            @Field("platform") String platform,
            @Field("level") int level,
            @Field("root_id") String root_id,
            @Field("short_id") long short_id
    );

    //点赞短视频评论
    @POST("/v1/server/config/get")
    @FormUrlEncoded
    f_2<BasicResponse<ConfigBean>> likeComment(
            @Field("platform") String platform,
            @Field("comment_id") long comment_id,
            @Field("type") int type
    );

    //提交评论
    @POST("index.php?r=plugin/short/api/short-comment/submit-comment")
    @FormUrlEncoded
    f_2<BasicResponse<OperatorVideoBean>> submitComment(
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
    f_2<BasicResponse<Object>> bindInviteCode(@Field("platform") String platform, @Field("auth_code") String auth_code);

    //忘记密码
    @FormUrlEncoded
    @POST("index.php?r=api/login/forget-password")
    f_2<BasicResponse<Object>> forgetPassword(
            @Field("platform") String platform,
            @Field("phone") String phone,
            @Field("new_password") String new_password,
            @Field("code") String code
    );

    //设置密码
    @FormUrlEncoded
    @POST("index.php?r=api/login/set-password")
    f_2<BasicResponse<Object>> setPassword(
            @Field("platform") String platform,
            @Field("phone") String phone,
            @Field("password") String password
    );

    //---system
    @FormUrlEncoded
    @POST("index.php?r=api/account-config/get-system-config")
    f_2<BasicResponse<SystemConfigBean>> getSystemConfig(@Field("platform") String platform);


    /**
     * vaptcha 验证码初始化
     */
    @GET("/v1/server/vaptcha/init")
    f_2<BasicResponse<VaptchaInitBean>> vaptchaInit(
            @Query("telephone") String telephone,
            @Query("language") String language
    );

    /**
     * /v1/server/code/sendSms
     * 发送验证码接口
     */
    @POST("/v1/server/code/sendSms")
    f_2<BasicResponse<Object>> sendCode(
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
    f_2<BasicResponse<Object>> sendSmsNew(
            @Query("areaCode") String areaCode,
            @Query("telephone") String telephone,
            @Query("geetestSuccess") int geetestSuccess,
            @Query("geetestChallenge") String geetestChallenge,
            @Query("geetestValidate") String geetestValidate,
            @Query("geetestSeccode") String geetestSeccode,
            @Query("language") String language
    );

    @POST("/v1/server/code/sendSmsNew/login")
    f_2<BasicResponse<Object>> sendSmsNewLogin();

}

/*
 * A process-wide singleton that turns the app's server requests into RxJava subscriptions against
 * a Retrofit-generated `Api`. Nearly every public method forwards its arguments to one `api` call
 * and passes the resulting `Observable` to `toSubscribe` together with the caller's
 * `HttpObserver`. Some methods first add a fixed platform string, unpack a bean or build a
 * multipart body and an upload URL. `toSubscribe` adds network retries, runs the request on the IO
 * scheduler and delivers results on the Android main thread, so callers get results only through
 * the observer. The OkHttp client, Gson converter and `api` proxy are built once in `init`, when
 * `getInstance` first constructs the object.
 */
package com.common.lib.network

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import com.common.lib.bean.AccountNumber
import com.common.lib.bean.AccountNumberType
import com.common.lib.bean.BasicResponse
import com.common.lib.bean.BlackFriendVoListDTO
import com.common.lib.bean.BroadcastOffine
import com.common.lib.bean.CheckVerifyBean
import com.common.lib.bean.ClearMessage
import com.common.lib.bean.CommentAddBean
import com.common.lib.bean.CommentBean
import com.common.lib.bean.CompleteInfoBean
import com.common.lib.bean.ConfigBean
import com.common.lib.bean.ConversatonList
import com.common.lib.bean.CreateGroupBean
import com.common.lib.bean.FriendVoListDTO
import com.common.lib.bean.FriendsAllBean
import com.common.lib.bean.GroupMemberBlackBean
import com.common.lib.bean.GroupMemberVo
import com.common.lib.bean.LikeCommAddBean
import com.common.lib.bean.LikeListBean
import com.common.lib.bean.MemberListBean
import com.common.lib.bean.MessageListBean
import com.common.lib.bean.MessgeDetailsBean
import com.common.lib.bean.MyCollectBean
import com.common.lib.bean.NewFriendVoListDTO
import com.common.lib.bean.OffHistoryMsg
import com.common.lib.bean.OffHistoryMsgNew
import com.common.lib.bean.OperatorVideoBean
import com.common.lib.bean.PageInfoBean
import com.common.lib.bean.PrivacySettingBean
import com.common.lib.bean.ProductTn
import com.common.lib.bean.RecommendDiscoverBean
import com.common.lib.bean.RegisterImgUrlBean
import com.common.lib.bean.ResouceBean
import com.common.lib.bean.RyTokenBean
import com.common.lib.bean.ShortVideoBean
import com.common.lib.bean.SquareMemberBean
import com.common.lib.bean.SystemVoListBean
import com.common.lib.bean.TokenBean
import com.common.lib.bean.UpdateImgParams
import com.common.lib.bean.UploadParamBean
import com.common.lib.bean.UrlListBean
import com.common.lib.bean.UserBean
import com.common.lib.bean.UserDataUrlBean
import com.common.lib.bean.VaptchaInitBean
import com.common.lib.bean.VipProduct
import com.common.lib.manager.ConfigurationManager
import com.common.lib.utils.LogUtil
import com.common.lib.utils.NetUtil
import com.google.gson.GsonBuilder
import com.im.lib.im.MyApplicationUtils
import com.sk.baselib.sp.LocationSp

import java.io.File
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The private constructor means `getInstance` in the companion is the only way to obtain an
 * instance, so every caller shares one `api` proxy and one OkHttp client.
 */
class HttpMethods private constructor() {
    private val TAG = "HttpMethods"
    /**
     * Taken from the `rainbowchat.api.url` system property, or the literal default when the
     * property is unset. Property initializers run in declaration order before the trailing `init`
     * block, so this value is already set when `init` passes it to `Retrofit.Builder().baseUrl`.
     */
    var baseUrl: String = System.getProperty("rainbowchat.api.url", "http://api.example/")
        set(url) {
            field = url
        }
    /**
     * Root for the upload methods, which append a relative path to it by plain string
     * concatenation. With the default value, which ends in "/", `uploadUrl + "v1/upload/files"`
     * yields exactly one slash between host and path. A property value without a trailing slash
     * would run the two parts together.
     */
    private var uploadUrl: String = System.getProperty("rainbowchat.upload.url", "http://images.example/")
    /**
     * Assigned once in `init` and never reassigned; every request method in the class goes through
     * this proxy.
     */
    private val api: Api

    /**
     * Sends the old password and the new password twice, in that order, to `api.changePassword`;
     * the response payload is ignored as `Any`.
     */
    fun ChagePass(oldPassword: String, newPasswd: String, verifyPasswd: String, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.changePassword(oldPassword, newPasswd, verifyPasswd), observer)
    }

    /**
     * The bound `T : BasicResponse<Data>` forces the observer's payload type to match the envelope
     * the API returns. The predicate is checked on each error, so an HTTP or parse error passes
     * straight to `onError`. Example: a connect refusal, then a timeout, then a third failure
     * gives three attempts, and the third error reaches the observer. Each retry resubscribes, and
     * Retrofit issues a fresh call for each subscription. `subscribeOn(io)` is needed because the
     * call adapter runs the call on the subscribing thread. `observeOn(mainThread)` lets observers
     * touch views directly.
     */
    private fun <T : BasicResponse<Data>, Data> toSubscribe(observable: Observable<T>, observer: HttpObserver<T, Data>) {
        // Retry up to twice on timeouts and refused connections while the device is online
        observable.retry(2) { e: Throwable? -> NetUtil.isConnected(ConfigurationManager.instance.getContext()) && (e is SocketTimeoutException || e is ConnectException || e is TimeoutException) }.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    /**
     * Returns the updated new-friend record for the accepted request; `rejectFriend` below takes
     * the same id and remark name but sends no message.
     */
    fun acceptFriend(id: Int, remarkName: String, message: String, observer: HttpObserver<BasicResponse<NewFriendVoListDTO>, NewFriendVoListDTO>) {
        toSubscribe(api.acceptFriend(id, remarkName, message), observer)
    }

    fun addComment(id: Int, replyId: Int, content: String,
                   observer: HttpObserver<BasicResponse<CommentAddBean>, CommentAddBean>) {
        toSubscribe(api.addComment(id, replyId, content), observer)
    }

    /**
     * The complaint text, the `told` string, a numeric type and the attachment URL list are sent
     * positionally, in the order `api.addComplain` declares them.
     */
    fun addComplain(id: Int, content: String, told: String, type: Int, urlList: List<String>, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.addComplain(id, content,
                told, type, urlList), observer)
    }

    fun addConversationDnD(conversationId: Int, type: Int, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.addConversationDnD(conversationId, type), observer)
    }

    fun addConversationTop(conversationId: Int, type: Int, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.addConversationTop(conversationId, type), observer)
    }

    /**
     * `memberIdList` and `nameList` travel as parallel lists. The server receives them as given,
     * so callers keep their sizes and order aligned; `addGroupMemberManager` below sends the same
     * pair to `addAdminGroup`.
     */
    fun addGroupBlack(groupId: Int, memberIdList: List<Int>, nameList: List<String>, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.addGroupBlack(groupId, memberIdList,
                nameList), observer)
    }

    fun addGroupMemberManager(groupId: Int, memberIdList: List<Int>, nameList: List<String>, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.addAdminGroup(groupId, memberIdList,
                nameList), observer)
    }

    /**
     * `addLike`/`removeLike` call the plain like endpoints, while
     * `addRecommLike`/`removeRecommLike` call the square-like endpoints. All four return a
     * `LikeCommAddBean`.
     */
    fun addLike(id: Int, observer: HttpObserver<BasicResponse<LikeCommAddBean>, LikeCommAddBean>) {
        toSubscribe(api.addLike(id), observer)
    }

    fun addMessageSq(type: Int, content: String, planeId: Int, size: Int, state: Int, location: String, longitude: Double, latitude: Double, visibility: Int, urlList: List<String>, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.addMessageSq(type, content, planeId, size, state, location, longitude, latitude, visibility, urlList), observer)
    }

    /**
     * Despite the name, forwards to `api.addSquareLike`, the counterpart of `removeRecommLike`.
     */
    fun addRecommLike(id: Int, observer: HttpObserver<BasicResponse<LikeCommAddBean>, LikeCommAddBean>) {
        toSubscribe(api.addSquareLike(id), observer)
    }

    fun addsQComment(id: Int, replyId: Int, content: String, observer:
    HttpObserver<BasicResponse<CommentAddBean>, CommentAddBean>) {
        toSubscribe(api.addSqComment(id, replyId, content), observer)
    }

    /**
     * Only the fields listed here go into the multipart body. `signDateFormat` is passed to
     * `api.avatarGroup` separately, while `groupId` and `memberId` are sent both in the body and
     * as separate arguments.
     */
    fun avatarGroup(groupId: Int, memberId: Int, signDateFormat: String, randstr: String, sign: String, language: String, file: File, observer: HttpObserver<BasicResponse<UserDataUrlBean>, UserDataUrlBean>) {
        val multipartBody: MultipartBody = RestParamsUtils.multipartBody(mapOf(
                Pair("groupId", groupId),
                Pair("memberId", memberId),
                Pair("sign", sign),
                Pair("randstr", randstr),
                Pair("language", language),
                Pair("file", file)))
        // `getInstance().uploadUrl` is this same object's field, because the private constructor
        // allows only the singleton to exist.
        toSubscribe(api.avatarGroup(getInstance().uploadUrl + "v1/upload/avatar/group", signDateFormat, groupId, memberId, multipartBody)
                , observer)
    }

    /**
     * Builds the member-avatar multipart body from the signature fields, the current image URLs,
     * the language and the file. `signDateFormat` again travels outside the body.
     */
    fun avatarMember(signDateFormat: String, randstr: String, sign: String, originalUrl: String, smallUrl: String, language: String, file: File, observer: HttpObserver<BasicResponse<UserDataUrlBean>, UserDataUrlBean>) {
        val multipartBody: MultipartBody = RestParamsUtils.multipartBody(mapOf(
                Pair("sign", sign),
                Pair("randstr", randstr),
                Pair("originalUrl", originalUrl),
                Pair("smallUrl", smallUrl),
                Pair("language", language),
                Pair("file", file)))
        // Target URL is `uploadUrl + "v1/upload/avatar/member"`, so this request is built on
        // `uploadUrl`, not on the Retrofit `baseUrl`.
        toSubscribe(api.avatarMember(getInstance().uploadUrl + "v1/upload/avatar/member", signDateFormat, multipartBody)
                , observer)
    }

    /**
     * Adds the fixed platform string "android" in front of the invite code; `checkVerify`,
     * `follow`, `getMyInfo` and the video methods send the same literal.
     */
    fun bindInviteCode(inviteCode: String, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.bindInviteCode("android", inviteCode), observer)
    }

    /**
     * Forwards to `api.addBlack`; `removeBlack` is its counterpart via `api.blackRemove`, and both
     * return the affected `BlackFriendVoListDTO`.
     */
    fun blackAdd(id: Int, observer: HttpObserver<BasicResponse<BlackFriendVoListDTO>, BlackFriendVoListDTO>) {
        toSubscribe(api.addBlack(id), observer)
    }

    /**
     * Takes no arguments and only reports success or failure; `offAppLy` below starts the request
     * and returns a `ResouceBean`.
     */
    fun cancelOffAppLy(observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.cancelOffApply(), observer)
    }

    /**
     * This password change authenticates with an SMS code, unlike `ChagePass`, which needs the old
     * password.
     */
    fun changPasswd(smsCode: String, newPasswd: String, verifyPasswd: String, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.changPasswd(smsCode, newPasswd,
                verifyPasswd), observer)
    }

    fun changeAccount(number: String, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.changeAccount(number), observer)
    }

    fun changeAvatarUrl(id: Int, originalUrl: String, smallUrl: String, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.changeAvatarUrl(id, originalUrl, smallUrl), observer)
    }

    /**
     * Both group toggles pass `groupId` and an integer status unchanged. This one calls
     * `changeGroupBan`, the next calls `changeGroupBanAllowAddStats`, so the parameter name
     * `allowSpeakStats` is shared but the endpoint differs.
     */
    fun changeGroupBan(groupId: Int, allowSpeakStats: Int, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.changeGroupBan(groupId, allowSpeakStats), observer)
    }

    fun changeGroupBanAllowAddStats(groupId: Int, allowSpeakStats: Int, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.changeGroupBanAllowAddStats(groupId, allowSpeakStats), observer)

    }

    /**
     * Unpacks the account id, birthday, address, sex and signature from the bean, in the
     * positional order `api.changeMemberInfo` expects. Other fields of the bean are not sent.
     */
    fun changeMemberInfo(info: CompleteInfoBean, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.changeMemberInfo(info.getAccountId(),
                info.getBirthday(), info.getAddress(),
                info.getSex(), info.getSignature()), observer)
    }

    fun changeNickName(nickname: String, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.changeNickName(nickname), observer)
    }

    /**
     * `changeSnyGroupGg` sends its `groupName` argument to `api.changeGroupGg`, and
     * `changeSnyGroupName` sends it to `api.changeGroupName`; only the endpoint differs.
     */
    fun changeSnyGroupGg(groudnId: Int, groupName: String, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.changeGroupGg(groudnId, groupName), observer)
    }

    fun changeSnyGroupName(groudnId: Int, groupName: String, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.changeGroupName(groudnId, groupName), observer)
    }

    fun changeTelephone(areaCode: String, telephone: String, newSmsCode: String, smsCode: String,
                        observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.changeTelePhone(areaCode, telephone, newSmsCode, smsCode), observer)
    }

    /**
     * Sends only the SMS code to `api.checkSmsCode`; `changeTelephone` above then submits the new
     * number together with both the new and the old codes.
     */
    fun checkChangePhoneCode(smsCode: String, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.checkSmsCode(smsCode), observer)
    }

    fun checkPhone(qCode: String, telephone: String, language: String,
                   type: Int, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.checkPhone(qCode, telephone, language, type), observer)
    }

    /**
     * Prefixes "android" and forwards both tokens and the operator string as received.
     */
    fun checkVerify(token: String, optoken: String, operator: String,
                    observer: HttpObserver<BasicResponse<CheckVerifyBean>, CheckVerifyBean>) {
        toSubscribe(api.checkVerify("android", token,
                optoken, operator), observer)
    }

    /**
     * `collectBody` is forwarded as a raw string together with the id and download flag; the
     * server's saved record comes back as `MyCollectBean`.
     */
    fun collectAdd(collectBody: String, id: Int, download: Int,
                   observer: HttpObserver<BasicResponse<MyCollectBean>, MyCollectBean>) {
        toSubscribe(api.collectAdd(collectBody, id, download), observer)
    }

    /**
     * Removes every collection entry whose id is in `idList` in one request; an empty list is
     * still sent.
     */
    fun collectRemove(idList: List<Int>, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.collectRemove(idList), observer)
    }

    /**
     * `index` comes first, before the post `id`, matching `api.commentList`.
     */
    fun commentList(index: Int, id: Int, observer: HttpObserver<BasicResponse<List<CommentAddBean>>,
            List<CommentAddBean>>) {
        toSubscribe(api.commentList(index, id), observer)
    }

    /**
     * The multipart keys are written here, and `nickname` goes out under the key "nickName".
     * `mapOf` keeps insertion order, so the pairs are iterated in the order listed.
     */
    fun completeInfo(nickname: String, originalUrl: String, sex: Int, smallUrl: String, observer: HttpObserver<BasicResponse<CompleteInfoBean>, CompleteInfoBean>) {
        val multipartBody: MultipartBody = RestParamsUtils.multipartBody(mapOf(
                Pair("nickName", nickname),
                Pair("originalUrl", originalUrl),
                Pair("sex", sex),
                Pair("smallUrl", smallUrl)
        ))
        // Unlike the avatar uploads, no URL is built here; the body goes to whatever path
        // `api.completeInfo` declares relative to `baseUrl`.
        toSubscribe(api.completeInfo(multipartBody), observer)
    }

    fun createGroup(groupName: String, observer: HttpObserver<BasicResponse<CreateGroupBean>, CreateGroupBean>) {
        toSubscribe(api.createGroup(groupName), observer)
    }

    /**
     * Two overloads. This one sends a tag and a type; the next also sends a `number` string
     * between them. Both return a `ProductTn`.
     */
    fun createProduct(productTag: String, productType: Int,
                      observer: HttpObserver<BasicResponse<ProductTn>, ProductTn>) {
        toSubscribe(api.createProduct(productTag, productType), observer)
    }

    fun createProduct(productTag: String, number: String, productType: Int,
                      observer: HttpObserver<BasicResponse<ProductTn>, ProductTn>) {
        toSubscribe(api.createProduct(productTag, number, productType), observer)
    }

    fun delBroadCast(id: Int, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.delBroadCast(id), observer)
    }

    /**
     * `delClearGroup` and `delClearSingle` take the same id shape and both return a
     * `ClearMessage`, but call different endpoints.
     */
    fun delClearGroup(id: Int, observer: HttpObserver<BasicResponse<ClearMessage>, ClearMessage>) {
        toSubscribe(api.delClearGroupId(id), observer)
    }

    fun delClearSingle(id: Int, observer: HttpObserver<BasicResponse<ClearMessage>, ClearMessage>) {
        toSubscribe(api.delClearSingle(id), observer)
    }

    fun delConversationDnD(conversationId: Int, type: Int, observer:
    HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.delConversationDnD(conversationId, type), observer)
    }

    fun delConversationTop(conversationId: Int, type: Int, observer:
    HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.delConversationTop(conversationId, type), observer)
    }

    fun delFriend(id: Int, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.deleteFriend(id), observer)
    }

    fun delGroupHistory(id: Int, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.delGroupHistory(id), observer)
    }

    /**
     * Takes a `Long` time alongside the group id, while `delGroupHistory` above takes only the id;
     * `delNewSingHistory` sends just the time.
     */
    fun delGroupNewHistory(id: Int, time: Long, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.delGroupNewHistory(id, time), observer)
    }

    fun delHistory(id: Int, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.delHistory(id), observer)
    }

    fun delKickGroup(id: Int, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.delKickGroup(id), observer)
    }

    fun delNewSingHistory(time: Long, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.delNewSingHistory(time), observer)
    }

    /**
     * Sends the coordinates and address text as given; `removeLoc` takes no arguments.
     */
    fun disCLoc(longatude: Double, latitude: Double, address: String, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.discoverLocation(longatude, latitude, address), observer)
    }

    /**
     * Paged by `index` and `size`; `nearRecommend` pages the nearby list with its own `pageSize`
     * and `pageCount` arguments.
     */
    fun discoverRecommend(index: Int, size: Int, observer:
    HttpObserver<BasicResponse<List<RecommendDiscoverBean>>, List<RecommendDiscoverBean>>) {
        toSubscribe(api.discoverRecommend(index, size), observer)
    }

    /**
     * Looks members up by phone text and may return several matches; `findMemberId` and
     * `findUserId` each return a single record by numeric or string id.
     */
    fun findMember(phone: String, observer: HttpObserver<BasicResponse<List<FriendVoListDTO>>, List<FriendVoListDTO>>) {
        toSubscribe(api.findMember(phone), observer)
    }

    fun findMemberId(id: Int, observer: HttpObserver<BasicResponse<FriendVoListDTO>, FriendVoListDTO>) {
        toSubscribe(api.findMemberId(id), observer)
    }

    fun findUserId(userId: String, observer: HttpObserver<BasicResponse<FriendVoListDTO>, FriendVoListDTO>) {
        toSubscribe(api.findUserId(userId), observer)
    }

    /**
     * Video ids are `Long` here and in the other short-video calls, unlike the `Int` ids used by
     * the group and friend methods.
     */
    fun follow(videoId: Long, download: Int, observer: HttpObserver<BasicResponse<OperatorVideoBean>, OperatorVideoBean>) {
        toSubscribe(api.follow("android", videoId, download), observer)
    }

    fun forgetPassword(phone: String, newPassword: String, code: String, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.forgetPassword("android", phone,
                newPassword, code), observer)
    }

    /**
     * This overload also passes `type`; the one below omits it and calls the four-argument
     * `api.friendInvite`.
     */
    fun friendInvite(friendId: Int, areaCode: Int, remarkName: String, message: String, type: Int,
                     observer: HttpObserver<BasicResponse<FriendVoListDTO>, FriendVoListDTO>) {
        toSubscribe(api.friendInvite(friendId, areaCode,
                remarkName, message, type), observer)
    }

    fun friendInvite(friendId: Int, areaCode: Int, remarkName: String, message: String, observer: HttpObserver<BasicResponse<FriendVoListDTO>, FriendVoListDTO>) {
        toSubscribe(api.friendInvite(friendId, areaCode,
                remarkName, message), observer)
    }

    /**
     * Forwards to `api.memberList(index, size)`, the paged overload; `getMemberListFriends` calls
     * the no-argument `memberList`, which returns a `MemberListBean`.
     */
    fun friendSquareList(index: Int, size: Int, observer: HttpObserver<BasicResponse<List<MessageListBean>>, List<MessageListBean>>) {
        toSubscribe(api.memberList(index, size), observer)
    }

    /**
     * `numberType` filters the list and `currentPage` selects the page; `getAccountNumberMyList`
     * pages the same item type without a filter.
     */
    fun getAccountNumberList(numberType: String, currentPage: Int, observer: HttpObserver<BasicResponse<ArrayList<AccountNumber>>, ArrayList<AccountNumber>>) {
        toSubscribe(api.getAccountNumberList(numberType, currentPage), observer)
    }

    fun getAccountNumberMyList(currentPage: Int, observer: HttpObserver<BasicResponse<ArrayList<AccountNumber>>, ArrayList<AccountNumber>>) {
        toSubscribe(api.getAccountNumberMyList(currentPage), observer)
    }

    /**
     * Returns `FriendVoListDTO` entries, while `getFriendBlackAll` returns `BlackFriendVoListDTO`
     * entries from a different endpoint.
     */
    fun getBlockedList(observer: HttpObserver<BasicResponse<ArrayList<FriendVoListDTO>>, ArrayList<FriendVoListDTO>>) {
        toSubscribe(api.getBlockedList(), observer)
    }

    fun getBroadCast(observer: HttpObserver<BasicResponse<ArrayList<BroadcastOffine>>, ArrayList<BroadcastOffine>>) {
        toSubscribe(api.getBroadCast(), observer)
    }

    fun getChangeGroupHead(id: Int, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.getChangeGroupHead(id), observer)
    }

    fun getCollectAll(observer: HttpObserver<BasicResponse<ArrayList<MyCollectBean>>, ArrayList<MyCollectBean>>) {
        toSubscribe(api.getCollectAll(), observer)
    }

    /**
     * `accessToken` may be null and is passed to `api.getCommentList` as it is. `cursorId` selects
     * where the page starts.
     */
    fun getCommentList(videoId: Int, accessToken: String?, cursorId: Long, observer: HttpObserver<BasicResponse<PageInfoBean<CommentBean>>, PageInfoBean<CommentBean>>) {
        toSubscribe(api.getCommentList("android", videoId,
                accessToken, cursorId), observer)
    }

    /**
     * Both conversation lists are requested with a fixed argument of 0.
     */
    fun getConversation(observer: HttpObserver<BasicResponse<ArrayList<ConversatonList>>, ArrayList<ConversatonList>>) {
        toSubscribe(api.getConversation(0), observer)
    }

    fun getConversationTop(observer: HttpObserver<BasicResponse<ArrayList<ConversatonList>>, ArrayList<ConversatonList>>) {
        toSubscribe(api.getConversationTop(0), observer)
    }

    /**
     * Gson fills a `LinkedHashSet`, so entries that compare equal under `RecommendDiscoverBean`'s
     * `equals` are collapsed, and the remaining ones keep their response order.
     */
    fun getDiscoverMap(indext: Int, longitude: Double, latitude: Double, observer:
    HttpObserver<BasicResponse<LinkedHashSet<RecommendDiscoverBean>>, LinkedHashSet<RecommendDiscoverBean>>) {
        toSubscribe(api.getDiscoverMap(indext, longitude, latitude), observer)
    }

    fun getFriendBlackAll(observer: HttpObserver<BasicResponse<ArrayList<BlackFriendVoListDTO>>, ArrayList<BlackFriendVoListDTO>>) {
        toSubscribe(api.getFriendBlackAll(), observer)
    }

    fun getFriendSystemAll(observer: HttpObserver<BasicResponse<ArrayList<SystemVoListBean>>, ArrayList<SystemVoListBean>>) {
        toSubscribe(api.getFriendSystemAll(), observer)
    }

    /**
     * Looks up specific friends by id list; the `getFriendsAlls` overloads below fetch the whole
     * list instead.
     */
    fun getFriendsAll(friendId: List<Int>, observer:
    HttpObserver<BasicResponse<List<FriendVoListDTO>>, List<FriendVoListDTO>>) {
        toSubscribe(api.getFriend(friendId), observer)
    }

    /**
     * The paged overload returns a `FriendsAllBean` wrapper. The no-argument overload below
     * returns a bare `ArrayList<FriendVoListDTO>`, so observers for the two are not
     * interchangeable.
     */
    fun getFriendsAlls(index: Int, size: Int, observer: HttpObserver<BasicResponse<FriendsAllBean>, FriendsAllBean>) {
        toSubscribe(api.getFriendAll(index, size), observer)
    }

    fun getFriendsAlls(observer: HttpObserver<BasicResponse<ArrayList<FriendVoListDTO>>, ArrayList<FriendVoListDTO>>) {
        toSubscribe(api.getFriendAll(), observer)
    }

    fun getGcMessgeList(groupId: Int, observer: HttpObserver<BasicResponse<List<MessgeDetailsBean>>, List<MessgeDetailsBean>>) {
        toSubscribe(api.getMessageDetailsGc(groupId), observer)
    }

    fun getGoodProductList(observer: HttpObserver<BasicResponse<ArrayList<AccountNumberType>>, ArrayList<AccountNumberType>>) {
        toSubscribe(api.getGoodProductList(), observer)
    }

    fun getGoodSearch(number: String, currentPage: Int, observer: HttpObserver<BasicResponse<ArrayList<AccountNumber>>, ArrayList<AccountNumber>>) {
        toSubscribe(api.getGoodSearch(number, currentPage), observer)
    }

    fun getGroup(id: Int, observer: HttpObserver<BasicResponse<CreateGroupBean>, CreateGroupBean>) {
        toSubscribe(api.getGroup(id), observer)
    }

    fun getGroupAll(observer: HttpObserver<BasicResponse<ArrayList<CreateGroupBean>>, ArrayList<CreateGroupBean>>) {
        toSubscribe(api.getGroupAll(), observer)
    }

    fun getGroupHistory(id: Int, observer: HttpObserver<BasicResponse<ArrayList<OffHistoryMsg>>, ArrayList<OffHistoryMsg>>) {
        toSubscribe(api.getGroupHistory(id), observer)
    }

    fun getGroupJoinListAll(observer: HttpObserver<BasicResponse<ArrayList<CreateGroupBean>>, ArrayList<CreateGroupBean>>) {
        toSubscribe(api.getGroupJoinListAll(), observer)
    }

    /**
     * The `Long` parameter named `type` is passed as the second argument of
     * `api.getNewGroupHistory`, next to the group id.
     */
    fun getGroupNewHistory(groupId: Int, type: Long, observer: HttpObserver<BasicResponse<OffHistoryMsgNew>, OffHistoryMsgNew>) {
        toSubscribe(api.getNewGroupHistory(groupId, type), observer)
    }

    fun getHistory(id: Int, observer: HttpObserver<BasicResponse<ArrayList<OffHistoryMsg>>, ArrayList<OffHistoryMsg>>) {
        toSubscribe(api.getHistory(id), observer)
    }

    /**
     * Passes the caller's user id and category. `getImgParams` below fixes them to
     * `CodeApi.HEADER` and 0.
     */
    fun getImgParam(userId: Int, category: Int, observer: HttpObserver<BasicResponse<UploadParamBean>, UploadParamBean>) {
        toSubscribe(api.getFIleParam(userId, category), observer)
    }

    fun getImgParams(observer: HttpObserver<BasicResponse<UploadParamBean>, UploadParamBean>) {
        toSubscribe(api.getFIleParam(CodeApi.HEADER, 0), observer)
    }

    fun getMemberAndBlack(groupId: Int, observer: HttpObserver<BasicResponse<GroupMemberBlackBean>, GroupMemberBlackBean>) {
        toSubscribe(api.getMemberAndBlack(groupId), observer)
    }

    /**
     * Sends the group id with an explicit member id list. `getMemberTime` instead filters the same
     * group by a `Long` time.
     */
    fun getMemberList(groupId: Int, memberIdList: ArrayList<Int>, observer: HttpObserver<BasicResponse<ArrayList<GroupMemberVo>>, ArrayList<GroupMemberVo>>) {
        toSubscribe(api.getMemberList(groupId, memberIdList), observer)
    }

    fun getMemberListFriends(observer: HttpObserver<BasicResponse<MemberListBean>, MemberListBean>) {
        toSubscribe(api.memberList(), observer)
    }

    fun getMemberParam(observer: HttpObserver<BasicResponse<UpdateImgParams>, UpdateImgParams>) {
        toSubscribe(api.getMemberParam(), observer)
    }

    fun getMemberTime(groupId: Int, time: Long, observer: HttpObserver<BasicResponse<ArrayList<GroupMemberVo>>, ArrayList<GroupMemberVo>>) {
        toSubscribe(api.getMemberTime(groupId, time), observer)
    }

    /**
     * Calls `api.getMemberTimeList` with fixed 0 and 10000 followed by `memberIdList`; the
     * `groupId` parameter is not part of that call.
     */
    fun getMemberTimeList(groupId: Int, memberIdList: ArrayList<Int>, observer:
    HttpObserver<BasicResponse<ArrayList<GroupMemberVo>>, ArrayList<GroupMemberVo>>) {
        toSubscribe(api.getMemberTimeList(0, 10000, memberIdList),
                observer)
    }

    /**
     * Returns the full `UserBean` and sends the platform literal. `getUserInfo` and
     * `getUserTokenInfo` return `CompleteInfoBean` instead.
     */
    fun getMyInfo(observer: HttpObserver<BasicResponse<UserBean>, UserBean>) {
        toSubscribe(api.getMyInfo("android"), observer)
    }

    /**
     * The `pf` string is forwarded unchanged, and the payload is a list of integer ids.
     */
    fun getNewpfGroup(pf: String, observer: HttpObserver<BasicResponse<ArrayList<Int>>, ArrayList<Int>>) {
        toSubscribe(api.getNewpfGroup(pf), observer)
    }

    fun getRongCloud(rongGroupId: String, observer: HttpObserver<BasicResponse<CreateGroupBean>, CreateGroupBean>) {
        toSubscribe(api.getRongCloud(rongGroupId), observer)
    }

    fun getRyToken(observer: HttpObserver<BasicResponse<RyTokenBean>, RyTokenBean>) {
        toSubscribe(api.getRyToken(), observer)
    }

    /**
     * Picks one of three different endpoints, but all of them yield `ArrayList<ShortVideoBean>`,
     * so a single observer type covers every tab.
     */
    fun getShortVideos(pageType: Int, currentPage: Int, observer:
    HttpObserver<BasicResponse<ArrayList<ShortVideoBean>>, ArrayList<ShortVideoBean>>) {
        // 0: recommended list, 1: followed users, anything else: same-city videos around the
        // stored location (a fixed spot until one is stored)
        toSubscribe(when (pageType) {
            0 -> api.getShortList("android", currentPage)
            1 -> api.getFollowVideos("android", currentPage)
            else -> LocationSp.getInstance(MyApplicationUtils.getInstance()).let {
                // The coordinates go out as `Float.toString` text, longitude before latitude. With
                // no stored location, the defaults become "113.87069" and "22.5777".
                api.getSameCityVideos("android", currentPage, it.getLongitude(113.87069f).toString(), it.getLatitude(22.5777f).toString())
            }
        }, observer)
    }

    /**
     * Keyed by a `Long` id and returns `OffHistoryMsgNew`, the same payload type as
     * `getGroupNewHistory`.
     */
    fun getSingleHistory(id: Long, observer: HttpObserver<BasicResponse<OffHistoryMsgNew>, OffHistoryMsgNew>) {
        toSubscribe(api.getSingleHistory(id), observer)
    }

    /**
     * `version` and `language` are forwarded unchanged, and the configuration comes back as a
     * `ConfigBean`.
     */
    fun getUniappConfig(version: String, language: String, observer: HttpObserver<BasicResponse<ConfigBean>, ConfigBean>) {
        toSubscribe(api.getUniappConfig(version, language), observer)
    }

    fun getUserInfo(observer: HttpObserver<BasicResponse<CompleteInfoBean>, CompleteInfoBean>) {
        toSubscribe(api.getUserInfo(), observer)
    }

    fun getUserTokenInfo(observer: HttpObserver<BasicResponse<CompleteInfoBean>, CompleteInfoBean>) {
        toSubscribe(api.getUserTokenInfo(), observer)
    }

    fun getVipProduct(observer: HttpObserver<BasicResponse<ArrayList<VipProduct>>, ArrayList<VipProduct>>) {
        toSubscribe(api.getVipProduct(), observer)
    }

    /**
     * The only method whose observer parameter is named `httpObserver`; it is handled like every
     * other observer.
     */
    fun getfriendMessage(id: Int, httpObserver: HttpObserver<BasicResponse<List<MessgeDetailsBean>>, List<MessgeDetailsBean>>) {
        toSubscribe(api.getMessageDetailsFriend(id), httpObserver)
    }

    fun groupDismiss(groupId: Int, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.groupDismiss(groupId), observer)
    }

    /**
     * Member ids and names are parallel lists, and the reply payload is a list of strings.
     */
    fun groupJoin(groupId: Int, memberIdList: List<Int>, memberStringName: List<String>, observer:
    HttpObserver<BasicResponse<List<String>>, List<String>>) {
        toSubscribe(api.groupJoin(groupId, memberIdList, memberStringName), observer)
    }

    /**
     * `reyMemberId` is passed as the second argument of `api.groupKick`. `groupTransfer` uses the
     * same shape with `memberId`.
     */
    fun groupKick(groupId: Int, reyMemberId: Int, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.groupKick(groupId, reyMemberId), observer)
    }

    fun groupParam(groupId: Int, observer: HttpObserver<BasicResponse<UpdateImgParams>, UpdateImgParams>) {
        toSubscribe(api.groupParam(groupId), observer)
    }

    fun groupTransfer(groupId: Int, memberId: Int, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.groupTransfer(groupId, memberId), observer)
    }

    fun likeComment(commentId: Long, download: Int, observer: HttpObserver<BasicResponse<OperatorVideoBean>, OperatorVideoBean>) {}
    /**
     * Fetches the likers of one item by its `Int` id.
     */
    fun likeList(id: Int, observer: HttpObserver<BasicResponse<List<LikeListBean>>, List<LikeListBean>>) {
        toSubscribe(api.likeList(id), observer)
    }

    fun likeVideo(videoId: Long, videoDownload: Int, observer: HttpObserver<BasicResponse<OperatorVideoBean>, OperatorVideoBean>) {
        toSubscribe(api.likeVideo("android", videoId, videoDownload), observer)
    }

    /**
     * `loginOut` calls `api.loginOut()` with no arguments, while `logout` below calls
     * `api.logout("android")`. These are separate endpoints.
     */
    fun loginOut(observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.loginOut(), observer)
    }

    fun logout(observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.logout("android"), observer)
    }

    /**
     * The names cross over: `massKey` calls `api.massQfKey` with a recipient id list, and
     * `massVipKey` below calls `api.massKey` with no list.
     */
    fun massKey(content: String, type: Int, serIdList: List<String>, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.massQfKey(content, type, serIdList), observer)
    }

    fun massVipKey(content: String, type: Int, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.massKey(content, type), observer)
    }

    fun messageHistoryMove(fcmId: String, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.messageHistoryMove(fcmId), observer)
    }

    /**
     * Paged by `index` and `size`, the same shape as `friendSquareList`, and with the same
     * `MessageListBean` list result.
     */
    fun messageList(index: Int, size: Int, observer: HttpObserver<BasicResponse<List<MessageListBean>>, List<MessageListBean>>) {
        toSubscribe(api.messageList(index, size), observer)
    }

    fun messageRemove(id: Int, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.messageRemove(id), observer)
    }

    fun microcodeJoin(type: Int, id: Int, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.microcodeJoin(type, id), observer)
    }

    /**
     * The first argument is `pageSize` and the second `pageCount`, forwarded in that order to
     * `api.discoverNearby`.
     */
    fun nearRecommend(pageSize: Int, pageCount: Int, observer:
    HttpObserver<BasicResponse<List<RecommendDiscoverBean>>, List<RecommendDiscoverBean>>) {
        toSubscribe(api.discoverNearby(pageSize, pageCount), observer)
    }

    fun offAppLy(observer: HttpObserver<BasicResponse<ResouceBean>, ResouceBean>) {
        toSubscribe(api.offApply(), observer)
    }

    /**
     * Exchanges a phone number for a `TokenBean`; the platform literal is added here.
     */
    fun oneKeyLogin(phone: String, observer: HttpObserver<BasicResponse<TokenBean>, TokenBean>) {
        toSubscribe(api.oneKeyLogin("android", phone), observer)
    }

    fun pawLogin(telephone: String, passwd: String, did: String, language: String, observer: HttpObserver<BasicResponse<CompleteInfoBean>, CompleteInfoBean>) {
        toSubscribe(api.phoneLogin(telephone, passwd, 2,
                did, "en"), observer)
    }

    /**
     * `areaCode` is an `Int` here, while `register` and `changeTelephone` take it as a `String`.
     */
    fun phoneCodeLogin(telephone: String, smsCode: String, areaCode: Int, deviceNumber: String,
                       language: String, observer: HttpObserver<BasicResponse<CompleteInfoBean>, CompleteInfoBean>) {
        toSubscribe(api.phoneCodeLogin(telephone, smsCode, areaCode,
                deviceNumber, language), observer)
    }

    /**
     * Chat history ids are sent as strings, while `postReportOffline` below sends `Long` ids.
     */
    fun postChatHistory(historyIds: ArrayList<String>, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.postChatHistory(historyIds), observer)
    }

    fun postReportOffline(historyIds: ArrayList<Long>, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.postReportOffline(historyIds), observer)
    }

    fun postTest(content: String, id: Int, type: Int, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.postTest(content, id, type), observer)
    }

    fun putImageUrlParam(imageUri: String, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.putImageUrl(imageUri), observer)
    }

    fun quit(groupId: Int, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.quit(groupId), observer)
    }

    /**
     * Seven registration fields go positionally to `api.register`, and a successful call yields a
     * `TokenBean`.
     */
    fun register(areaCode: String, deviceNumber: String, deviceSystem: Int, passwd: String, smsCode: String, telephone: String, language: String, observer: HttpObserver<BasicResponse<TokenBean>, TokenBean>) {
        toSubscribe(api.register(areaCode, deviceNumber, deviceSystem, passwd, smsCode, telephone, language), observer)
    }

    fun rejectFriend(id: Int, remarkName: String, observer: HttpObserver<BasicResponse<NewFriendVoListDTO>, NewFriendVoListDTO>) {
        toSubscribe(api.rejectFriend(id, remarkName), observer)
    }

    fun remarkName(id: Int, remarkName: String, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.remarkName(id, remarkName), observer)
    }

    fun removeBlack(id: Int, observer: HttpObserver<BasicResponse<BlackFriendVoListDTO>, BlackFriendVoListDTO>) {
        toSubscribe(api.blackRemove(id), observer)
    }

    fun removeComment(id: Int, commentId: Int, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.removeComment(id, commentId), observer)
    }

    /**
     * Unlike `addGroupBlack`, no name list accompanies the member ids.
     */
    fun removeGroupBlack(id: Int, memberIdList: List<Int>, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.removeGroupBlack(id, memberIdList), observer)
    }

    /**
     * Mirrors `addGroupMemberManager` with parallel id and name lists, calling
     * `api.removeAdminGroup`.
     */
    fun removeGroupMemberManager(groupId: Int, memberIdList: List<Int>, nameList: List<String>, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.removeAdminGroup(groupId, memberIdList,
                nameList), observer)
    }

    fun removeLike(id: Int, observer: HttpObserver<BasicResponse<LikeCommAddBean>, LikeCommAddBean>) {
        toSubscribe(api.removeLike(id), observer)
    }

    fun removeLoc(observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.removeLoc(), observer)
    }

    /**
     * The square-like removal, counterpart of `addRecommLike`.
     */
    fun removeRecommLike(id: Int, observer: HttpObserver<BasicResponse<LikeCommAddBean>, LikeCommAddBean>) {
        toSubscribe(api.removeSquareLike(id), observer)
    }

    fun removeSquareComment(id: Int, recordId: Int, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.removeSquareComment(id, recordId), observer)
    }

    /**
     * The payload is a bare `String`, so the observer's data type is `String`.
     */
    fun seacheProduct(orderNum: String, observer: HttpObserver<BasicResponse<String>, String>) {
        toSubscribe(api.seacheProduct(orderNum), observer)
    }

    /**
     * `server` and `token` are forwarded as opaque strings alongside the phone, an integer type
     * and the language.
     */
    fun sendCode(phone: String, server: String, token: String, type: Int, language: String, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.sendCode(phone, server, token,
                type, language), observer)
    }

    fun sendLoginMsm(observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.sendSmsNewLogin(), observer)
    }

    fun setPassword(phone: String, password: String, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.setPassword("android", phone, password), observer)
    }

    /**
     * Ten getters are read in a fixed order that must match `api.settingChange` positionally.
     * Swapping two arguments would not fail to compile if their types match, but would send each
     * value under the other setting.
     */
    fun settingChange(privacySettingBean: PrivacySettingBean, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.settingChange(privacySettingBean.getAccountStats(), privacySettingBean.getAddGroupStats(), privacySettingBean.getAddMicrocodeStats(), privacySettingBean.getAddNameCardStats(), privacySettingBean.getFriendStats(), privacySettingBean.getGroupStats(), privacySettingBean.getLocStats(), privacySettingBean.getNickStats(), privacySettingBean.getPhoneStats(), privacySettingBean.getIsKeepProcess()), observer)
    }

    /**
     * The geetest success flag, challenge, validate and seccode fields are forwarded unchanged,
     * between the phone number and the language.
     */
    fun smsSendCode(areaCode: String, telephone: String, geetestSuccess: Int, geetestChallenge: String, geetestValidate: String, geetestSeccode: String, language: String, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.sendSmsNew(areaCode, telephone, geetestSuccess,
                geetestChallenge, geetestValidate, geetestSeccode, language), observer)
    }

    /**
     * `sqCommDetails` and `sqCommFriendDetails` both return a `SquareMemberBean` for the same id
     * shape, from `commentCircleList` and `commentCircleFriendList` respectively.
     */
    fun sqCommDetails(id: Int, observer: HttpObserver<BasicResponse<SquareMemberBean>, SquareMemberBean>) {
        toSubscribe(api.commentCircleList(id), observer)
    }

    fun sqCommFriendDetails(id: Int, observer: HttpObserver<BasicResponse<SquareMemberBean>, SquareMemberBean>) {
        toSubscribe(api.commentCircleFriendList(id), observer)
    }

    fun squareAddTest(observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.squareListAddTest(), observer)
    }

    /**
     * `type` selects the list and `index` the page, forwarded in that order.
     */
    fun squareList(type: Int, index: Int, observer: HttpObserver<BasicResponse<List<MessageListBean>>, List<MessageListBean>>) {
        toSubscribe(api.squareListCircle(type, index), observer)
    }

    /**
     * `instagramId` may be null and is forwarded as is; `replyTo` is the `Long` id being answered.
     */
    fun submitComment(replyTo: Long, comment: String, instagramId: String?, observer: HttpObserver<BasicResponse<OperatorVideoBean>, OperatorVideoBean>) {
        toSubscribe(api.submitComment("android", replyTo,
                comment, instagramId), observer)
    }

    fun topDelVideo(videoId: Long, type: String, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.topDelVideo("android", videoId, type), observer)
    }

    fun transferVideo(videoId: Long, observer: HttpObserver<BasicResponse<Any>, Any>) {
        toSubscribe(api.transferVideo("android", videoId),
                observer)
    }

    /**
     * The whole file list is put under the single key "files". Its conversion into parts is left
     * to `RestParamsUtils.multipartBody`.
     */
    fun uploadFile(signDateFormat: String, id: Int, sign: String, randstr: String, language: String, file: List<File>, observer: HttpObserver<BasicResponse<UrlListBean>, UrlListBean>) {
        val multipartBody: MultipartBody = RestParamsUtils.multipartBody(mapOf(
                Pair("sign", sign),
                Pair("randstr", randstr),
                Pair("language", language),
                Pair("files", file)))
        // The full URL `uploadUrl + "v1/upload/files"` comes before `signDateFormat` and `id`
        // here. The argument order differs per upload endpoint.
        toSubscribe(api.uploadFiles(getInstance().uploadUrl + "v1/upload/files", signDateFormat, id, multipartBody)
                , observer)
    }

    /**
     * Same signature fields as `uploadFile`, but with one file under the key "file", and the reply
     * is a `RegisterImgUrlBean`.
     */
    fun uploadRegisterImg(signDateFormat: String, id: Int, sign: String, randstr: String, language: String, file: File, observer: HttpObserver<BasicResponse<RegisterImgUrlBean>, RegisterImgUrlBean>) {
        val multipartBody: MultipartBody = RestParamsUtils.multipartBody(mapOf(
                Pair("sign", sign),
                Pair("randstr", randstr),
                Pair("language", language),
                Pair("file", file)))
        // In this call the URL comes after `signDateFormat` and `id`, unlike `uploadFiles` and the
        // avatar calls, where it comes first.
        toSubscribe(api.uploadImg(signDateFormat, id, getInstance()
                .uploadUrl + "v1/upload/avatar/register", multipartBody), observer)
    }

    /**
     * Sends the phone number and language, and returns the `VaptchaInitBean` used for the captcha
     * step.
     */
    fun vapthcaInit(telephone: String, language: String, observer: HttpObserver<BasicResponse<VaptchaInitBean>, VaptchaInitBean>) {
        toSubscribe(api.vaptchaInit(telephone, language), observer)
    }

    /**
     * Read-only view of `uploadUrl` for callers outside the class.
     */
    val imgUrl: String
        get() = uploadUrl

    companion object {
        /**
         * All three timeouts are in seconds, and `init` applies them to every request. With
         * `retry(2)`, one logical request can make three attempts, each bound by these limits.
         */
        const val READ_TIMEOUT = 10L
        const val WRITE_TIMEOUT = 10L
        const val CONNECT_TIMEOUT = 10L
        const val TAG = "HttpMethods"
        @Volatile
        private var instance: com.common.lib.network.HttpMethods? = null
        fun getInstance(): com.common.lib.network.HttpMethods {
            // This first check skips the lock once the instance exists, so later calls read the
            // field without synchronizing.
            if (instance == null) {
                // The second check inside the lock stops two threads that both saw null from each
                // constructing an object and building a second client.
                synchronized(this) {
                    if (instance == null) {
                        instance = com.common.lib.network.HttpMethods()
                    }
                }
            }
            // The `!!` cannot throw here, because the branch above leaves `instance` non-null.
            return instance!!
        }
    }

    /**
     * Runs after the property initializers above, so `baseUrl` is already set. It runs only once,
     * inside `getInstance`'s locked block.
     */
    init {
        val builder = OkHttpClient.Builder()
        // Routes every OkHttp log line through `LogUtil.LogE` instead of the logger's default
        // output.
        val logInterceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                LogUtil.LogE(message)
            }
        })
        // At `BASIC`, only the request line and the response status, duration and size are logged,
        // without headers or bodies.
        logInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        // Application interceptors run in the order added, so `HeaderInterceptor` handles each
        // request before the logging interceptor sees it.
        builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(HeaderInterceptor())
                .addInterceptor(logInterceptor)
        // Lenient parsing lets Gson accept some JSON that strict mode rejects, such as unquoted
        // names or single-quoted strings.
        val gson = GsonBuilder()
                .setLenient()
                .create()
        // Combines the client, the lenient Gson converter and the RxJava 3 call adapter, so each
        // `Api` method returns an `Observable` whose body is converted into the bean types.
        val retrofit: Retrofit = Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build()
        // Creates the `Api` proxy once; every request method in the class calls through this
        // field.
        api = retrofit.create(Api::class.java)
    }
}

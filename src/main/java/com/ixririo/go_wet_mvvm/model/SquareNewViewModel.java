/*
 * Drives a feed list and the like state of its items. loadSquareList chooses one of three
 * endpoints by type, and every one posts into the same messageList, so observers get a list of
 * MessageListBean without knowing which source it came from. likeItem and unlikeItem choose
 * between two endpoints by type. They turn every outcome into a LikeResult that carries the item
 * id and its list position, which lets the view update just that row. Each request gets its own
 * CompositeDisposable, which the class does not keep.
 */
package com.ixririo.go_wet_mvvm.model;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.common.lib.bean.LikeCommAddBean;
import com.common.lib.bean.MessageListBean;
import com.common.lib.network.HttpListener;
import com.common.lib.network.HttpMethods;
import com.common.lib.network.HttpObserver;

import java.util.List;

import square.LikeResult;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import me.goldze.mvvmhabit.base.BaseViewModel;

public class SquareNewViewModel extends BaseViewModel {


    private MutableLiveData<List<MessageListBean>> messageList;
    private MutableLiveData<LikeResult> unlikeResult;
    private MutableLiveData<LikeResult> likeResult;

    public SquareNewViewModel(@NonNull Application application) {
        super(application);
        messageList = new MutableLiveData<>();
        unlikeResult = new MutableLiveData<>();
        likeResult = new MutableLiveData<>();

    }

    /**
     * Returns likeResult, the stream written only by likeItem.
     */
    public LiveData<LikeResult> getCommentResultEvent() {
        return likeResult;
    }

    /**
     * Returns unlikeResult, the stream written only by unlikeItem.
     */
    public LiveData<LikeResult> getLikeResultEvent() {
        return unlikeResult;
    }

    /**
     * Type 1 pages messageList with page and pageSize. Type 2 pages squareList with squarePage and
     * squarePageSize. Type 3 fetches friendSquareList for friendId using page only, and any other
     * type sends no request. For example, loadSquareList(2, 1, 20, 3, 10, 0) requests
     * squareList(3, 10) and ignores the other paging values. Each success replaces the whole list
     * rather than appending, so a caller that pages must merge the pages itself.
     */
    public void loadSquareList(int type, int page, int pageSize, int squarePage, int squarePageSize, int friendId) {
        if (type == 1) {
            HttpMethods.Companion.getInstance().messageList(page, pageSize, new HttpObserver<>(new HttpListener<List<MessageListBean>>() {
                @Override
                public void onSuccess(List<MessageListBean> response, String tn) {
                    messageList.postValue(response);
                }

                @Override
                public void connectError(Throwable e) {

                }

                @Override
                public void dataError(int errorCode, String errorMsg) {
                    // Data errors for types 1 and 2 are only logged and type 3 ignores them. No
                    // type reports connection failures, so a failed load leaves messageList
                    // unchanged.
                    Log.i("error", errorMsg);
                }
            }, new CompositeDisposable()));
        } else if (type == 2) {
            HttpMethods.Companion.getInstance().squareList(squarePage, squarePageSize, new HttpObserver<>(new HttpListener<List<MessageListBean>>() {
                @Override
                public void onSuccess(List<MessageListBean> response, String tn) {
                    messageList.postValue(response);
                }

                @Override
                public void connectError(Throwable e) {

                }

                @Override
                public void dataError(int errorCode, String errorMsg) {
                    Log.i("error", errorMsg);
                }
            }, new CompositeDisposable()));
        } else if (type == 3) {
            HttpMethods.Companion.getInstance().friendSquareList(friendId, page, new HttpObserver<>(new HttpListener<List<MessageListBean>>() {
                @Override
                public void onSuccess(List<MessageListBean> commSquareDynamicBeans, String tn) {
                    messageList.postValue(commSquareDynamicBeans);
                }

                @Override
                public void connectError(Throwable e) {

                }

                @Override
                public void dataError(int errorCode, String errorMsg) {

                }
            }, new CompositeDisposable()));
        }
    }

    /**
     * All three sources in loadSquareList publish to this one stream.
     */
    public LiveData<List<MessageListBean>> getMessageListEvent() {
        return messageList;
    }

    /**
     * Types 1 and 3 use addLike and type 2 uses addRecommLike; other types send nothing and post
     * no result. The callbacks capture itemId and pos, so each LikeResult names the item and
     * position given to this call; pos is passed back unchecked.
     */
    public void likeItem(int itemId, int pos, int type) {
        if (type == 1 || type == 3) {
            HttpMethods.Companion.getInstance().addLike(itemId, new HttpObserver<>(new HttpListener<LikeCommAddBean>() {
                @Override
                public void connectError(Throwable e) {
                    // On failure, success is set to false and the exception message or server
                    // message is copied into the LikeResult.
                    LikeResult likeRes = new LikeResult();
                    likeRes.setSuccess(false);
                    likeRes.setId(itemId);
                    likeRes.setPosition(pos);
                    likeRes.setMessage(e.getMessage());
                    // postValue dispatches only the latest value when several are posted before
                    // the main thread runs, so two like responses that arrive together can reach
                    // the observer as one.
                    likeResult.postValue(likeRes);
                }

                @Override
                public void dataError(int errorCode, String errorMsg) {
                    LikeResult likeRes = new LikeResult();
                    likeRes.setSuccess(false);
                    likeRes.setId(itemId);
                    likeRes.setPosition(pos);
                    likeRes.setMessage(errorMsg);
                    likeResult.postValue(likeRes);
                }

                @Override
                public void onSuccess(LikeCommAddBean response, String message) {
                    // A success carries only the id and position; the returned LikeCommAddBean is
                    // not read.
                    LikeResult likeRes = new LikeResult();
                    likeRes.setSuccess(true);
                    likeRes.setId(itemId);
                    likeRes.setPosition(pos);
                    likeResult.postValue(likeRes);
                }
            }, new CompositeDisposable()));
        } else if (type == 2) {
            // addRecommLike results are built exactly as for addLike, so observers handle both
            // endpoints the same way.
            HttpMethods.Companion.getInstance().addRecommLike(itemId, new HttpObserver<>(new HttpListener<LikeCommAddBean>() {
                @Override
                public void onSuccess(LikeCommAddBean response, String tn) {
                    LikeResult likeRes = new LikeResult();
                    likeRes.setSuccess(true);
                    likeRes.setId(itemId);
                    likeRes.setPosition(pos);
                    likeResult.postValue(likeRes);
                }

                @Override
                public void connectError(Throwable e) {

                    LikeResult likeRes = new LikeResult();
                    likeRes.setSuccess(false);
                    likeRes.setId(itemId);
                    likeRes.setPosition(pos);
                    likeRes.setMessage(e.getMessage());
                    likeResult.postValue(likeRes);
                }

                @Override
                public void dataError(int errorCode, String errorMsg) {
                    LikeResult likeRes = new LikeResult();
                    likeRes.setSuccess(false);
                    likeRes.setId(itemId);
                    likeRes.setPosition(pos);
                    likeRes.setMessage(errorMsg);
                    likeResult.postValue(likeRes);
                }
            }, new CompositeDisposable()));
        }
    }

    /**
     * Uses the same type split as likeItem, with removeLike for types 1 and 3 and removeRecommLike
     * for type 2, but posts to unlikeResult. Its failure results leave the message unset, so
     * observers get only the success flag, id and position.
     */
    public void unlikeItem(int itemId, int pos, int type) {
        if (type == 1 || type == 3) {
            HttpMethods.Companion.getInstance().removeLike(itemId, new HttpObserver<>(new HttpListener<LikeCommAddBean>() {
                @Override
                public void connectError(Throwable e) {
                    LikeResult likeRes = new LikeResult();
                    likeRes.setSuccess(false);
                    likeRes.setId(itemId);
                    likeRes.setPosition(pos);
                    unlikeResult.postValue(likeRes);
                }

                @Override
                public void dataError(int errorCode, String errorMsg) {
                    LikeResult likeRes = new LikeResult();
                    likeRes.setSuccess(false);
                    likeRes.setId(itemId);
                    likeRes.setPosition(pos);
                    unlikeResult.postValue(likeRes);
                }


                @Override
                public void onSuccess(LikeCommAddBean response, String message) {
                    LikeResult likeRes = new LikeResult();
                    likeRes.setSuccess(true);
                    likeRes.setId(itemId);
                    likeRes.setPosition(pos);
                    unlikeResult.postValue(likeRes);
                }
            }, new CompositeDisposable()));
        } else if (type == 2) {
            HttpMethods.Companion.getInstance().removeRecommLike(itemId, new HttpObserver<>(new HttpListener<LikeCommAddBean>() {
                @Override
                public void onSuccess(LikeCommAddBean response, String tn) {
                    LikeResult likeRes = new LikeResult();
                    likeRes.setSuccess(true);
                    likeRes.setId(itemId);
                    likeRes.setPosition(pos);
                    unlikeResult.postValue(likeRes);
                }

                @Override
                public void connectError(Throwable e) {
                    LikeResult likeRes = new LikeResult();
                    likeRes.setSuccess(false);
                    likeRes.setId(itemId);
                    likeRes.setPosition(pos);
                    unlikeResult.postValue(likeRes);
                }

                @Override
                public void dataError(int errorCode, String errorMsg) {
                    LikeResult likeRes = new LikeResult();
                    likeRes.setSuccess(false);
                    likeRes.setId(itemId);
                    likeRes.setPosition(pos);
                    unlikeResult.postValue(likeRes);
                }
            }, new CompositeDisposable()));
        }
    }

}

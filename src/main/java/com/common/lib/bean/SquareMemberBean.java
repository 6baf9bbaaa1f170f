/*
 * Holds one square post with its comments and likes, with the post's own fields in the nested
 * CircleMessageVoDTO. There are only getters, so the fields keep Java defaults (null for objects
 * and lists, 0 for numbers) unless filled from outside the class, for example by reflection.
 */
package com.common.lib.bean;

import java.util.List;

/**
 * One square post with its comments and likes, as the circle detail calls answer it.
 */
public class SquareMemberBean {
    private CircleMessageVoDTO circleMessageVo;
    /**
     * Null, not empty, when no value was filled in, so callers must check before iterating.
     */
    private List<CommentAddBean> commentVoList;
    private List<LikeListBean> circleLikeVoList;

    /**
     * The getters return the stored objects themselves, so a caller that changes a returned list
     * changes this bean.
     */
    public CircleMessageVoDTO getCircleMessageVo() {
        return circleMessageVo;
    }

    public List<CommentAddBean> getCommentVoList() {
        return commentVoList;
    }

    public List<LikeListBean> getCircleLikeVoList() {
        return circleLikeVoList;
    }

    /**
     * Also getter-only; each numeric field reads as 0 when unset, so an absent value cannot be
     * told apart from a real zero.
     */
    public static class CircleMessageVoDTO {
        private int id;
        private int memberId;
        private String nickName;
        private String smallUrl;
        private int sex;
        private int vipLevel;
        private int memberType;
        private String content;
        private int msgType;
        /**
         * Like the outer lists, this is null rather than empty when not filled.
         */
        private List<String> urlList;
        private int high;
        private int wide;
        private String location;
        /**
         * The only long field; every other number in this class is an int.
         */
        private long releaseTimeStamp;
        private int isLike;
        private int isComment;
        private int likeCount;
        private int commentCount;
        private int commentStats;

        public int getId() {
            return id;
        }

        public int getMemberId() {
            return memberId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getSmallUrl() {
            return smallUrl;
        }

        public int getSex() {
            return sex;
        }

        public int getVipLevel() {
            return vipLevel;
        }

        public int getMemberType() {
            return memberType;
        }

        public String getContent() {
            return content;
        }

        public int getMsgType() {
            return msgType;
        }

        public List<String> getUrlList() {
            return urlList;
        }

        public int getHigh() {
            return high;
        }

        public int getWide() {
            return wide;
        }

        public String getLocation() {
            return location;
        }

        public long getReleaseTimeStamp() {
            return releaseTimeStamp;
        }

        public int getIsLike() {
            return isLike;
        }

        public int getIsComment() {
            return isComment;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public int getCommentStats() {
            return commentStats;
        }
    }
}

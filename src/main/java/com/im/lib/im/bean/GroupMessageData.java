/*
 * Data holder for a group system message: operation names the change and the other fields carry
 * whatever data that change needs. Fields a given operation does not fill stay null or 0. No
 * getter substitutes a default, so a list getter may return null and callers check before
 * iterating.
 */
package com.im.lib.im.bean;

import com.common.lib.bean.GroupBlackVo;
import com.common.lib.bean.GroupMemberVo;
import com.common.lib.bean.CreateGroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON body of a group system message: what happened to the group (operation: create, add,
 * quit, kicked, ban, transfer, add_admin, change_bulletin, ...) and the data of that change.
 */
public class GroupMessageData {
    /**
     * The operation string decides which of the fields below are meaningful; it is null when
     * absent.
     */
    private String operation;
    private int groupId;
    /**
     * Null unless the message carries the group's details.
     */
    private CreateGroupBean groupVo;
    private String message;
    private String otherMessage;
    private String addMessage;
    private String inviteMessage;
    /**
     * Member ids here are int, while kickId below is a long, so comparisons between them need a
     * widening conversion.
     */
    private int memberId;
    private int transferMemberId;
    /**
     * The only id field held as a long.
     */
    private long kickId;
    /**
     * Both status fields are plain ints stored as received; 0 when not sent.
     */
    private int banStats;
    private int allowAddStats;
    private int adminType;
    /**
     * Ids in memberIdList are Strings, while joinMemberIdList and blackIdList hold Integers, so
     * the same member appears in different types across lists.
     */
    private ArrayList<String> memberIdList;
    /**
     * Declared as ArrayList, so its setter accepts only an ArrayList, unlike the List-typed fields
     * below.
     */
    private ArrayList<Integer> joinMemberIdList;
    private List<Integer> blackIdList;
    private List<GroupMemberVo> groupMemberVoList;
    private List<GroupBlackVo> groupBlackVoList;

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public CreateGroupBean getGroupVo() {
        return groupVo;
    }

    public void setGroupVo(CreateGroupBean groupVo) {
        this.groupVo = groupVo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOtherMessage() {
        return otherMessage;
    }

    public void setOtherMessage(String otherMessage) {
        this.otherMessage = otherMessage;
    }

    public String getAddMessage() {
        return addMessage;
    }

    public void setAddMessage(String addMessage) {
        this.addMessage = addMessage;
    }

    public String getInviteMessage() {
        return inviteMessage;
    }

    public void setInviteMessage(String inviteMessage) {
        this.inviteMessage = inviteMessage;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getTransferMemberId() {
        return transferMemberId;
    }

    public void setTransferMemberId(int transferMemberId) {
        this.transferMemberId = transferMemberId;
    }

    public long getKickId() {
        return kickId;
    }

    public void setKickId(long kickId) {
        this.kickId = kickId;
    }

    public int getBanStats() {
        return banStats;
    }

    public void setBanStats(int banStats) {
        this.banStats = banStats;
    }

    public int getAllowAddStats() {
        return allowAddStats;
    }

    public void setAllowAddStats(int allowAddStats) {
        this.allowAddStats = allowAddStats;
    }

    public int getAdminType() {
        return adminType;
    }

    public void setAdminType(int adminType) {
        this.adminType = adminType;
    }

    /**
     * Returns the stored list itself, so changes a caller makes show up in this object.
     */
    public ArrayList<String> getMemberIdList() {
        return memberIdList;
    }

    public void setMemberIdList(ArrayList<String> memberIdList) {
        this.memberIdList = memberIdList;
    }

    public ArrayList<Integer> getJoinMemberIdList() {
        return joinMemberIdList;
    }

    public void setJoinMemberIdList(ArrayList<Integer> joinMemberIdList) {
        this.joinMemberIdList = joinMemberIdList;
    }

    public List<Integer> getBlackIdList() {
        return blackIdList;
    }

    public void setBlackIdList(List<Integer> blackIdList) {
        this.blackIdList = blackIdList;
    }

    /**
     * Null when the message carries no member details.
     */
    public List<GroupMemberVo> getGroupMemberVoList() {
        return groupMemberVoList;
    }

    public void setGroupMemberVoList(List<GroupMemberVo> groupMemberVoList) {
        this.groupMemberVoList = groupMemberVoList;
    }

    /**
     * Null when the message carries no blacklist details.
     */
    public List<GroupBlackVo> getGroupBlackVoList() {
        return groupBlackVoList;
    }

    public void setGroupBlackVoList(List<GroupBlackVo> groupBlackVoList) {
        this.groupBlackVoList = groupBlackVoList;
    }
}

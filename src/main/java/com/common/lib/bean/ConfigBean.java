/*
 * Carries app configuration values as a plain bean with no persistence annotations and no logic:
 * version strings, a download address, a resource base URI, an IM server and a list of
 * per-VIP-level limits. The outer class holds the list, and each VipLevelVoListDTO entry holds the
 * counts for one vipLevel value.
 */
package com.common.lib.bean;

import java.util.List;

public class ConfigBean {

    /**
     * appAvailableVersion and appNewVersion are kept as Strings, so any comparison between
     * versions happens outside this class.
     */
    private String appAvailableVersion;
    private String appDownloadUrl;
    private String appNewVersion;
    private String fileResourceUri;
    /**
     * An int rather than a boolean; this class interprets no value of it, and 0 is what an unset
     * field holds.
     */
    private int forcedUpdate;
    private int hearBeatMode;
    private String imServer;
    /**
     * Null until setVipLevelVoList is called; the setter keeps the caller's list by reference, and
     * the getter returns it without copying.
     */
    private List<VipLevelVoListDTO> vipLevelVoList;

    public String getAppAvailableVersion() {
        return appAvailableVersion;
    }

    public void setAppAvailableVersion(String appAvailableVersion) {
        this.appAvailableVersion = appAvailableVersion;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public String getAppNewVersion() {
        return appNewVersion;
    }

    public void setAppNewVersion(String appNewVersion) {
        this.appNewVersion = appNewVersion;
    }

    public String getFileResourceUri() {
        return fileResourceUri;
    }

    public void setFileResourceUri(String fileResourceUri) {
        this.fileResourceUri = fileResourceUri;
    }

    public int getForcedUpdate() {
        return forcedUpdate;
    }

    public void setForcedUpdate(int forcedUpdate) {
        this.forcedUpdate = forcedUpdate;
    }

    public int getHearBeatMode() {
        return hearBeatMode;
    }

    public void setHearBeatMode(int hearBeatMode) {
        this.hearBeatMode = hearBeatMode;
    }

    public String getImServer() {
        return imServer;
    }

    public void setImServer(String imServer) {
        this.imServer = imServer;
    }

    public List<VipLevelVoListDTO> getVipLevelVoList() {
        return vipLevelVoList;
    }

    public void setVipLevelVoList(List<VipLevelVoListDTO> vipLevelVoList) {
        this.vipLevelVoList = vipLevelVoList;
    }

    /**
     * Static, so entries hold no reference to an enclosing ConfigBean and can be created on their
     * own.
     */
    public static class VipLevelVoListDTO {

        /**
         * All limits are ints that default to 0; an entry has no link to its position in the list,
         * and only its own vipLevel field says which level it applies to.
         */
        private int blackCount;
        private int createGroupCount;
        private int friendCount;
        private int groupMemberCount;
        private int maxDistance;
        private int vipLevel;

        public int getBlackCount() {
            return blackCount;
        }

        public void setBlackCount(int blackCount) {
            this.blackCount = blackCount;
        }

        public int getCreateGroupCount() {
            return createGroupCount;
        }

        public void setCreateGroupCount(int createGroupCount) {
            this.createGroupCount = createGroupCount;
        }

        public int getFriendCount() {
            return friendCount;
        }

        public void setFriendCount(int friendCount) {
            this.friendCount = friendCount;
        }

        public int getGroupMemberCount() {
            return groupMemberCount;
        }

        public void setGroupMemberCount(int groupMemberCount) {
            this.groupMemberCount = groupMemberCount;
        }

        public int getMaxDistance() {
            return maxDistance;
        }

        public void setMaxDistance(int maxDistance) {
            this.maxDistance = maxDistance;
        }

        public int getVipLevel() {
            return vipLevel;
        }

        public void setVipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
        }
    }
}

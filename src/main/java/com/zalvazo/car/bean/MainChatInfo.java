/*
 * Summary of one conversation: last message type, text and date, a read flag, and two nested
 * profiles, MeEntity and OtherEntity, for its two sides. MeEntity keeps only code, friend flag,
 * star level and user type, while OtherEntity adds head image and user name. Accessors store and
 * return fields unchanged.
 */
package com.zalvazo.car.bean;

public class MainChatInfo {
    private String msgType;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    /**
     * context and createDate are strings; no date parsing happens here.
     */
    private String context;
    private String createDate;
    /**
     * me and other stay null until set, so their getters may return null.
     */
    private MeEntity me;
    private OtherEntity other;
    /**
     * read defaults to false until setRead is called.
     */
    private boolean read;

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setMe(MeEntity me) {
        this.me = me;
    }

    public void setOther(OtherEntity other) {
        this.other = other;
    }

    public String getContext() {
        return context;
    }

    public String getCreateDate() {
        return createDate;
    }

    public MeEntity getMe() {
        return me;
    }

    public OtherEntity getOther() {
        return other;
    }

    /**
     * Holds no head image or name, unlike OtherEntity; code, friend, starLevel and userType are
     * its only fields.
     */
    public static class MeEntity {
        private String code;
        private boolean friend;
        /**
         * Defaults to 0; any int is accepted.
         */
        private int starLevel;
        private String userType;

        public void setCode(String code) {
            this.code = code;
        }

        public void setFriend(boolean friend) {
            this.friend = friend;
        }

        public void setStarLevel(int starLevel) {
            this.starLevel = starLevel;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getCode() {
            return code;
        }

        public boolean isFriend() {
            return friend;
        }

        public int getStarLevel() {
            return starLevel;
        }

        public String getUserType() {
            return userType;
        }
    }

    /**
     * Same four fields as MeEntity plus headImg and userName; the classes share no type, so a
     * value cannot be moved between them without copying field by field.
     */
    public static class OtherEntity {
        private String code;
        private boolean friend;
        private String headImg;
        /**
         * starLevel defaults to 0 and friend to false until set.
         */
        private int starLevel;
        private String userName;
        private String userType;

        public void setCode(String code) {
            this.code = code;
        }

        public void setFriend(boolean friend) {
            this.friend = friend;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setStarLevel(int starLevel) {
            this.starLevel = starLevel;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getCode() {
            return code;
        }

        public boolean isFriend() {
            return friend;
        }

        public String getHeadImg() {
            return headImg;
        }

        public int getStarLevel() {
            return starLevel;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserType() {
            return userType;
        }
    }
}

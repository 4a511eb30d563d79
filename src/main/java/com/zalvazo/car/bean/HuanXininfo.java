/*
 * Message record: text, creation date, extra data, id, type and unix time strings, plus a sender
 * and a recipient described by two nested static classes. FromUserEntity and ToUserEntity have the
 * same fields and accessors but are separate types, so one cannot be assigned to the other and any
 * change must be made in both. Every accessor only stores or returns its field.
 */
package com.zalvazo.car.bean;

public class HuanXininfo {
    /**
     * Stored as an opaque string; nothing in this class reads it according to msgType.
     */
    private String context;
    /**
     * createDate and unixTime are both strings, so no conversion or consistency check links them.
     */
    private String createDate;
    /**
     * ext is an opaque string; any structure inside it is not parsed by this class.
     */
    private String ext;
    /**
     * fromUser and toUser stay null until set; getters then return null, so callers must check
     * before reading nested fields.
     */
    private FromUserEntity fromUser;
    private String id;
    private String msgType;

    public void setContext(String context) {
        this.context = context;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setFromUser(FromUserEntity fromUser) {
        this.fromUser = fromUser;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * msgType is free text; this class defines no set of allowed values.
     */
    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    /**
     * toUser and unixTime are declared further down, which Java allows since fields resolve
     * regardless of position.
     */
    public void setToUser(ToUserEntity toUser) {
        this.toUser = toUser;
    }

    /**
     * Stores the value as given; nothing checks that it is numeric.
     */
    public void setUnixTime(String unixTime) {
        this.unixTime = unixTime;
    }

    private ToUserEntity toUser;
    private String unixTime;

    public String getContext() {
        return context;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getExt() {
        return ext;
    }

    public FromUserEntity getFromUser() {
        return fromUser;
    }

    public String getId() {
        return id;
    }

    public String getMsgType() {
        return msgType;
    }

    public ToUserEntity getToUser() {
        return toUser;
    }

    public String getUnixTime() {
        return unixTime;
    }

    /**
     * Sender-side profile with string fields, a boolean friend flag and an int starLevel; its
     * accessors only store and return.
     */
    public static class FromUserEntity {
        private String code;
        private String easemobId;
        private String firstPY;
        /**
         * Defaults to false and is read through isFriend, the bean naming for boolean getters.
         */
        private boolean friend;
        private String headImg;
        private String introduction;
        private String mobile;
        private String password;

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * easemobId is stored as given and kept separate from code; neither is checked for
         * uniqueness.
         */
        public void setEasemobId(String easemobId) {
            this.easemobId = easemobId;
        }

        public void setFirstPY(String firstPY) {
            this.firstPY = firstPY;
        }

        public void setFriend(boolean friend) {
            this.friend = friend;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setSex(String sex) {
            this.sex = sex;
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

        /**
         * These four fields are declared after the setters that assign them, which Java allows.
         */
        private String sex;
        /**
         * Defaults to 0; no range is enforced.
         */
        private int starLevel;
        private String userName;
        private String userType;

        public String getCode() {
            return code;
        }

        public String getEasemobId() {
            return easemobId;
        }

        public String getFirstPY() {
            return firstPY;
        }

        /**
         * Returns the stored flag, false when never set.
         */
        public boolean isFriend() {
            return friend;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPassword() {
            return password;
        }

        public String getSex() {
            return sex;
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

    /**
     * Recipient-side copy of FromUserEntity with identical fields and accessors; keep the two in
     * step, since nothing shared between them enforces it.
     */
    public static class ToUserEntity {
        private String code;
        private String easemobId;
        private String firstPY;
        /**
         * Defaults to false until setFriend is called.
         */
        private boolean friend;
        private String headImg;
        private String introduction;
        private String mobile;
        private String password;

        public void setCode(String code) {
            this.code = code;
        }

        public void setEasemobId(String easemobId) {
            this.easemobId = easemobId;
        }

        public void setFirstPY(String firstPY) {
            this.firstPY = firstPY;
        }

        public void setFriend(boolean friend) {
            this.friend = friend;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setSex(String sex) {
            this.sex = sex;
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

        /**
         * Declared after the setters, as in FromUserEntity.
         */
        private String sex;
        /**
         * Defaults to 0; any int is accepted.
         */
        private int starLevel;
        private String userName;
        private String userType;

        public String getCode() {
            return code;
        }

        public String getEasemobId() {
            return easemobId;
        }

        public String getFirstPY() {
            return firstPY;
        }

        /**
         * Same default of false as the sender's flag.
         */
        public boolean isFriend() {
            return friend;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPassword() {
            return password;
        }

        public String getSex() {
            return sex;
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

/*
 * Holds a response with a status code, a message and an optional Data payload. Both classes
 * implement Serializable, so a whole UpdateBean, payload included, can be serialized. The classes
 * hold no logic beyond getters and setters. Unset object fields stay null and unset numbers stay
 * 0.
 */
package com.ralrotix.lotterycat.main.my;

import java.io.Serializable;

public class UpdateBean implements Serializable {

    /**
     * Stored as received; nothing in this class checks it or ties it to msg or info.
     */
    private int code;
    /**
     * Nested payload; stays null when no info was set, so callers must check it before reading
     * fields.
     */
    private Data info;
    private String msg;

    public int getCode() {
        return code;
    }

    public Data getInfo() {
        return info;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(Data info) {
        this.info = info;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Payload record; it must stay Serializable for the enclosing bean to serialize with a
     * non-null info.
     */
    public static class Data implements Serializable {

        private String content;
        private String createdBy;
        /**
         * Kept as long, since int would overflow for large numeric values such as millisecond
         * times.
         */
        private long createdTime;
        private int deleted;
        /**
         * The three generic fields mix one int and two Strings; they are passed through unchanged.
         */
        private int field1;
        private String field2;
        private String field3;
        private int id;
        /**
         * This and the next flag are stored as plain ints, so any integer is accepted and no
         * boolean meaning is enforced here.
         */
        private int isForce;
        private int isLastest;
        private int revision;
        private String title;
        private String updatedBy;
        private long updatedTime;
        private String url;
        private String versionName;
        /**
         * Numeric companion to versionName; the two are set separately and not kept consistent by
         * this class.
         */
        private int versionNm;

        public String getContent() {
            return content;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public int getDeleted() {
            return deleted;
        }

        public int getField1() {
            return field1;
        }

        public String getField2() {
            return field2;
        }

        public String getField3() {
            return field3;
        }

        public int getId() {
            return id;
        }

        public int getIsForce() {
            return isForce;
        }

        public int getIsLastest() {
            return isLastest;
        }

        public int getRevision() {
            return revision;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdatedBy() {
            return updatedBy;
        }

        public long getUpdatedTime() {
            return updatedTime;
        }

        public String getUrl() {
            return url;
        }

        public String getVersionName() {
            return versionName;
        }

        public int getVersionNm() {
            return versionNm;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreatedBy(String createdBy) {
            this.createdBy = createdBy;
        }

        public void setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
        }

        public void setField1(int field1) {
            this.field1 = field1;
        }

        public void setField2(String field2) {
            this.field2 = field2;
        }

        public void setField3(String field3) {
            this.field3 = field3;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsForce(int isForce) {
            this.isForce = isForce;
        }

        public void setIsLastest(int isLastest) {
            this.isLastest = isLastest;
        }

        public void setRevision(int revision) {
            this.revision = revision;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpdatedBy(String updatedBy) {
            this.updatedBy = updatedBy;
        }

        public void setUpdatedTime(long updatedTime) {
            this.updatedTime = updatedTime;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setVersionNm(int versionNm) {
            this.versionNm = versionNm;
        }
    }
}

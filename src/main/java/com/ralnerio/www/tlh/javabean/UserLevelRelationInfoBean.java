/*
 * Holds one server answer about the user's level: an int code beside a nested DataBean. Every
 * field is read and written only through its paired getter and setter, and no method computes or
 * checks anything. A value that was never set keeps its Java default, null for the strings and 0
 * for the ints. Callers reach the payload through getData, which is null until something sets it.
 */
package com.ralnerio.www.tlh.javabean;

/** The user's relation ids, rates and live grade. */
public class UserLevelRelationInfoBean {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    /**
     * Payload of the answer. The rate fields ratio, sRatio and liveRate are strings, so any
     * arithmetic on them needs parsing first. The flags isHide, isNew, pageType and liveGradid are
     * plain ints that read 0 when unset.
     */
    public static class DataBean {
        private String tbRelationID;
        private String jdRelationID;
        private String pddRelationID;
        private String ratio;
        private String sRatio;
        private int isHide;
        private int isNew;
        private String defaultCode;
        private int pageType;
        private int liveGradid;
        private String liveRate;
        private String liveGradName;

        public String getTbRelationID() { return tbRelationID; }
        public void setTbRelationID(String tbRelationID) { this.tbRelationID = tbRelationID; }
        public String getJdRelationID() { return jdRelationID; }
        public void setJdRelationID(String jdRelationID) { this.jdRelationID = jdRelationID; }
        public String getPddRelationID() { return pddRelationID; }
        public void setPddRelationID(String pddRelationID) { this.pddRelationID = pddRelationID; }
        public String getRatio() { return ratio; }
        public void setRatio(String ratio) { this.ratio = ratio; }
        /**
         * The accessors for sRatio capitalise the s, as getSRatio and setSRatio, so anything that
         * matches properties by accessor name sees that spelling.
         */
        public String getSRatio() { return sRatio; }
        public void setSRatio(String sRatio) { this.sRatio = sRatio; }
        public int getIsHide() { return isHide; }
        public void setIsHide(int isHide) { this.isHide = isHide; }
        public int getIsNew() { return isNew; }
        public void setIsNew(int isNew) { this.isNew = isNew; }
        public String getDefaultCode() { return defaultCode; }
        public void setDefaultCode(String defaultCode) { this.defaultCode = defaultCode; }
        public int getPageType() { return pageType; }
        public void setPageType(int pageType) { this.pageType = pageType; }
        public int getLiveGradid() { return liveGradid; }
        public void setLiveGradid(int liveGradid) { this.liveGradid = liveGradid; }
        public String getLiveRate() { return liveRate; }
        public void setLiveRate(String liveRate) { this.liveRate = liveRate; }
        public String getLiveGradName() { return liveGradName; }
        public void setLiveGradName(String liveGradName) { this.liveGradName = liveGradName; }
    }
}

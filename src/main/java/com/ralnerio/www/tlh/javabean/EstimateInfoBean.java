/*
 * Holds a server reply as code, msg and data. Data groups today's and yesterday's estimate with an
 * order count, plus month-level estimate and settlement figures for this month and last month.
 */
package com.ralnerio.www.tlh.javabean;

/** A platform's six figures; money in yuan. */
public class EstimateInfoBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    /**
     * Two nested objects followed by four flat strings; every figure is text, so callers must
     * parse it before doing arithmetic.
     */
    public static class DataBean {
        private TodayEstimateBean todayEstimate;
        private YesterdayEstimateBean yesterdayEstimate;
        /**
         * Settlement and estimate come in pairs, one for this month and one for last month.
         */
        private String monthSettlement;
        private String monthEstimate;
        private String lastMonthEstimate;
        private String lastMonthSettlement;

        /**
         * Each field has a matching getter and setter, the shape that bean-binding JSON libraries
         * such as fastjson use to fill fields by key name.
         */
        public TodayEstimateBean getTodayEstimate() { return todayEstimate; }
        public void setTodayEstimate(TodayEstimateBean todayEstimate) { this.todayEstimate = todayEstimate; }
        public YesterdayEstimateBean getYesterdayEstimate() { return yesterdayEstimate; }
        public void setYesterdayEstimate(YesterdayEstimateBean yesterdayEstimate) { this.yesterdayEstimate = yesterdayEstimate; }
        public String getMonthSettlement() { return monthSettlement; }
        public void setMonthSettlement(String monthSettlement) { this.monthSettlement = monthSettlement; }
        public String getMonthEstimate() { return monthEstimate; }
        public void setMonthEstimate(String monthEstimate) { this.monthEstimate = monthEstimate; }
        public String getLastMonthEstimate() { return lastMonthEstimate; }
        public void setLastMonthEstimate(String lastMonthEstimate) { this.lastMonthEstimate = lastMonthEstimate; }
        public String getLastMonthSettlement() { return lastMonthSettlement; }
        public void setLastMonthSettlement(String lastMonthSettlement) { this.lastMonthSettlement = lastMonthSettlement; }

        public static class TodayEstimateBean {
            private String estimate;
            /**
             * orderNum is a String too, not an int.
             */
            private String orderNum;

            public String getEstimate() { return estimate; }
            public void setEstimate(String estimate) { this.estimate = estimate; }
            public String getOrderNum() { return orderNum; }
            public void setOrderNum(String orderNum) { this.orderNum = orderNum; }
        }

        /**
         * Adds nothing, so yesterday carries exactly the estimate and orderNum fields of today
         * through the inherited accessors.
         */
        public static class YesterdayEstimateBean extends TodayEstimateBean {
        }
    }
}

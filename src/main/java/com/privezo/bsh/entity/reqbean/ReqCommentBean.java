/*
 * Serializable request holding an order id and a list of per-item entries, each with an order item
 * id, review text and score.
 */
package com.privezo.bsh.entity.reqbean;

import java.io.Serializable;
import java.util.List;

public class ReqCommentBean implements Serializable {
    private int orderId;
    private List<ReviewEntryListBean> reviewEntryList;
    public void setOrderId(int orderId) { this.orderId = orderId; }
    /**
     * The list can be read back, unlike orderId.
     */
    public List<ReviewEntryListBean> getReviewEntryList() { return reviewEntryList; }
    public void setReviewEntryList(List<ReviewEntryListBean> reviewEntryList) { this.reviewEntryList = reviewEntryList; }

    /**
     * One entry per order item; orderItemId can be set but not read, while the text and score also
     * have getters.
     */
    public static class ReviewEntryListBean implements Serializable {
        private int orderItemId;
        private String reviewContent;
        private int reviewScore;
        public void setOrderItemId(int orderItemId) { this.orderItemId = orderItemId; }
        public String getReviewContent() { return reviewContent; }
        public void setReviewContent(String reviewContent) { this.reviewContent = reviewContent; }
        public int getReviewScore() { return reviewScore; }
        public void setReviewScore(int reviewScore) { this.reviewScore = reviewScore; }
    }
}

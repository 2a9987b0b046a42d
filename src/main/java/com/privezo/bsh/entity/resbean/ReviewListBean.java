/*
 * Holds a list of reviews inside a code-and-message envelope; each has a reviewer nickname, avatar
 * URL, integer score, content, creation date, product name and thumbnail.
 */
package com.privezo.bsh.entity.resbean;

import java.io.Serializable;
import java.util.List;

public class ReviewListBean implements Serializable {
    private int code;
    private String msg;
    private List<DataBean> data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean implements Serializable {
        private int id;
        private String nickname;
        private String headImgUrl;
        /**
         * score is an int with no range checked here, and it is zero when unset.
         */
        private int score;
        private String content;
        /**
         * createdDate is text, so sorting by it follows date order only if the format sorts
         * lexically.
         */
        private String createdDate;
        private String productName;
        private String thumbnail;
        public int getId() { return id; }
        public String getNickname() { return nickname; }
        public String getHeadImgUrl() { return headImgUrl; }
        public int getScore() { return score; }
        public String getContent() { return content; }
        public String getCreatedDate() { return createdDate; }
        public String getProductName() { return productName; }
        public String getThumbnail() { return thumbnail; }
    }
}

/*
 * Wraps FaqItem, the id and title of one bot question.
 */
package com.belvenex.appnew.fiveonehl.bean.response;

/**
 * The customer-service bot's questions.
 */
public class FaqBean {

    public static class FaqItem {
        public String id;
        public String title;
    }
}

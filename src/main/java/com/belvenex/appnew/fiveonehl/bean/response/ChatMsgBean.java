package com.belvenex.appnew.fiveonehl.bean.response;

import java.util.List;

/**
 * The customer-service conversation.
 */
public class ChatMsgBean {

    public List<MessageBean> list;

    /**
     * is_my "y" for the user's own messages; type "text", "image", "920" (the bot's FAQ list in
     * faqBean) or "921" (a system notice).
     */
    public static class MessageBean {
        public String is_my;
        public String type;
        public String content;
        public String time_label;
        public String head_img;
        public List<FaqBean.FaqItem> faqBean;
    }
}

package com.belvenex.appnew.fiveonehl.bean.response;

/**
 * One chat message: who sent it (user_code), "text" or an image (msg_type), its text or image URL.
 */
public class ChatMessageBean {

    private String user_code;
    private String user_avatar;
    private String msg_type;
    private String msg_content;
    private String time;

    public String getUser_code() {
        return user_code;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public String getTime() {
        return time;
    }
}

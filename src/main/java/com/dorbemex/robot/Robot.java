package com.dorbemex.robot;

/**
 * 聊天机器人接口
 */
public interface Robot {

    /**
     * 根据消息内容给出相应回复
     */
    public String talk(String msg);
}

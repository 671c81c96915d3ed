/*
 * Handles the two control phrases that mute or unmute the bot. It keeps the resulting on/off flag
 * for RobotCenter to read through enableTalk. Each phrase has a reply for both the already-set and
 * the changed case.
 */
package com.dorbemex.robot;

/**
 * 主控制台的回复
 */
public class ControllerRobot implements Robot {

    private boolean mEnableTalk = true;

    public boolean enableTalk() {
        return mEnableTalk;
    }

    @Override
    public String talk(String msg) {
        String retMsg = null;
        if (msg.equals("不要说话")) {
            if (mEnableTalk) {
                mEnableTalk = false;
                retMsg = "我闭嘴,我不说话了呀";
            } else {
                retMsg = "我已经闭嘴了,没说过话";
            }
        } else if (msg.equals("可以说话了")) {
            if (!mEnableTalk) {
                mEnableTalk = true;
                retMsg = "哈哈,我可以说话了,想和我聊什么呢？";
            } else {
                retMsg = "你想和我说点什么？";
            }
        }
        // Null for any other message, which tells RobotCenter the message was not a command.
        return retMsg;
    }

}

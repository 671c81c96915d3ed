/*
 * Checks the replies of RobotCenter.talk. A greeting is echoed, and a date question gives today's
 * date in China. A who-are-you question contains ROBOT_NAME, and a weather question returns
 * several lines with no {br}. An unknown message gets a fixed refusal, and two control phrases
 * silence and wake the robot.
 */
package com.dorbemex.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.Test;

/**
 * Runs against the Turing and Qingyun stand-ins.
 */
public class RobotCenterTest {

    private final RobotCenter mCenter = new RobotCenter();

    @Test
    public void turingAnswersGreetingsAndTheDate() {
        assertTrue(mCenter.talk("你好").contains("你好"));
        // Taken in Asia/Shanghai so that the expected day stays right when the test machine runs
        // in another zone.
        String today = ZonedDateTime.now(ZoneId.of("Asia/Shanghai")).format(DateTimeFormatter.ofPattern("yyyy年M月d日"));
        assertTrue(mCenter.talk("今天几号").contains(today));
    }

    @Test
    public void qingyunAnswersWhatTuringDoesNotWithNameAndLineBreaksReplaced() {
        String who = mCenter.talk("你是谁?");
        assertTrue(who, who.contains(RobotCenter.ROBOT_NAME));
        assertFalse(who, who.contains("菲菲"));
        String weather = mCenter.talk("北京天气");
        assertTrue(weather, weather.startsWith("[北京]") && weather.split("\n").length > 1);
        assertFalse(weather, weather.contains("{br}"));
    }

    @Test
    public void unknownMessageGetsTheFixedReply() {
        assertEquals("机器人今天休息,不见客", mCenter.talk("紫色的长颈鹿会飞吗"));
    }

    @Test
    public void controlCommandsSilenceAndWakeTheRobot() {
        assertEquals("你想和我说点什么？", mCenter.talk("可以说话了"));
        assertEquals("我闭嘴,我不说话了呀", mCenter.talk("不要说话"));
        assertEquals("我已经闭嘴了,没说过话", mCenter.talk("不要说话"));
        // While silenced, talk gives null, and each control phrase answers differently depending
        // on the current state.
        assertNull(mCenter.talk("你好"));
        assertEquals("哈哈,我可以说话了,想和我聊什么呢？", mCenter.talk("可以说话了"));
        assertTrue(mCenter.talk("你好").contains("你好"));
    }
}

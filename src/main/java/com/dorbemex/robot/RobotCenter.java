/*
 * Combines the controller with a chain of chat robots behind the single Robot interface. Each
 * message first goes to ControllerRobot, whose mute flag persists across calls. When talking is
 * allowed and the message is not a command, TuringRobot is asked first and then QingyunRobot, and
 * the first non-empty reply wins. That reply is then rebranded by replacing several bot names with
 * ROBOT_NAME and removing certain strings.
 */
package com.dorbemex.robot;

import com.dorbemex.log.Log;
import com.dorbemex.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RobotCenter implements Robot {

    public static final String TAG = RobotCenter.class.getSimpleName();

    public static final String ROBOT_NAME = "机器人";

    // 依次用于回答的机器人
    private List<Robot> mRobots = new ArrayList<Robot>();

    // 是否允许交谈
    private ControllerRobot mControllerRobot = new ControllerRobot();

    public RobotCenter() {
        mRobots.add(new TuringRobot());
        mRobots.add(new QingyunRobot());
    }

    @Override
    public String talk(String msg) {
        String result = mControllerRobot.talk(msg);
        // A command reply is returned as is; while muted, ordinary messages get null since the
        // robots are skipped.
        if (StringUtils.isEmpty(result) && mControllerRobot.enableTalk()) {
            // 遍历查询可以回答内容的机器人
            for (Robot robot : mRobots) {
                result = robot.talk(msg);
                if (!StringUtils.isEmpty(result)) {
                    break;
                }
            }
            if (StringUtils.isEmpty(result)) {
                // Returned when every robot fails, so the rebranding below never sees null.
                return "机器人今天休息,不见客";
            }
            // 处理结果, 比如字符"菲菲"替换为"机器人"
            result = result.replace("mzxing.com", "");
            result = result.replace("菲菲", ROBOT_NAME);
            result = result.replace("小Y", ROBOT_NAME);
            result = result.replace("何玲燕", ROBOT_NAME);
            result = result.replace("小宇", ROBOT_NAME);
            result = result.replace("梅州行", "");
            return result;
        }
        return result;
    }

    public static void main(String[] args) {
        RobotCenter robotCenter = new RobotCenter();
        // Sends four sample messages and logs the replies.
        Log.d(robotCenter.talk("你好"));
        Log.d(robotCenter.talk("今天几号"));
        Log.d(robotCenter.talk("你是谁?"));
        Log.d(robotCenter.talk("北京天气"));
    }

}

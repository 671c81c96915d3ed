// Stand-in for the chat robot services www.tuling123.com (Turing) and api.qingyunke.com (Qingyun):
// each answers the few kinds of message it knows, from the message and the clock (China time), and
// says it has no answer to anything else.

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class RobotServices {

    private static final ZoneId CHINA = ZoneId.of("Asia/Shanghai");

    private static final String[] GREETINGS = {"你好", "您好", "hello", "hi", "嗨", "早上好", "晚上好"};

    private static final Pattern CITY_WEATHER = Pattern.compile("^\\s*(\\S{2,8}?)(?:的)?天气\\s*$");

    private static final String[] CONDITIONS = {"晴", "多云", "阴", "小雨", "阵雨", "小雪"};

    /** GET /openapi/api?key=...&info=...: code 100000 and "text" when it knows the message. */
    static void turing(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/openapi/api")) {
            StandInServer.send(exchange, 404, "text/plain", "not found");
            return;
        }
        Map<String, String> query = StandInServer.query(exchange, StandardCharsets.UTF_8);
        String info = query.getOrDefault("info", "").trim();
        if (query.getOrDefault("key", "").isEmpty()) {
            StandInServer.sendJson(exchange, "{\"code\":40001,\"text\":\"key missing\"}");
            return;
        }
        String text = null;
        ZonedDateTime now = ZonedDateTime.now(CHINA);
        if (info.contains("几号") || info.contains("日期")) {
            text = "今天是" + now.format(DateTimeFormatter.ofPattern("yyyy年M月d日"));
        } else if (info.contains("几点") || info.contains("时间")) {
            text = "现在是" + now.format(DateTimeFormatter.ofPattern("H点m分"));
        } else if (info.contains("星期") || info.contains("周几")) {
            text = "今天是" + now.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.CHINA);
        } else {
            for (String greeting : GREETINGS) {
                if (info.equalsIgnoreCase(greeting)) {
                    String part = now.getHour() < 12 ? "上午" : now.getHour() < 18 ? "下午" : "晚上";
                    text = info + "! " + part + "好, 很高兴和你聊天";
                }
            }
        }
        if (text == null) {
            StandInServer.sendJson(exchange, "{\"code\":40002,\"text\":\"不明白\"}");
        } else {
            StandInServer.sendJson(exchange, "{\"code\":100000,\"text\":" + StandInServer.quote(text) + "}");
        }
    }

    /**
     * GET /api.php?key=free&appid=0&msg=...: result 0 and "content" (lines joined by {br}) for
     * who-are-you and city weather questions. The message comes UTF-8 encoded with its + and /
     * encoded twice, so after the query is decoded those two are decoded once more.
     */
    static void qingyun(HttpExchange exchange) throws IOException {
        Map<String, String> query = StandInServer.query(exchange, StandardCharsets.UTF_8);
        String msg = query.getOrDefault("msg", "").replace("%2B", "+").replace("%2F", "/").trim();
        String content = null;
        Matcher matcher = CITY_WEATHER.matcher(msg);
        if (!"free".equals(query.get("key")) || !exchange.getRequestURI().getPath().equals("/api.php")) {
            StandInServer.send(exchange, 403, "text/plain", "key=free on /api.php only");
            return;
        }
        if (msg.contains("你是谁") || msg.contains("你叫什么")) {
            content = "我是菲菲, 现在是" + ZonedDateTime.now(CHINA).format(DateTimeFormatter.ofPattern("H点m分"))
                    + ", 你问的是\"" + msg + "\"";
        } else if (matcher.matches()) {
            content = weather(matcher.group(1));
        }
        if (content == null) {
            StandInServer.sendJson(exchange, "{\"result\":1,\"content\":\"菲菲不明白你的意思\"}");
        } else {
            StandInServer.sendJson(exchange, "{\"result\":0,\"content\":" + StandInServer.quote(content) + "}");
        }
    }

    /** Three days of weather for the city, chosen from the city's name and the date. */
    private static String weather(String city) {
        ZonedDateTime day = ZonedDateTime.now(CHINA);
        StringBuilder out = new StringBuilder("[" + city + "]天气");
        for (int i = 0; i < 3; i++, day = day.plusDays(1)) {
            int seed = Math.abs((city + day.toLocalDate()).hashCode());
            int low = seed % 15 - 5;
            out.append("{br}").append(day.format(DateTimeFormatter.ofPattern("M月d日"))).append(' ')
                    .append(CONDITIONS[seed % CONDITIONS.length]).append(' ')
                    .append(low).append("℃~").append(low + 4 + seed % 7).append('℃');
        }
        return out.toString();
    }
}

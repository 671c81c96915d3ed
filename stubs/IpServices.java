// Stand-in for the external IP services 200019.ip138.com, ip.qq.com and ip.taobao.com: each names
// the caller's address, read off the connection.

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

class IpServices {

    /** GET /: an HTML page naming the caller's address. */
    static void page(HttpExchange exchange) throws IOException {
        String html = "<html><head><title>IP</title></head><body><p>您的IP地址是：[" + StandInServer.caller(exchange)
                + "] 来自：本机</p></body></html>";
        StandInServer.send(exchange, 200, "text/html", html);
    }

    /** POST /service/getIpInfo2.php with the form ip=myip (the caller) or ip=an address. */
    static void taobao(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())
                || !exchange.getRequestURI().getPath().equals("/service/getIpInfo2.php")) {
            StandInServer.send(exchange, 404, "text/plain", "not found");
            return;
        }
        String body = new String(StandInServer.body(exchange), StandardCharsets.UTF_8);
        Map<String, String> form = StandInServer.params(body, StandardCharsets.UTF_8);
        String ip = form.get("ip");
        if (ip == null || ip.isEmpty()) {
            StandInServer.sendJson(exchange, "{\"code\":1,\"msg\":\"no ip\"}");
            return;
        }
        if (ip.equals("myip")) {
            ip = StandInServer.caller(exchange);
        }
        StandInServer.sendJson(exchange, "{\"code\":0,\"data\":{\"ip\":" + StandInServer.quote(ip) + "}}");
    }
}

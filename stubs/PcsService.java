// Stand-in for the cloud storage pcs.baidu.com (https): /rest/2.0/pcs/file with method=upload
// stores the multipart part "uploaded" under path in stubs/storage, and method=add_task answers a
// task id at once and then fetches source_url into save_path in the background (hosts resolve
// through stubs/hosts, so only a stand-in address can be fetched; a failure is logged).

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

class PcsService {

    private static final Path STORAGE = Path.of("stubs", "storage").toAbsolutePath();

    private static final AtomicLong sTaskId = new AtomicLong(System.currentTimeMillis());

    static void file(HttpExchange exchange) throws IOException {
        Map<String, String> query = StandInServer.query(exchange, StandardCharsets.UTF_8);
        String method = query.getOrDefault("method", "");
        if (!exchange.getRequestURI().getPath().equals("/rest/2.0/pcs/file") || !"POST".equals(exchange.getRequestMethod())) {
            StandInServer.send(exchange, 404, "text/plain", "not found");
        } else if (query.getOrDefault("access_token", "").isEmpty()) {
            error(exchange, 110, "Access token invalid or no longer valid");
        } else if (method.equals("upload")) {
            upload(exchange, query.get("path"));
        } else if (method.equals("add_task")) {
            addTask(exchange, query.get("save_path"), query.get("source_url"));
        } else {
            error(exchange, 31023, "param error: method");
        }
    }

    private static void upload(HttpExchange exchange, String path) throws IOException {
        Path target = storagePath(path);
        byte[] data = part(exchange, "uploaded");
        if (target == null) {
            error(exchange, 31023, "param error: path");
        } else if (data == null || data.length == 0) {
            error(exchange, 31061, "file is empty or missing");
        } else {
            Files.createDirectories(target.getParent());
            Files.write(target, data);
            StandInServer.sendJson(exchange, "{\"path\":" + StandInServer.quote(path) + ",\"size\":" + data.length
                    + ",\"md5\":\"" + StandInServer.digest("MD5", data) + "\",\"ctime\":" + System.currentTimeMillis() / 1000 + "}");
        }
    }

    private static void addTask(HttpExchange exchange, String savePath, String sourceUrl) throws IOException {
        Path target = storagePath(savePath);
        if (target == null || sourceUrl == null || sourceUrl.isEmpty()) {
            error(exchange, 31023, "param error: save_path or source_url");
            return;
        }
        long taskId = sTaskId.incrementAndGet();
        StandInServer.sendJson(exchange, "{\"task_id\":" + taskId + ",\"request_id\":" + taskId + "}");
        new Thread(() -> {
            try (InputStream in = new URL(sourceUrl).openStream()) {
                byte[] data = in.readAllBytes();
                Files.createDirectories(target.getParent());
                Files.write(target, data);
                System.out.println("task " + taskId + " saved " + data.length + " bytes to " + savePath);
            } catch (IOException e) {
                System.out.println("task " + taskId + " failed: " + e);
            }
        }).start();
    }

    /** Where a cloud path is kept, or null when it is missing or leads out of the storage folder. */
    private static Path storagePath(String path) {
        if (path == null || !path.startsWith("/") || path.endsWith("/")) {
            return null;
        }
        Path target = STORAGE.resolve(path.substring(1)).normalize();
        return target.startsWith(STORAGE) ? target : null;
    }

    /** The bytes of the multipart/form-data part of that name, or null when there is none. */
    private static byte[] part(HttpExchange exchange, String name) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || at < 0) {
            return null;
        }
        byte[] boundary = ("\r\n--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        // a CRLF in front lets the first boundary be found like the others
        byte[] body = concat("\r\n".getBytes(StandardCharsets.ISO_8859_1), StandInServer.body(exchange));
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int end = indexOf(body, boundary, start + boundary.length);
            if (headersEnd < 0 || end < 0) {
                return null;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            if (headers.contains("name=\"" + name + "\"")) {
                byte[] data = new byte[end - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, data, 0, data.length);
                return data;
            }
            start = end;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] sought, int from) {
        outer:
        for (int i = from; i <= data.length - sought.length; i++) {
            for (int j = 0; j < sought.length; j++) {
                if (data[i + j] != sought[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] concat(byte[] first, byte[] second) {
        byte[] out = new byte[first.length + second.length];
        System.arraycopy(first, 0, out, 0, first.length);
        System.arraycopy(second, 0, out, first.length, second.length);
        return out;
    }

    private static void error(HttpExchange exchange, int code, String message) throws IOException {
        StandInServer.send(exchange, 400, "application/json",
                "{\"error_code\":" + code + ",\"error_msg\":" + StandInServer.quote(message) + "}");
    }
}

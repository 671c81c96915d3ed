// Stand-in for the image text recognition apis.baidu.com (/apistore/idlocr/requestOcr): the
// recognition itself is handed to Debian's tesseract (chi_sim+eng), and its lines come back as
// retData entries with their rectangles.

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

class OcrService {

    /** POST /apistore/idlocr/requestOcr, a form whose image field is base64 with its + unencoded. */
    static void requestOcr(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/apistore/idlocr/requestOcr")
                || !"POST".equals(exchange.getRequestMethod())) {
            StandInServer.send(exchange, 404, "text/plain", "not found");
            return;
        }
        String querySign = UUID.randomUUID().toString().replace("-", "");
        // Only a missing apikey header is refused; any value is accepted here, whereas the real
        // service rejects keys it did not issue.
        if (exchange.getRequestHeaders().getFirst("apikey") == null) {
            error(exchange, 300101, "missing apikey", querySign);
            return;
        }
        String image = "";
        for (String pair : new String(StandInServer.body(exchange), StandardCharsets.ISO_8859_1).split("&")) {
            if (pair.startsWith("image=")) {
                // a + stands for itself here; %xx escapes, if any, are decoded
                image = URLDecoder.decode(pair.substring(6).replace("+", "%2B"), StandardCharsets.UTF_8);
            }
        }
        if (image.isEmpty()) {
            error(exchange, 216630, "recognize error", querySign);
            return;
        }
        Path file = Files.createTempFile("ocr", ".img");
        try {
            Files.write(file, Base64.getMimeDecoder().decode(image));
            Process process = new ProcessBuilder("tesseract", file.toString(), "stdout", "-l", "chi_sim+eng",
                    "--psm", "6", "tsv").redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String tsv = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) {
                error(exchange, 216630, "recognize error", querySign);
                return;
            }
            StandInServer.sendJson(exchange, "{\"errNum\":0,\"errMsg\":\"success\",\"querySign\":\"" + querySign
                    + "\",\"retData\":[" + lines(tsv) + "]}");
        } catch (IllegalArgumentException e) {
            error(exchange, 216630, "image is not base64", querySign);
        } catch (InterruptedException e) {
            throw new IOException(e);
        } finally {
            Files.delete(file);
        }
    }

    /** One retData entry a line of tesseract's TSV (level 4 a line, level 5 a word). */
    private static String lines(String tsv) {
        Map<String, String> rects = new LinkedHashMap<>();
        Map<String, StringBuilder> words = new LinkedHashMap<>();
        for (String row : tsv.split("\n")) {
            String[] f = row.split("\t", -1);
            if (f.length < 12 || !f[0].matches("[45]")) {
                continue;
            }
            String line = f[2] + "." + f[3] + "." + f[4];
            if (f[0].equals("4")) {
                rects.put(line, "{\"left\":" + f[6] + ",\"top\":" + f[7] + ",\"width\":" + f[8] + ",\"height\":" + f[9] + "}");
                words.put(line, new StringBuilder());
            } else if (!f[11].isBlank()) {
                StringBuilder text = words.get(line);
                if (text.length() > 0 && spaced(text.charAt(text.length() - 1)) && spaced(f[11].charAt(0))) {
                    text.append(' ');
                }
                text.append(f[11].trim());
            }
        }
        StringBuilder out = new StringBuilder();
        words.forEach((line, text) -> {
            if (text.length() > 0) {
                out.append(out.length() == 0 ? "" : ",").append("{\"rect\":").append(rects.get(line))
                        .append(",\"word\":").append(StandInServer.quote(text.toString())).append('}');
            }
        });
        return out.toString();
    }

    /** Words are parted by a space unless a Chinese character or a colon stands beside it. */
    private static boolean spaced(char c) {
        return c != ':' && c != '：' && Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN;
    }

    private static void error(HttpExchange exchange, int errNum, String errMsg, String querySign) throws IOException {
        StandInServer.sendJson(exchange, "{\"errNum\":" + errNum + ",\"errMsg\":" + StandInServer.quote(errMsg)
                + ",\"querySign\":\"" + querySign + "\"}");
    }
}

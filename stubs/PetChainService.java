// Stand-in for the pet market pet-chain.baidu.com (https): the pets on sale of stubs/data/pets.tsv,
// sorted and paged as asked, and captcha images of a random code.

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

class PetChainService {

    private static final String[] FIELDS = {"petId", "validCode", "amount", "generation", "rareDegree", "birthType",
            "mutation", "petType", "bgColor", "desc"};

    /** The segments of each digit, top, upper right, lower right, bottom, lower left, upper left, middle. */
    private static final String[] DIGITS = {"1111110", "0110000", "1101101", "1111001", "0110011", "1011011",
            "1011111", "1110000", "1111111", "1111011"};

    private static final SecureRandom sRandom = new SecureRandom();

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"POST".equals(exchange.getRequestMethod())) {
            StandInServer.send(exchange, 405, "text/plain", "POST only");
        } else if (path.equals("/data/market/queryPetsOnSale")) {
            queryPetsOnSale(exchange, new String(StandInServer.body(exchange), StandardCharsets.UTF_8));
        } else if (path.equals("/data/captcha/gen")) {
            captcha(exchange);
        } else {
            StandInServer.send(exchange, 404, "text/plain", "not found");
        }
    }

    /** Reads pageNo, pageSize and querySortType from the JSON body. */
    private static void queryPetsOnSale(HttpExchange exchange, String body) throws IOException {
        int pageNo = Math.max(1, (int) number(body, "pageNo", 1));
        int pageSize = Math.max(1, (int) number(body, "pageSize", 10));
        List<String[]> pets = new ArrayList<>();
        for (String line : Files.readAllLines(StandInServer.DATA.resolve("pets.tsv"))) {
            if (!line.startsWith("#")) {
                pets.add(line.split("\t"));
            }
        }
        if (body.matches("(?s).*\"querySortType\"\\s*:\\s*\"AMOUNT_ASC\".*")) {
            pets.sort(Comparator.comparingDouble(pet -> Double.parseDouble(pet[2])));
        }
        StringBuilder list = new StringBuilder();
        int from = Math.min(pets.size(), (pageNo - 1) * pageSize);
        for (String[] pet : pets.subList(from, Math.min(pets.size(), from + pageSize))) {
            list.append(list.length() == 0 ? "{" : ",{");
            for (int i = 0; i < FIELDS.length; i++) {
                list.append(i == 0 ? "" : ",").append('"').append(FIELDS[i]).append("\":")
                        .append(i < 3 || i > 7 ? StandInServer.quote(pet[i]) : pet[i]);
            }
            list.append(",\"id\":\"").append(pet[0]).append("\",\"petUrl\":\"https://pet-chain.baidu.com/img/")
                    .append(pet[0]).append(".png\"}");
        }
        ok(exchange, "{\"petsOnSale\":[" + list + "],\"totalCount\":" + pets.size() + ",\"hasData\":"
                + (from + pageSize < pets.size()) + "}");
    }

    private static double number(String json, String name, double fallback) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*(-?[\\d.]+)").matcher(json);
        return matcher.find() ? Double.parseDouble(matcher.group(1)) : fallback;
    }

    /** A PNG of four random digits drawn as segments, and a random seed. */
    private static void captcha(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 48);
        for (int n = 0; n < 4; n++) {
            String segments = DIGITS[sRandom.nextInt(10)];
            int x = 12 + n * 27;
            int y = 6 + sRandom.nextInt(6);
            g.setColor(new Color(sRandom.nextInt(120), sRandom.nextInt(120), sRandom.nextInt(120)));
            int[][] rects = {{x, y, 16, 3}, {x + 14, y, 3, 17}, {x + 14, y + 16, 3, 17}, {x, y + 31, 16, 3},
                    {x, y + 16, 3, 17}, {x, y, 3, 17}, {x, y + 15, 16, 3}};
            for (int s = 0; s < 7; s++) {
                if (segments.charAt(s) == '1') {
                    g.fillRect(rects[s][0], rects[s][1], rects[s][2], rects[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ok(exchange, "{\"img\":\"" + Base64.getEncoder().encodeToString(png.toByteArray()) + "\",\"seed\":\""
                + UUID.randomUUID() + "\"}");
    }

    private static void ok(HttpExchange exchange, String data) throws IOException {
        StandInServer.sendJson(exchange, "{\"errorNo\":\"00\",\"errorMsg\":\"success\",\"timestamp\":\""
                + System.currentTimeMillis() + "\",\"data\":" + data + "}");
    }
}

// Stand-in for api.wunderground.com: the history of a day at a latitude and longitude, from the
// observations of the nearest place in stubs/data/weather.tsv within one degree, dated with the
// requested day; farther from every place, no observations.

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class WeatherService {

    /**
     * Any key is accepted unchecked here; the real service answers an unknown key with an error.
     */
    private static final Pattern HISTORY = Pattern.compile(
            "/api/[^/]+/history_(\\d{4})(\\d{2})(\\d{2})/lang:CN/q/(-?[\\d.]+),(-?[\\d.]+)\\.json");

    /** GET /api/KEY/history_yyyyMMdd/lang:CN/q/LAT,LON.json */
    static void history(HttpExchange exchange) throws IOException {
        Matcher matcher = HISTORY.matcher(exchange.getRequestURI().getPath());
        if (!matcher.matches()) {
            StandInServer.send(exchange, 404, "text/plain", "not found");
            return;
        }
        double latitude = Double.parseDouble(matcher.group(4));
        double longitude = Double.parseDouble(matcher.group(5));
        String[] nearest = null;
        double nearestDistance = 1;
        List<String> lines = Files.readAllLines(StandInServer.DATA.resolve("weather.tsv"));
        for (String line : lines) {
            if (line.startsWith("#")) {
                continue;
            }
            String[] place = line.split("\t");
            double distance = Math.hypot(Double.parseDouble(place[0]) - latitude,
                    Double.parseDouble(place[1]) - longitude);
            if (distance <= nearestDistance) {
                nearestDistance = distance;
                nearest = place;
            }
        }
        String date = "{\"year\":\"" + matcher.group(1) + "\",\"mon\":\"" + matcher.group(2) + "\",\"mday\":\""
                + matcher.group(3) + "\",";
        StringBuilder observations = new StringBuilder();
        if (nearest != null) {
            for (String observation : nearest[3].split(",")) {
                String[] hourAndConds = observation.split(":");
                // Minute and zone are fixed here at 00 and Asia/Shanghai for any place; the real
                // service reports each place's own.
                observations.append(observations.length() == 0 ? "" : ",").append("{\"date\":").append(date)
                        .append("\"hour\":\"").append(hourAndConds[0]).append("\",\"min\":\"00\",\"tzname\":\"Asia/Shanghai\"},")
                        .append("\"conds\":").append(StandInServer.quote(hourAndConds[1])).append('}');
            }
        }
        StandInServer.sendJson(exchange, "{\"history\":{\"date\":" + date + "\"hour\":\"00\",\"min\":\"00\"},"
                + "\"observations\":[" + observations + "]}}");
    }
}

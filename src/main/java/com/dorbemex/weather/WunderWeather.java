/*
 * Fetches one day's historical weather observations for a latitude and longitude from a web API
 * and returns the condition text of the observation nearest in hour to the given timestamp. The
 * static formatter and calendar share the GMT+08 zone, so the requested day and hour come from the
 * same clock.
 */
package com.dorbemex.weather;

import com.dorbemex.log.Log;
import com.dorbemex.net.HttpUtils;
import com.dorbemex.text.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class WunderWeather {


    /**
     * Runs one query for fixed coordinates at the current time and logs the result, which may be
     * null.
     */
    public static void main(String[] args) {
        WunderWeather wunderWeather = new WunderWeather();
        String result = wunderWeather.queryWeather(42.86, 132.79, System.currentTimeMillis());
        Log.d(result);
    }

    private static SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd");

    private static Calendar sCalendar;

    static {
        // Both the day string in the URL and the hour used for matching are computed in this zone.
        TimeZone tz = TimeZone.getTimeZone("GMT+08");
        sDateFormat.setTimeZone(tz);
        sCalendar = Calendar.getInstance(tz);
    }

    /**
     * Returns null when the response cannot be parsed, has no observations, or any lookup or
     * number parse throws.
     */
    public String queryWeather(double latitude, double longitude, long timestamp) {
        Date date = new Date(timestamp);
        String day = sDateFormat.format(date);
        sCalendar.setTime(date);
        int hour = sCalendar.get(Calendar.HOUR_OF_DAY);

        String address = "http://api.wunderground.com/api/YOUR_API_KEY/history_";
        address += day;
        address += "/lang:CN/q/" + latitude + "," + longitude;
        address += ".json";

        String json = HttpUtils.getUrlAsString(address);
        JSONObject data = JsonUtils.asJsonObject(json);

        String result = null;

        if (data != null) {
            try {
                JSONObject history = data.getJSONObject("history");
                JSONArray observations = history.getJSONArray("observations");

                // pick the observation whose hour is closest to the requested hour
                int closestTime = 24;
                int length = observations.length();
                for (int i = 0; i < length; i++) {
                    JSONObject obj = observations.getJSONObject(i);
                    JSONObject observationDate = obj.getJSONObject("date");
                    int time = Integer.parseInt(observationDate.getString("hour"));
                    // The loop starts at 24, so the first observation always replaces it, because
                    // hours 0–23 differ by at most 23. The strict less-than keeps the earlier
                    // observation on ties: for hour 14, an observation at 13 beats a later one at
                    // 15.
                    if (Math.abs(time - hour) < closestTime) {
                        closestTime = Math.abs(time - hour);
                        result = obj.getString("conds");
                    }
                }

            } catch (Exception e) {
                // do nothing
            }
        }
        return result;
    }

}

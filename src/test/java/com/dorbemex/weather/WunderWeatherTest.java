package com.dorbemex.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.time.ZoneId;
import java.time.ZonedDateTime;

import org.junit.Test;

/**
 * Runs against the weather stand-in, whose places and observations are in stubs/data/weather.tsv.
 */
public class WunderWeatherTest {

    private final WunderWeather mWeather = new WunderWeather();

    private static long at(int hour) {
        return ZonedDateTime.of(2026, 12, 17, hour, 0, 0, 0, ZoneId.of("GMT+08")).toInstant().toEpochMilli();
    }

    @Test
    public void queryWeatherGivesTheObservationClosestToTheHour() {
        assertEquals("多云", mWeather.queryWeather(42.86, 132.79, at(9)));
        assertEquals("霾", mWeather.queryWeather(39.9, 116.4, at(7)));
    }

    @Test
    public void aTieKeepsTheEarlierObservationAndAFarPlaceHasNone() {
        // 14:00 lies two hours from the observations at 12 and at 16
        assertEquals("阴", mWeather.queryWeather(42.86, 132.79, at(14)));
        assertNull(mWeather.queryWeather(0, 0, at(14)));
    }
}

// Stand-in for the music services: lyrics (www.cnlyric.com), song search, links and files (c.y.qq.com
// over https and dl.stream.qqmusic.qq.com), the older song search (mp3.sogou.com) and album covers
// (music.douban.com). Songs come from stubs/data/songs.tsv and lyrics from stubs/data/lyrics, whose
// words were written for this project.

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

class MusicServices {

    record Song(String title, String artist, String album, String mid, int size, String cover) {
    }

    private static final Charset GBK = Charset.forName("GBK");

    private static final List<Song> SONGS = readSongs();

    private static final Path LYRICS = StandInServer.DATA.resolve("lyrics");

    private static final Pattern LRC_PATH = Pattern.compile("/LrcDown/(\\d+\\.lrc)");

    private static final Pattern SONG_FILE = Pattern.compile("/C400(\\w+)\\.m4a");

    /** The douban cookies handed out. */
    private static final Set<String> sBids = ConcurrentHashMap.newKeySet();

    private static List<Song> readSongs() {
        try (Stream<String> lines = Files.lines(StandInServer.DATA.resolve("songs.tsv"))) {
            return lines.filter(line -> !line.startsWith("#")).map(line -> line.split("\t"))
                    .map(f -> new Song(f[0], f[1], f[2], f[3], Integer.parseInt(f[4]), f[5]))
                    .collect(Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** True when the key has words and each is held by one of the fields (all) or one is (any). */
    private static boolean holds(String key, boolean all, String... fields) {
        String[] words = key == null ? new String[0] : key.trim().split("\\s+");
        if (words[0].isEmpty()) {
            return false;
        }
        for (String word : words) {
            boolean held = Stream.of(fields).anyMatch(field -> field.toLowerCase().contains(word.toLowerCase()));
            if (held != all) {
                return held;
            }
        }
        return all;
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The entries of the 1-based page of that size; none for a page below 1. */
    private static <T> List<T> page(List<T> all, int page, int size) {
        if (page < 1) {
            return List.of();
        }
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + Math.max(0, size)));
    }

    /** GET /search.php?k=GBK&t=s&page=N, a page of download links; GET /LrcDown/N.lrc, the lyric in GBK. */
    static void cnlyric(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher lrc = LRC_PATH.matcher(path);
        if (lrc.matches() && Files.exists(LYRICS.resolve(lrc.group(1)))) {
            String text = Files.readString(LYRICS.resolve(lrc.group(1)));
            StandInServer.send(exchange, 200, "text/plain; charset=GBK", text.getBytes(GBK));
            return;
        }
        if (!path.equals("/search.php")) {
            StandInServer.send(exchange, 404, "text/plain", "not found");
            return;
        }
        Map<String, String> query = StandInServer.query(exchange, GBK);
        List<String> hits = new ArrayList<>();
        try (Stream<Path> files = Files.list(LYRICS)) {
            for (Path file : (Iterable<Path>) files.sorted()::iterator) {
                String text = Files.readString(file);
                String title = tag(text, "ti");
                String artist = tag(text, "ar");
                if (holds(query.get("k"), true, title, artist)) {
                    hits.add("<li><a href=\"LrcDown/" + file.getFileName() + "\">" + title + " - " + artist + "</a></li>");
                }
            }
        }
        String html = "<html><head><meta charset=\"gbk\"></head><body><ul>\n"
                + String.join("\n", page(hits, number(query.get("page"), 1), 20)) + "\n</ul></body></html>";
        StandInServer.send(exchange, 200, "text/html; charset=GBK", html.getBytes(GBK));
    }

    private static String tag(String lrc, String name) {
        Matcher matcher = Pattern.compile("\\[" + name + ":([^\\]]*)\\]").matcher(lrc);
        return matcher.find() ? matcher.group(1) : "";
    }

    /** The song search JSONP and the vkey JSONP. */
    static void qq(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = StandInServer.query(exchange, StandardCharsets.UTF_8);
        String json;
        String callback;
        if (path.equals("/soso/fcgi-bin/client_search_cp") && query.getOrDefault("w", "").isBlank()) {
            json = "{\"code\":500,\"message\":\"keyword is empty\"}";
            callback = query.get("jsonpCallback");
        } else if (path.equals("/soso/fcgi-bin/client_search_cp")) {
            List<Song> found = SONGS.stream().filter(s -> holds(query.get("w"), false, s.title, s.artist, s.album))
                    .collect(Collectors.toList());
            int page = number(query.get("p"), 1);
            StringBuilder list = new StringBuilder();
            for (Song song : page(found, page, number(query.get("n"), 20))) {
                list.append(list.length() == 0 ? "" : ",").append("{\"mid\":\"").append(song.mid)
                        .append("\",\"title\":").append(StandInServer.quote(song.title))
                        .append(",\"singer\":[{\"name\":").append(StandInServer.quote(song.artist))
                        .append("}],\"album\":{\"name\":").append(StandInServer.quote(song.album)).append("}}");
            }
            json = "{\"code\":0,\"data\":{\"song\":{\"curpage\":" + page + ",\"totalnum\":" + found.size()
                    + ",\"list\":[" + list + "]}}}";
            callback = query.get("jsonpCallback");
        } else if (path.equals("/base/fcgi-bin/fcg_music_express_mobile3.fcg")) {
            String mid = query.getOrDefault("songmid", "");
            Song song = song(mid);
            boolean known = song != null;
            // A listed song of size 0 has no file to stream, so there is no item for it.
            json = known && song.size == 0 ? "{\"code\":0,\"data\":{\"items\":[]}}"
                    : "{\"code\":0,\"data\":{\"items\":[{\"subcode\":" + (known ? 0 : 104003) + ",\"songmid\":"
                    + StandInServer.quote(mid) + ",\"filename\":" + StandInServer.quote(query.getOrDefault("filename", ""))
                    + ",\"vkey\":\"" + (known ? vkey(mid) : "") + "\"}]}}";
            callback = query.get("callback");
        } else {
            StandInServer.send(exchange, 404, "text/plain", "not found");
            return;
        }
        StandInServer.send(exchange, 200, "application/javascript", (callback == null ? "callback" : callback) + "(" + json + ")");
    }

    private static Song song(String mid) {
        return SONGS.stream().filter(s -> s.mid.equals(mid)).findFirst().orElse(null);
    }

    private static String vkey(String mid) {
        return StandInServer.digest("SHA-256", ("vkey:" + mid).getBytes(StandardCharsets.UTF_8)).toUpperCase();
    }

    /** GET or HEAD /C400MID.m4a?vkey=...: the song's bytes, its listed size; 403 for a wrong vkey. */
    static void songFile(HttpExchange exchange) throws IOException {
        Matcher matcher = SONG_FILE.matcher(exchange.getRequestURI().getPath());
        String vkey = StandInServer.query(exchange, StandardCharsets.UTF_8).get("vkey");
        Song song = matcher.matches() ? song(matcher.group(1)) : null;
        if (song == null || !vkey(song.mid).equals(vkey)) {
            StandInServer.send(exchange, 403, "text/plain", "forbidden");
            return;
        }
        // Fills the file with a pattern computed from the position and the mid's hash rather than
        // encoded audio, so a client can check only its length and that it repeats; the real
        // service streams the song's actual m4a data.
        byte[] data = new byte[song.size];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 31 + song.mid.hashCode());
        }
        StandInServer.send(exchange, 200, "audio/mp4", data);
    }

    /** GET /music.so?query=GBK&page=N&len=N: a GBK page with one param="[#...#]" entry a song. */
    static void sogou(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/music.so")) {
            StandInServer.send(exchange, 404, "text/plain", "not found");
            return;
        }
        Map<String, String> query = StandInServer.query(exchange, GBK);
        List<Song> found = SONGS.stream().filter(s -> holds(query.get("query"), true, s.title, s.artist, s.album))
                .collect(Collectors.toList());
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"gbk\"></head><body>\n");
        int index = 0;
        for (Song song : page(found, number(query.get("page"), 1), number(query.get("len"), 30))) {
            index++;
            html.append("<div class=\"song\" param=\"[#").append(index).append("#,#2#,#http://cc.stream.qqmusic.qq.com/C100")
                    .append(song.mid).append(".m4a#,#").append(song.title).append("#,#").append(song.artist.hashCode() & 0xffff)
                    .append("#,#").append(song.artist).append("#,#").append(song.cover).append("#,#").append(song.album)
                    .append("#,#").append(song.size).append("#]\"></div>\n");
        }
        StandInServer.send(exchange, 200, "text/html; charset=GBK", html.append("</body></html>").toString().getBytes(GBK));
    }

    /** GET / sets the bid cookie; GET /subject_search?search_text=...&cat=1003 needs it. */
    static void douban(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/")) {
            String bid = UUID.randomUUID().toString().substring(0, 11);
            sBids.add(bid);
            exchange.getResponseHeaders().add("Set-Cookie", "bid=" + bid + "; path=/; domain=.douban.com");
            StandInServer.send(exchange, 200, "text/html", "<html><body>豆瓣音乐</body></html>");
            return;
        }
        String cookie = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
        if (!path.equals("/subject_search")) {
            StandInServer.send(exchange, 404, "text/plain", "not found");
        } else if (!cookie.startsWith("bid=") || !sBids.contains(cookie.substring(4))) {
            StandInServer.send(exchange, 403, "text/html", "<html><body>403 Forbidden</body></html>");
        } else {
            String key = StandInServer.query(exchange, StandardCharsets.UTF_8).get("search_text");
            Set<String> albums = new LinkedHashSet<>();
            for (Song song : SONGS) {
                if (holds(key, true, song.title, song.artist, song.album)) {
                    albums.add("<a href=\"http://music.douban.com/subject/" + song.cover + "/\"><img src=\"http://img"
                            + (Integer.parseInt(song.cover) % 9 + 1) + ".douban.com/spic/s" + song.cover + ".jpg\" alt=\""
                            + song.album + "\"></a>");
                }
            }
            StandInServer.send(exchange, 200, "text/html", "<html><body>\n" + String.join("\n", albums) + "\n</body></html>");
        }
    }
}

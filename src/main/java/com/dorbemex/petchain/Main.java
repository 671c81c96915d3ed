/*
 * Polls a pet-market listing endpoint every three seconds and logs the price of each pet it
 * returns, plus a detail-page link for any priced at 1500 or less. main runs query in an endless
 * loop. query builds a POST with the shared headers from addHeaderInfo and a JSON body from
 * buildEntity. It parses the reply through JsonRootClass and Data into PetsOnSaleItem objects, and
 * buildSaleUrl turns each item into a link. genCode reuses the same headers to fetch a captcha and
 * parse it into GenCodeResult.
 */
package com.dorbemex.petchain;

import com.dorbemex.http.HttpRequester;
import com.dorbemex.http.HttpUtils;
import com.dorbemex.log.Log;
import com.dorbemex.petchain.model.Data;
import com.dorbemex.petchain.model.GenCodeResult;
import com.dorbemex.petchain.model.JsonRootClass;
import com.dorbemex.petchain.model.PetsOnSaleItem;
import com.dorbemex.task.ThreadUtil;
import com.dorbemex.text.StringParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Main {

    public static void main(String[] args) {
        // The sleep comes before each poll, so even the first request waits three seconds. Any
        // exception from a poll is printed and the loop carries on, including a
        // NullPointerException from a reply without data.
        while (true) {
            ThreadUtil.sleep(3000L);
            try {
                query();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void query() {
        String url = "https://pet-chain.baidu.com/data/market/queryPetsOnSale";
        HttpRequester.Builder builder = new HttpRequester.Builder(url);
        addHeaderInfo(builder);
        builder.addHeader("Referer", "https://pet-chain.baidu.com/chain/dogMarket?");
        HttpEntity entity = buildEntity();
        builder.entity(entity);
        HttpRequester requester = builder.build();
        String result = HttpUtils.request(requester);

        // The JSONObject constructor throws if the body is not a JSON object; that exception
        // reaches the catch in main.
        JsonRootClass item = JsonRootClass.parse(new JSONObject(result));

        // getData is null when the reply has no "data" object, and getPetsOnSale is null when
        // "petsOnSale" is missing; either one fails below and is caught in main.
        Data data = item.getData();
        List<PetsOnSaleItem> list = data.getPetsOnSale();
        if (list.size() > 0) {
            PetsOnSaleItem newItem = list.get(0);
            buildSaleUrl(newItem);
            StringParser.parseDouble(newItem.getAmount());
        }

        for (PetsOnSaleItem petsOnSaleItem : list) {
            String saleUrl = buildSaleUrl(petsOnSaleItem);
            Log.d("item:" + petsOnSaleItem.getAmount());
            double amount = StringParser.parseDouble(petsOnSaleItem.getAmount());
            // The bound is inclusive: "1500" logs its URL and "1500.01" does not. The request asks
            // for one page of ten sorted by ascending amount, so each round checks only the ten
            // cheapest listings.
            if (amount <= 1500) {
                Log.d("url:" + saleUrl);
            }
        }
    }

    private static HttpEntity buildEntity() {
        JSONObject json = new JSONObject();
        // Asks for the first page of ten listings, sorted by ascending amount, with an empty
        // pet-id filter.
        json.put("pageNo", 1);
        json.put("pageSize", 10);
        json.put("querySortType", "AMOUNT_ASC");
        json.put("petIds", new JSONArray());
        // org.json's put with a null value removes the key, so lastAmount and lastRareDegree never
        // appear in the sent body.
        json.put("lastAmount", (String) null);
        json.put("lastRareDegree", (String) null);
        // requestId is the current epoch milliseconds, so consecutive requests carry different
        // ids.
        json.put("requestId", System.currentTimeMillis());
        json.put("appId", 1);
        json.put("tpl", "");
        String body = json.toString();
        return new ByteArrayEntity(body.getBytes());
    }

    /**
     * Builds the detail link from the listing's petId and validCode. The query is URL-encoded as
     * UTF-8 and joined with '&', giving "...detail?channel=market&petId=<id>&validCode=<code>".
     * Empty fields still appear as "petId=".
     */
    private static String buildSaleUrl(PetsOnSaleItem item) {
        String url = "https://pet-chain.baidu.com/chain/detail";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("channel", "market"));
        params.add(new BasicNameValuePair("petId", item.getPetId()));
        params.add(new BasicNameValuePair("validCode", item.getValidCode()));
        String query = URLEncodedUtils.format(params, "utf-8");
        url = url + "?" + query;
        return url;
    }

    /**
     * The url argument is used only as the Referer header. The body carries just requestId, appId
     * and tpl, and the reply is parsed into GenCodeResult with its image data.
     */
    public static GenCodeResult genCode(String url) {
        String genCodeUrl = "https://pet-chain.baidu.com/data/captcha/gen";
        HttpRequester.Builder builder = new HttpRequester.Builder(genCodeUrl);

        addHeaderInfo(builder);

        builder.addHeader("Referer", url);
        HttpEntity entity = buildGenCodeEntity();
        builder.entity(entity);

        HttpRequester requester = builder.build();
        String result = HttpUtils.request(requester);
        return GenCodeResult.parse(new JSONObject(result));
    }

    /**
     * Both requests share these headers, and they must be added before build(). The Cookie value
     * is sent exactly as written on every request.
     */
    private static void addHeaderInfo(HttpRequester.Builder builder) {
        builder.addHeader("Origin", "https://pet-chain.baidu.com");
        builder.addHeader("Accept-Encoding", "gzip, deflate, br");
        builder.addHeader("Accept-Language", "en-US,en;q=0.9");
        builder.addHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/63.0.3239.132 Safari/537.36");
        builder.addHeader("Content-Type", "application/json");
        builder.addHeader("Accept", "application/json");
        builder.addHeader("Cookie", "YOUR_COOKIE_HERE");
        builder.addHeader("Connection", "keep-alive");
    }

    private static HttpEntity buildGenCodeEntity() {
        JSONObject json = new JSONObject();
        json.put("requestId", System.currentTimeMillis());
        json.put("appId", 1);
        json.put("tpl", "");
        String body = json.toString();
        return new ByteArrayEntity(body.getBytes());
    }
}

/*
 * Maps the "data" object of a listing reply to a list of PetsOnSaleItem plus a hasData flag and a
 * total count; JsonRootClass.parse calls it.
 */
package com.dorbemex.petchain.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Data {

    private List<PetsOnSaleItem> mPetsOnSale;
    private boolean mHasData;
    private int mTotalCount;

    /**
     * A null input gives null. If "petsOnSale" is missing or not an array, the list stays null
     * rather than empty. Entries that are not JSON objects parse to null and are skipped, so the
     * list can be shorter than the array.
     */
    public static Data parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Data item = new Data();
        JSONArray jarr = json.optJSONArray("petsOnSale");
        if (jarr != null) {
            item.mPetsOnSale = new ArrayList<PetsOnSaleItem>();
            int len = jarr.length();
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = jarr.optJSONObject(i);
                PetsOnSaleItem petItem = PetsOnSaleItem.parse(jsonObject);
                if (petItem != null) {
                    item.mPetsOnSale.add(petItem);
                }
            }
        }
        // Missing or non-numeric values fall back to false and 0.
        item.mHasData = json.optBoolean("hasData");
        item.mTotalCount = json.optInt("totalCount");
        return item;
    }


    public void setPetsOnSale(List<PetsOnSaleItem> PetsOnSale) {
        this.mPetsOnSale = PetsOnSale;
    }

    public List<PetsOnSaleItem> getPetsOnSale() {
        return mPetsOnSale;
    }

    /**
     * The Boolean is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setHasData(Boolean HasData) {
        this.mHasData = HasData;
    }

    /**
     * Boxed from a primitive, so this is never null.
     */
    public Boolean getHasData() {
        return mHasData;
    }

    public void setTotalCount(int TotalCount) {
        this.mTotalCount = TotalCount;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

}

/*
 * Checks how JsonRootClass.parse handles partial input. A petsOnSale entry that is not an object
 * is dropped, and missing string fields become empty. A missing generation becomes 0, a missing
 * errorNo becomes empty, and an absent petsOnSale list gives null rather than an empty list.
 */
package com.dorbemex.petchain.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class JsonRootClassTest {

    @Test
    public void listingsThatAreNotObjectsAreSkippedAndMissingFieldsAreEmpty() {
        JsonRootClass root = JsonRootClass.parse(new JSONObject("{\"data\":{\"petsOnSale\":[1,{\"amount\":\"9.5\"}]}}"));
        List<PetsOnSaleItem> pets = root.getData().getPetsOnSale();
        assertEquals(1, pets.size());
        assertEquals("9.5", pets.get(0).getAmount());
        assertEquals("", pets.get(0).getPetId());
        assertEquals(0, pets.get(0).getGeneration());
        assertEquals("", root.getErrorNo());
    }

    @Test
    public void aMissingPetsOnSaleGivesNull() {
        assertNull(JsonRootClass.parse(new JSONObject("{\"data\":{}}")).getData().getPetsOnSale());
    }
}

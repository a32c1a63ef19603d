/*
 * Exercises DataHandler against the app's default SharedPreferences under Robolectric, where each
 * counter record is a JSON string stored under its id key. The tests write through DataHandler's
 * save and increment methods, then read back with fetchData or the raw preferences to check which
 * keys a write sets, resets or leaves out.
 */
package com.galrovex.countnumberiplusplus;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DataHandlerTest {

    private final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private final DataHandler dataHandler = new DataHandler(preferences);

    @Test
    public void saveDataWritesEveryFieldWithZeroCountsAndReplacesTheRecord() throws Exception {
        // The counts and reset time are set first, so the assertions below show that saveData
        // overwrites them with zero instead of keeping them.
        dataHandler.incrementPlusCount("a");
        dataHandler.saveLastResetTime("a", 99L);
        dataHandler.saveData("a", "Laps", 7, "*", "-", 2, true, 3);
        JSONObject j = dataHandler.fetchData("a");
        assertEquals("Laps", j.getString("name"));
        assertEquals(7, j.getInt("value"));
        assertEquals("*", j.getString("leftOperator"));
        assertEquals("-", j.getString("rightOperator"));
        assertEquals(2, j.getInt("increment"));
        assertEquals(true, j.getBoolean("enable"));
        assertEquals(3, j.getInt("color"));
        assertEquals(0, j.getInt("plusCount"));
        assertEquals(0, j.getInt("minusCount"));
        assertEquals(0, j.getInt("resetCount"));
        assertEquals(0L, j.getLong("lastResetTime"));
    }

    @Test
    public void fieldSaveOnMissingIdMakesRecordWithOnlyThatKey() {
        dataHandler.saveLastResetTime("b", 1234567890123L);
        // The exact string shows that the new record holds only this key. 1234567890123 is beyond
        // int range, so it also shows the time is kept as a long.
        assertEquals("{\"lastResetTime\":1234567890123}", dataHandler.fetchData("b").toString());
    }

    @Test
    public void fetchDataGivesEmptyObjectForMissingOrBadRecordAndDeleteRemoves() {
        assertEquals(0, dataHandler.fetchData("missing").length());
        // A non-JSON string under the key makes fetchData return an empty object, the same as a
        // missing key.
        preferences.edit().putString("bad", "not json").commit();
        assertEquals(0, dataHandler.fetchData("bad").length());
        dataHandler.saveName("c", "Run");
        dataHandler.deleteData("c");
        assertEquals(false, preferences.contains("c"));
    }

    @Test
    public void countsStartFromZeroAndAddOneEachCall() throws Exception {
        dataHandler.incrementPlusCount("d");
        dataHandler.incrementPlusCount("d");
        dataHandler.incrementMinusCount("d");
        dataHandler.incrementResetCount("d");
        JSONObject j = dataHandler.fetchData("d");
        assertEquals(1, j.getInt("minusCount"));
        assertEquals(1, j.getInt("resetCount"));
        // Two plus calls on a record that did not exist give 2, so each increment counts an absent
        // value as zero.
        assertEquals(2, dataHandler.getPlusCount("d"));
        assertEquals(0, dataHandler.getPlusCount("missing"));
    }
}

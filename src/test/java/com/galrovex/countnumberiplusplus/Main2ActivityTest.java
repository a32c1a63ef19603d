/*
 * Drives Main2Activity, the editor for one counter record, under Robolectric. Before each test a
 * full record is stored for id "laps", and the activity is opened with that id as an intent extra.
 * A test changes one widget and reads the record back through DataHandler, which shows that each
 * widget writes its own field at once, with no separate save step. Swatch state is checked through
 * the drawable resource each background was created from.
 */
package com.galrovex.countnumberiplusplus;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {

    private final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private final DataHandler dataHandler = new DataHandler(preferences);

    @Before
    public void storeCounter() {
        // Each test starts from name Laps, value 7, left operator *, right operator -, increment
        // 2, enabled, and color 3.
        dataHandler.saveData("laps", "Laps", 7, "*", "-", 2, true, 3);
    }

    private Main2Activity open() {
        Intent intent = new Intent().putExtra("id", "laps");
        // setup() carries the activity through create, start and resume, so fields are loaded and
        // listeners are attached before a test touches a widget.
        return Robolectric.buildActivity(Main2Activity.class, intent).setup().get();
    }

    private JSONObject stored() {
        return dataHandler.fetchData("laps");
    }

    private static int background(TextView swatch) {
        // Robolectric's shadow reports the resource id a background drawable was created from,
        // which is how selected and unselected swatches are told apart.
        return shadowOf(swatch.getBackground()).getCreatedFromResId();
    }

    @Test
    public void opensStoredCounterWithEveryField() {
        Main2Activity activity = open();
        assertEquals("Laps", activity.editTextName.getText().toString());
        assertTrue(activity.switchEnable.isChecked());
        assertEquals("7", activity.editTextValue.getText().toString());
        assertEquals("2", activity.editTextIncrement.getText().toString());
        // Stored color 3 marks index 3 with circle4, and index 4 keeps square5, so the drawable
        // number is the index plus one.
        assertEquals(R.drawable.circle4, background(activity.colors[3]));
        assertEquals(R.drawable.square5, background(activity.colors[4]));
        assertTrue(activity.radioButton_multiply_left.isChecked());
        assertTrue(activity.radioButton_minus_right.isChecked());
    }

    @Test
    public void typingNameSavesItAndEmptyingKeepsIt() throws Exception {
        EditText name = open().editTextName;
        name.setText("Run");
        assertEquals("Run", stored().getString("name"));
        name.setText("");
        // Emptying the field leaves the stored name unchanged instead of saving an empty string.
        assertEquals("Run", stored().getString("name"));
    }

    @Test
    public void valueSavesWholePartAndKeepsLastOnTextThatDoesNotParse() throws Exception {
        EditText value = open().editTextValue;
        value.setText("42");
        assertEquals(42, stored().getInt("value"));
        // A lone minus sign and an empty field are not saved, so 42 stays. 12.7 is cut to its
        // whole part 12, yet a lone dot is saved as 0.
        value.setText("-");
        assertEquals(42, stored().getInt("value"));
        value.setText("");
        assertEquals(42, stored().getInt("value"));
        value.setText("12.7");
        assertEquals(12, stored().getInt("value"));
        value.setText(".");
        assertEquals(0, stored().getInt("value"));
    }

    @Test
    public void incrementSavesWholePartAndEmptyingKeepsIt() throws Exception {
        EditText increment = open().editTextIncrement;
        increment.setText("5.9");
        assertEquals(5, stored().getInt("increment"));
        increment.setText("");
        assertEquals(5, stored().getInt("increment"));
    }

    @Test
    public void switchSavesEnable() throws Exception {
        CompoundButton enable = open().switchEnable;
        enable.performClick();
        assertEquals(false, stored().getBoolean("enable"));
        enable.performClick();
        assertEquals(true, stored().getBoolean("enable"));
    }

    @Test
    public void swatchClickSavesItsIndexAndMovesTheCircle() throws Exception {
        Main2Activity activity = open();
        activity.colors[5].performClick();
        assertEquals(5, stored().getInt("color"));
        assertEquals(R.drawable.circle6, background(activity.colors[5]));
        // Clicking index 5 moves the circle there and turns the previously selected index 3 back
        // into a square.
        assertEquals(R.drawable.square4, background(activity.colors[3]));
    }

    @Test
    public void operatorClicksSaveToTheirOwnSide() throws Exception {
        Main2Activity activity = open();
        activity.radioButton_divide_left.performClick();
        activity.radioButton_plus_right.performClick();
        assertEquals("/", stored().getString("leftOperator"));
        assertEquals("+", stored().getString("rightOperator"));
    }

    @Test
    public void loadingStopsAtFirstMissingKey() {
        // With only name and value stored, a key read between those two fields is missing. The
        // name is filled, but the value field stays empty even though 9 is stored.
        preferences.edit().putString("laps", "{\"name\":\"Only\",\"value\":9}").commit();
        Main2Activity activity = open();
        assertEquals("Only", activity.editTextName.getText().toString());
        assertEquals("", activity.editTextValue.getText().toString());
    }
}

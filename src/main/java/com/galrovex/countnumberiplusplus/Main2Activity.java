/*
 * Lets the user edit the settings of one counter, chosen by the "id" extra of the launching
 * intent. onCreate loads that record once through DataHandler and fills the name, value,
 * increment, enable switch, colour swatches and operator radio buttons from it. Only after that
 * does it attach listeners. Each later edit is saved at once through the matching DataHandler
 * setter rather than on leaving the screen. jobj is only the load-time snapshot, so it goes stale
 * as soon as anything is saved.
 */
package com.galrovex.countnumberiplusplus;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import org.json.JSONObject;

public class Main2Activity extends AppCompatActivity {

    EditText editTextName;
    EditText editTextValue;
    EditText editTextIncrement;
    Switch switchEnable;

    /**
     * Ten swatch views. A swatch's position in this array is the colour index stored in the
     * record, and it also indexes circleStyles and squareStyles, so all three must keep the same
     * order and length.
     */
    TextView[] colors;
    /**
     * Circle drawables mark the selected swatch and square ones the rest, as the click handler
     * below applies them.
     */
    int[] circleStyles;
    int[] squareStyles;

    Typeface font;
    Context context;

    SharedPreferences myPreferences;
    DataHandler dataHandler;
    JSONObject jobj;
    /**
     * Stays empty when the intent has no extras, and then every read and write uses the empty
     * string as the key.
     */
    String id = "";

    RadioButton radioButton_plus_left;
    RadioButton radioButton_minus_left;
    RadioButton radioButton_multiply_left;
    RadioButton radioButton_divide_left;
    RadioButton radioButton_plus_right;
    RadioButton radioButton_minus_right;
    RadioButton radioButton_multiply_right;
    RadioButton radioButton_divide_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        context = this;
        myPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        dataHandler = new DataHandler(myPreferences);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // If extras exist but carry no "id", Bundle.getString returns null and id becomes
            // null.
            id = extras.getString("id");
        }
        jobj = dataHandler.fetchData(id);
        circleStyles = new int[]{
                R.drawable.circle1,R.drawable.circle2,R.drawable.circle3,R.drawable.circle4,R.drawable.circle5,R.drawable.circle6,
                R.drawable.circle7,R.drawable.circle8,R.drawable.circle9,R.drawable.circle10
        };
        squareStyles = new int[]{
                R.drawable.square1,R.drawable.square2,R.drawable.square3,R.drawable.square4,R.drawable.square5,R.drawable.square6,
                R.drawable.square7,R.drawable.square8,R.drawable.square9,R.drawable.square10
        };
        colors = new TextView[]{
                findViewById(R.id.c1), findViewById(R.id.c2), findViewById(R.id.c3), findViewById(R.id.c4), findViewById(R.id.c5), findViewById(R.id.c6), findViewById(R.id.c7), findViewById(R.id.c8), findViewById(R.id.c9), findViewById(R.id.c10)
        };
        font = Typeface.createFromAsset(context.getAssets(), "fonts/chakrapetchbold.ttf");
        editTextName = findViewById(R.id.editTextName);
        editTextValue = findViewById(R.id.editTextValue);
        editTextIncrement = findViewById(R.id.editTextIncrement);
        switchEnable = findViewById(R.id.switchEnable);
        switchEnable.setTypeface(font, Typeface.NORMAL);
        ((TextView) findViewById(R.id.t1)).setTypeface(font, Typeface.NORMAL);
        ((TextView) findViewById(R.id.t2)).setTypeface(font, Typeface.NORMAL);
        ((TextView) findViewById(R.id.t3)).setTypeface(font, Typeface.NORMAL);
        ((TextView) findViewById(R.id.t4)).setTypeface(font, Typeface.NORMAL);
        ((TextView) findViewById(R.id.t5)).setTypeface(font, Typeface.NORMAL);
        ((TextView) findViewById(R.id.t6)).setTypeface(font, Typeface.NORMAL);
        radioButton_plus_left=findViewById(R.id.radio_plus_left);
        radioButton_minus_left=findViewById(R.id.radio_minus_left);
        radioButton_multiply_left=findViewById(R.id.radio_multiply_left);
        radioButton_divide_left=findViewById(R.id.radio_divide_left);
        radioButton_plus_right=findViewById(R.id.radio_plus_right);
        radioButton_minus_right=findViewById(R.id.radio_minus_right);
        radioButton_multiply_right=findViewById(R.id.radio_multiply_right);
        radioButton_divide_right=findViewById(R.id.radio_divide_right);

        editTextName.setTypeface(font, Typeface.NORMAL);
        editTextValue.setTypeface(font, Typeface.NORMAL);
        editTextIncrement.setTypeface(font, Typeface.NORMAL);

        // Every field is read with the throwing getters inside one try, so the first missing or
        // wrongly typed key stops the rest from being filled. A record without "color", for
        // example, also leaves both operator groups unchecked, and a colour index outside 0 to 9
        // throws the same way.
        try {
            editTextName.setText(jobj.getString("name"));
            switchEnable.setChecked(jobj.getBoolean("enable"));
            editTextValue.setText(String.valueOf(jobj.getInt("value")));
            editTextIncrement.setText(String.valueOf(jobj.getInt("increment")));
            // Only the saved swatch gets its circle background here; the others keep their layout
            // background until a swatch is tapped.
            int color=jobj.getInt("color");
            // setBackground exists only from API 16 (Jelly Bean), so older devices use the
            // deprecated setBackgroundDrawable. The same check repeats in the click handler.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                colors[color].setBackgroundDrawable(ContextCompat.getDrawable(context,circleStyles[color]));
            } else {
                colors[color].setBackground(ContextCompat.getDrawable(context,circleStyles[color]));
            }
            // Any stored value other than "+", "-" or "*" checks the divide button, and the same
            // holds for the right operator below.
            String leftOperator=jobj.getString("leftOperator");
            if(leftOperator.equals("+")){
                radioButton_plus_left.setChecked(true);
            }else if(leftOperator.equals("-")){
                radioButton_minus_left.setChecked(true);
            }else if(leftOperator.equals("*")){
                radioButton_multiply_left.setChecked(true);
            }else{
                radioButton_divide_left.setChecked(true);
            }
            String rightOperator=jobj.getString("rightOperator");
            if(rightOperator.equals("+")){
                radioButton_plus_right.setChecked(true);
            }else if(rightOperator.equals("-")){
                radioButton_minus_right.setChecked(true);
            }else if(rightOperator.equals("*")){
                radioButton_multiply_right.setChecked(true);
            }else{
                radioButton_divide_right.setChecked(true);
            }
        } catch (Exception e) {

        }
        // Listeners are attached only after the fields are filled, so the setText and setChecked
        // calls above do not fire saves that would rewrite the record with the values just read.
        for (int i = 0; i < colors.length; i++) {
            // The index is kept as the view's tag so the handler can tell which swatch was tapped.
            // It comes back as an Integer and is parsed from its string form.
            colors[i].setTag(i);
            colors[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        int picked = Integer.parseInt(view.getTag().toString());
                        // Every swatch is reset to its square drawable first and then only the
                        // tapped one gets its circle, so exactly one looks selected. The index is
                        // then saved as the colour.
                        for (int j = 0; j < colors.length; j++) {
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                colors[j].setBackgroundDrawable(ContextCompat.getDrawable(context,squareStyles[j]));
                            } else {
                                colors[j].setBackground(ContextCompat.getDrawable(context,squareStyles[j]));
                            }
                        }
                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            colors[picked].setBackgroundDrawable(ContextCompat.getDrawable(context,circleStyles[picked]));
                        } else {
                            colors[picked].setBackground(ContextCompat.getDrawable(context,circleStyles[picked]));
                        }
                        dataHandler.saveColor(id,picked);
                    } catch (Exception e) {

                    }
                }
            });
        }
        editTextName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // An empty name is never saved, so clearing the field keeps the last non-empty
                // name in the record. Otherwise each keystroke writes the whole current text.
                if (!s.toString().equals("")) {
                    dataHandler.saveName(id,String.valueOf(s));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editTextValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try {
                    // Clearing the field saves nothing, so the record keeps the previous number.
                    if (!s.toString().equals("")) {
                        // Everything from the first dot is cut off, so "12.7" becomes "12" and
                        // ".5" becomes empty and is then saved as 0. Text that is still not an
                        // integer, such as "-" alone, makes parseInt throw, and nothing is saved.
                        String value = String.valueOf(s).trim().replaceAll("\\..*", "").trim();
                        if (value.equals("")) {
                            value = "0";
                        }
                        dataHandler.saveValue(id, Integer.parseInt(value));
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editTextIncrement.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try {
                    if (!s.toString().equals("")) {
                        // Same cleanup as the value field, so "3.9" saves an increment of 3.
                        String value = String.valueOf(s).trim().replaceAll("\\..*", "").trim();
                        if (value.equals("")) {
                            value = "0";
                        }
                        dataHandler.saveIncrement(id, Integer.parseInt(value));
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        switchEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Saves the new state on each toggle made after loading.
                dataHandler.saveEnable(id,b);
            }
        });
    }
    /**
     * Receives the tapped view, which must be a RadioButton or the cast throws. Only a button that
     * ends up checked saves its operator: left-column buttons write leftOperator and right-column
     * ones write rightOperator. Ids outside the eight cases are ignored.
     */
    public void onOperatorClick(View v){
        boolean checked = ((RadioButton) v).isChecked();
        // Check which radio button was clicked
        switch(v.getId()) {
            case R.id.radio_divide_left:
                if (checked) {
                    dataHandler.saveLeftOperator(id,"/");
                }
                break;
            case R.id.radio_divide_right:
                if (checked) {
                    dataHandler.saveRightOperator(id,"/");
                }
                break;
            case R.id.radio_minus_left:
                if (checked) {
                    dataHandler.saveLeftOperator(id,"-");
                }
                break;
            case R.id.radio_minus_right:
                if (checked) {
                    dataHandler.saveRightOperator(id,"-");
                }
                break;
            case R.id.radio_multiply_left:
                if (checked) {
                    dataHandler.saveLeftOperator(id,"*");
                }
                break;
            case R.id.radio_multiply_right:
                if (checked) {
                    dataHandler.saveRightOperator(id,"*");
                }
                break;
            case R.id.radio_plus_left:
                if (checked) {
                    dataHandler.saveLeftOperator(id,"+");
                }
                break;
            case R.id.radio_plus_right:
                if (checked) {
                    dataHandler.saveRightOperator(id,"+");
                }
                break;
        }
    }
}

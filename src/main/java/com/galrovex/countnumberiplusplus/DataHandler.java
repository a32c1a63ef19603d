/*
 * Keeps each counter's settings and tallies as one JSON string in SharedPreferences, keyed by the
 * counter's id. Every update method follows the same read-modify-write cycle. fetchData parses the
 * stored string, one key is changed, and the whole object is written back with commit, which
 * writes synchronously. Any exception is swallowed, so a failed update leaves the stored record as
 * it was and the caller is never told.
 */
package com.galrovex.countnumberiplusplus;

import android.content.SharedPreferences;

import org.json.JSONObject;

public class DataHandler {

    /**
     * Single store used by every method. The caller supplies it, so records live in whichever
     * preferences file was passed in.
     */
    SharedPreferences myPreferences;

    public DataHandler(SharedPreferences p) {
        myPreferences = p;
    }

    /**
     * Writes a complete record and replaces any existing one under the same id, so the plus, minus
     * and reset tallies and lastResetTime start again at zero.
     */
    public void saveData(String id,String name,int value,String leftOperator,String rightOperator,int increment,boolean enable,int color){
        try{
            JSONObject j=new JSONObject();
            j.put("name",name);
            j.put("value",value);
            j.put("rightOperator",rightOperator);
            j.put("leftOperator",leftOperator);
            j.put("increment",increment);
            j.put("enable",enable);
            j.put("color",color);
            j.put("plusCount",0);
            j.put("minusCount",0);
            j.put("resetCount",0);
            j.put("lastResetTime",0L);
            SharedPreferences.Editor edit=myPreferences.edit();
            edit.putString(id,j.toString());
            edit.commit();
        }catch(Exception e){

        }
    }

    /**
     * If no record exists for the id, fetchData yields an empty object, so this creates a record
     * holding only the name. The other single-field setters below behave the same way.
     */
    public void saveName(String id,String name){
        try {
            JSONObject j=fetchData(id);
            j.put("name",name);
            SharedPreferences.Editor edit=myPreferences.edit();
            edit.putString(id,j.toString());
            edit.commit();
        }catch (Exception e){

        }
    }


    public void saveValue(String id,int value){
        try {
            JSONObject j=fetchData(id);
            j.put("value",value);
            SharedPreferences.Editor edit=myPreferences.edit();
            edit.putString(id,j.toString());
            edit.commit();
        }catch (Exception e){

        }
    }


    public void saveRightOperator(String id,String operator){
        try {
            JSONObject j=fetchData(id);
            j.put("rightOperator",operator);
            SharedPreferences.Editor edit=myPreferences.edit();
            edit.putString(id,j.toString());
            edit.commit();
        }catch (Exception e){

        }
    }

    public void saveLeftOperator(String id,String operator){
        try {
            JSONObject j=fetchData(id);
            j.put("leftOperator",operator);
            SharedPreferences.Editor edit=myPreferences.edit();
            edit.putString(id,j.toString());
            edit.commit();
        }catch (Exception e){

        }
    }

    public void saveIncrement(String id,int increment){
        try {
            JSONObject j=fetchData(id);
            j.put("increment",increment);
            SharedPreferences.Editor edit=myPreferences.edit();
            edit.putString(id,j.toString());
            edit.commit();
        }catch (Exception e){

        }
    }

    public void saveEnable(String id,boolean enable){
        try {
            JSONObject j=fetchData(id);
            j.put("enable",enable);
            SharedPreferences.Editor edit=myPreferences.edit();
            edit.putString(id,j.toString());
            edit.commit();
        }catch (Exception e){

        }
    }

    public void saveColor(String id,int color){
        try {
            JSONObject j=fetchData(id);
            j.put("color",color);
            SharedPreferences.Editor edit=myPreferences.edit();
            edit.putString(id,j.toString());
            edit.commit();
        }catch (Exception e){

        }
    }

    /**
     * saveData initialises this to 0L; here it is stored exactly as given.
     */
    public void saveLastResetTime(String id,long resetTime){
        try {
            JSONObject j=fetchData(id);
            j.put("lastResetTime",resetTime);
            SharedPreferences.Editor edit=myPreferences.edit();
            edit.putString(id,j.toString());
            edit.commit();
        }catch (Exception e){

        }
    }

    /**
     * A missing key falls back to the text "{}", and a stored string that fails to parse is also
     * turned into an empty object. Callers therefore never get null, but they must check for keys
     * themselves.
     */
    public JSONObject fetchData(String id){
        try{
            return new JSONObject(myPreferences.getString(id,"{}"));
        }catch(Exception e){
          return new JSONObject();
        }
    }

    /**
     * Drops the whole record for the id, tallies included.
     */
    public void deleteData(String id){
        try{
            SharedPreferences.Editor edit=myPreferences.edit();
            edit.remove(id);
            edit.commit();
        }catch(Exception e){

        }
    }

    /**
     * Starts at 1 and adds the stored tally when present, so a record without the key gets 1 and
     * one holding 4 gets 5. If the stored value is not a number, getInt throws and nothing is
     * written. The minus and reset variants below work the same way.
     */
    public void incrementPlusCount(String id){
        try{
            JSONObject j=fetchData(id);
            int value=1;
            if(j.has("plusCount")){
                value=value+j.getInt("plusCount");
            }
            j.put("plusCount",value);
            SharedPreferences.Editor edit=myPreferences.edit();
            edit.putString(id,j.toString());
            edit.commit();
        }catch(Exception e){

        }
    }

    public void incrementMinusCount(String id){
        try{
            JSONObject j=fetchData(id);
            int value=1;
            if(j.has("minusCount")){
                value=value+j.getInt("minusCount");
            }
            j.put("minusCount",value);
            SharedPreferences.Editor edit=myPreferences.edit();
            edit.putString(id,j.toString());
            edit.commit();
        }catch(Exception e){

        }
    }

    /**
     * Leaves lastResetTime untouched; saveLastResetTime stores that separately.
     */
    public void incrementResetCount(String id){
        try{
            JSONObject j=fetchData(id);
            int value=1;
            if(j.has("resetCount")){
                value=value+j.getInt("resetCount");
            }
            j.put("resetCount",value);
            SharedPreferences.Editor edit=myPreferences.edit();
            edit.putString(id,j.toString());
            edit.commit();
        }catch(Exception e){

        }
    }

    /**
     * optInt gives 0 when the record or key is missing or the value cannot be read as an int, so a
     * fresh counter reports 0.
     */
    public int getPlusCount(String id){
        return fetchData(id).optInt("plusCount");
    }
}

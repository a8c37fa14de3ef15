/*
 * A serializable player record with coins, level and game statistics, converted to and from
 * org.json objects. fromJson and toJson use the same eight keys, so a profile round-trips, apart
 * from level passing through a double. Strings default to null and numbers to zero until set.
 */
package app.pages;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerProfile implements Serializable {
    private String name;
    private String imageString;
    private long coins;
    private float level;
    private long totalGamePlayed;
    private long totalGameWon;
    private long highestCoinsLevel;
    private long highestHandWon;

    public PlayerProfile() {

    }

    public PlayerProfile(String name, String imageString, long coins, float level, long totalGamePlayed, long totalGameWon, long highestCoinsLevel, long highestHandWon) {
        this.name = name;
        this.imageString = imageString;
        this.coins = coins;
        this.level = level;
        this.totalGamePlayed = totalGamePlayed;
        this.totalGameWon = totalGameWon;
        this.highestCoinsLevel = highestCoinsLevel;
        this.highestHandWon = highestHandWon;

    }

    /**
     * Reads all eight keys before setting any field, so if one key is missing or has the wrong
     * type the JSONException is swallowed and the returned profile keeps all default values; the
     * result is never null.
     */
    public static PlayerProfile fromJson(JSONObject json)
    {
        PlayerProfile profileData=new PlayerProfile();

        try {
            String name = json.getString("name");
            String imgString = json.getString("imgString");
            long coins = json.getLong("coins");
            // Narrows the JSON double to float, so precision beyond float range is lost.
            float level = (float) json.getDouble("level");
            long totalGamePlayed = json.getLong("totalGamePlayed");
            long totalGameWon = json.getLong("totalGameWon");
            long highestCoinsLevel = json.getLong("highestCoinsLevel");
            long highestHandWon = json.getLong("highestHandWon");

            profileData.setName(name);
            profileData.setImageString(imgString);
            profileData.setCoins(coins);
            profileData.setLevel(level);
            profileData.setTotalGamePlayed(totalGamePlayed);
            profileData.setTotalGameWon(totalGameWon);
            profileData.setHighestCoinsLevel(highestCoinsLevel);
            profileData.setHighestHandWon(highestHandWon);

        } catch (JSONException ignored) {

        }
        return profileData;
    }


    public long getCoins() {
        return coins;
    }

    public long getHighestCoinsLevel() {
        return highestCoinsLevel;
    }

    public long getHighestHandWon() {
        return highestHandWon;
    }

    public String getImageString() {
        return imageString;
    }

    public float getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public long getTotalGamePlayed() {
        return totalGamePlayed;
    }

    public long getTotalGameWon() {
        return totalGameWon;
    }

    public void setCoins(long coins) {
        this.coins = coins;
    }

    public void setHighestCoinsLevel(long highestCoinsLevel) {
        this.highestCoinsLevel = highestCoinsLevel;
    }

    public void setHighestHandWon(long highestHandWon) {
        this.highestHandWon = highestHandWon;
    }

    public void setImageString(String imageString) {
        this.imageString = imageString;
    }

    public void setLevel(float level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotalGamePlayed(long totalGamePlayed) {
        this.totalGamePlayed = totalGamePlayed;
    }


    public void setTotalGameWon(long totalGameWon) {
        this.totalGameWon = totalGameWon;
    }


    public JSONObject toJson(){

        JSONObject jsonObject=new JSONObject();

        try {

            jsonObject.put("name",name);
            jsonObject.put("imgString",imageString);
            jsonObject.put("coins",coins);
            // A float passes to put as a double, so e.g. level 1.1f is written as
            // 1.100000023841858 rather than 1.1.
            jsonObject.put("level",level);
            jsonObject.put("totalGamePlayed",totalGamePlayed);
            jsonObject.put("totalGameWon",totalGameWon);
            jsonObject.put("highestCoinsLevel",highestCoinsLevel);
            jsonObject.put("highestHandWon",highestHandWon);

        } catch (Exception e) {
            e.printStackTrace();
            jsonObject=null;
        }

        return jsonObject;
    }
}

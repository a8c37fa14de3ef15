/*
 * Keeps one game as JSON in the app's files directory, in a main or an alternate file chosen by
 * the boolean. saveGame writes the object and records success or failure in the saved flag of
 * GamePreferences; load reads it back; deleteSaveFile removes the main file only while that flag
 * is set.
 */
package cards;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import org.json.JSONObject;

import common.AppFonts;
import utility.GamePreferences;

public class GameDataStore {

    /**
     * Only the main file is removed; the toast shows whether File.delete succeeded, and the saved
     * flag is left as it was.
     */
    public static void deleteSaveFile(Context context) {
        if (GamePreferences.isGameSaved()) {
            File saveFile = new File(context.getFilesDir(), AppFonts.saveFileName + ".json");
            boolean deleted = saveFile.delete();
            Toast.makeText(context, "deleted  --->  " + deleted,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads back what saveGame wrote to the chosen file. Returns null when there is no such file
     * or it does not hold a JSON object.
     */
    public static JSONObject load(Context context, boolean alternate) {
        File saveFile =
                new File(context.getFilesDir(), (alternate ? AppFonts.alternateSaveFileName : AppFonts.saveFileName) +
                        ".json");
        if (!saveFile.exists()) {
            return null;
        }
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(saveFile));
            StringBuilder text = new StringBuilder();
            String line;
            // Lines are joined without separators, which the single-line toString output written
            // by saveGame survives.
            while ((line = bufferedReader.readLine()) != null) {
                text.append(line);
            }
            bufferedReader.close();
            Log.d("data->loaded", text.toString());
            return new JSONObject(text.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void saveGame(Context context, JSONObject data, boolean alternate) {
        // Null data writes nothing and leaves the saved flag unchanged.
        if (data != null) {
            try {
                File saveFile =
                        new File(context.getFilesDir(), (alternate ? AppFonts.alternateSaveFileName : AppFonts.saveFileName) +
                                ".json");
                BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(saveFile));
                try {
                    bufferedWriter.write(data.toString());
                } finally {
                    bufferedWriter.close();
                }
                GamePreferences.setGameSaved(true);
                Log.d("data->saved", data.toString() + "");
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a failed close, marks the game as not saved.
                GamePreferences.setGameSaved(false);
            }
        }
    }
}

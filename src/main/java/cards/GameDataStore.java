package cards;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import org.json.JSONObject;

import fonts.AppFonts;
import utility.GamePreferences;

public class GameDataStore {

    /**
     * Deletes only the main save file, never the alternate one. A toast reports whether the delete
     * succeeded.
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
     * Null data is ignored. Otherwise the chosen file is overwritten whole, and the saved flag is
     * set for either file.
     */
    public void saveGame(Context context, JSONObject data, boolean alternate) {
        if (data != null) {
            try {
                File saveFile =
                        new File(context.getFilesDir(), (alternate ? AppFonts.alternateSaveFileName : AppFonts.saveFileName) +
                                ".json");
                BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(saveFile));
                bufferedWriter.write(data.toString());
                bufferedWriter.close();
                GamePreferences.setGameSaved(true);
                Log.d("data->saved", data.toString() + "");
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while writing clears the saved flag.
                GamePreferences.setGameSaved(false);
            }
        }
    }
}

package cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import utility.GamePreferences;

@RunWith(RobolectricTestRunner.class)
public class SavedGameTest {

    @Test
    public void savedGameReadsBackTheSame() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GamePreferences.init(context);
        JSONObject game = new JSONObject();
        game.put("GamePhase", GamePhase.TRICK_PLAY);
        game.put("CurrentTurn", 2);
        game.put("Trump", "f");
        game.put("PlayedCards", new JSONArray().put("k-14").put("l-7"));

        new GameDataStore().saveGame(context, game, false);

        assertTrue(GamePreferences.isGameSaved());
        assertEquals(game.toString(), GameDataStore.load(context, false).toString());
        // Nothing was written to the alternate file.
        assertNull(GameDataStore.load(context, true));
    }
}

/*
 * Checks car sound-effect parameters. A model read from the app's data file Sedan.2018.txt is
 * added to the database twice, with bassLevel changed between the adds. Reading the table back by
 * model name then gives the file's ten bands, its right gain and file name, together with the
 * newer bass level. A model whose file is absent gives null from the file, makes
 * openCarSoundEffect return false, and leaves nothing in the table.
 */
package cn.zenrevik.base.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zenrevik.mod.audioeffect.CarBrand;
import cn.zenrevik.mod.audioeffect.CarBrandModle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A car model's parameters: read from the app's data, kept in the car_soundeffect table and read
 * back.
 */
@RunWith(RobolectricTestRunner.class)
public class CarSoundEffectUtilTest {

    @Test
    public void aModelsParametersAreStoredAndReadBack() {
        CarBrand fromFile = CarSoundEffectUtil.loadCarEffectParamsFromFile(RuntimeEnvironment.getApplication(),
                "A", "Avelor", "Sedan2018", "Sedan.2018.txt");
        CarBrandModle model = fromFile.getModel();

        assertTrue(CarSoundEffectUtil.addCarEffexToDatabase(model, true));
        // Changed between the two adds so the read-back shows that the second write is the one
        // kept.
        model.getEffxParams().bassLevel = 7;
        assertTrue(CarSoundEffectUtil.addCarEffexToDatabase(model, true));

        CarBrandModle stored = CarSoundEffectUtil.loadCarEffectParamsFromDatabase("Sedan2018").getModel();
        // These values come from the file and survive both writes unchanged.
        assertArrayEquals(new int[]{3, 2, 1, 0, 0, 0, 1, 2, 3, 4}, stored.getEffxParams().bands);
        assertEquals(7, stored.getEffxParams().bassLevel);
        assertEquals(90, stored.getEffxParams().rightGain);
        assertEquals("Sedan.2018.txt", stored.getFileName());
    }

    @Test
    public void aMissingParameterFileOpensNoEffect() {
        assertNull(CarSoundEffectUtil.loadCarEffectParamsFromFile(RuntimeEnvironment.getApplication(),
                "A", "Avelor", "Van2030", "Van.2030.txt"));
        assertFalse(CarSoundEffectManager.getInstance().openCarSoundEffect(RuntimeEnvironment.getApplication(),
                "A", "Avelor", "Van2030", "Van.2030.txt"));
        // The failed open stores no row for the model.
        assertNull(CarSoundEffectUtil.loadCarEffectParamsFromDatabase("Van2030"));
    }
}

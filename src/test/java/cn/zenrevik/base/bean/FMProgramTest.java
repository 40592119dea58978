package cn.zenrevik.base.bean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import cn.zenrevik.mod.quku.FMRaidoParser;

import static org.junit.Assert.assertEquals;

/**
 * The programme on air, as the schedule parser hands the programmes to the list: each ends when
 * the next starts, the last at the day's end.
 */
@RunWith(RobolectricTestRunner.class)
public class FMProgramTest {

    private static List programs(int hour, int minute) {
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, hour);
        now.set(Calendar.MINUTE, minute);
        String json = "{\"curTime\":" + now.getTimeInMillis() + ",\"data\":{\"program_list\":["
                + "{\"program_name\":\"Night\",\"program_time\":\"00:00\"},"
                + "{\"program_name\":\"Day\",\"program_time\":\"12:00\"},"
                + "{\"program_name\":\"Late\",\"program_time\":\"23:00\"}]}}";
        return FMRaidoParser.parsePrograms(json).getSections().get(0).getItems();
    }

    private static String onAir(int hour, int minute) {
        StringBuilder names = new StringBuilder();
        for (Object p : programs(hour, minute)) {
            if (((FMProgram) p).isOnAir()) {
                names.append(((FMProgram) p).getName2());
            }
        }
        return names.toString();
    }

    @Test
    public void onAirAtTheDaysEdgesAndWhereProgrammesMeet() {
        // the first programme from midnight on, the last (no end time) until the day ends
        assertEquals("Night", onAir(0, 0));
        assertEquals("Late", onAir(23, 59));
        // a programme is on air from its start minute, and no longer when the next one starts
        assertEquals("Night", onAir(11, 59));
        assertEquals("Day", onAir(12, 0));
        assertEquals("Late", onAir(23, 0));
    }
}

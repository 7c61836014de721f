/*
 * Robolectric tests of the voice plugin driven through LuaConsole: each test launches the app,
 * sends console lines or PopLuaEvent lines, and compares the "[voice]" Trace lines that each batch
 * produced. run keeps a mark into the shared Trace, so each call returns only voice lines written
 * since the previous call; a bare run() right after launch drains the start-up lines. event, log
 * and bind build the PopLuaEvent JSON for a plain event, a GAME_DATA_ON_LOG switch and a
 * GuildEnter binding.
 */
package plugin;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;

import org.cocos2dx.lib.LuaConsole;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import standin.Trace;

/** plugin.voice's jobs, run as the start runs them: the app launched, Lua's events and host lines. */
@RunWith(RobolectricTestRunner.class)
public class VoiceJobsTest {
    /**
     * %s takes the timesayid; uid and nickname are the pid and pname that bind sends.
     */
    private static final String BIND = "[voice] loginBinding({\"uid\":\"p7\",\"nickname\":\"Ann\"}, %s)";
    /**
     * Set to the Trace size when the test instance is built, so lines from earlier tests are never
     * returned.
     */
    private int mark = Trace.lines().size();

    /** Runs console lines and gives the calls the voice service received meanwhile. */
    private List<String> run(String... lines) throws Exception {
        for (String line : lines) {
            LuaConsole.run(line);
        }
        List<String> all = Trace.lines();
        // Keeps only lines from the mark on that start with "[voice]", then moves the mark to the
        // end; with no lines given, it just collects what happened since the last run.
        List<String> calls = all.subList(mark, all.size()).stream()
                .filter(l -> l.startsWith("[voice]")).collect(Collectors.toList());
        mark = all.size();
        return calls;
    }

    private static String event(String name, String params) {
        return "PopLuaEvent {\"LuaEventName\":\"" + name + "\",\"Params\":" + params + "}";
    }

    private static String log(String name, int type) {
        return event("GAME_DATA_ON_LOG", "{\"name\":\"" + name + "\",\"type\":" + type + "}");
    }

    private static String bind(String name, String timesayid) {
        return event(name, "{\"name\":\"GuildEnter\",\"timesayid\":\"" + timesayid + "\",\"pid\":\"p7\",\"pname\":\"Ann\"}");
    }

    @Test
    public void lifecycleDrivesTheVoiceService() throws Exception {
        LuaConsole.launch();
        assertEquals(asList("[voice] init(com.xf.AppActivity, YOUR_YAYA_APP_ID, plugin.voice$1, Product, Free)",
                "[voice] resumePlay()"), run());
        List<String> noMic = asList("[voice] pausePlay()", "[voice] micDown()", "[voice] resumePlay()");
        // With no mic flag set, pause and resume lower the mic and resume play but never raise it
        // again.
        assertEquals(noMic, run("pause", "resume"));
        run(log("Say", 1));
        assertEquals(noMic, run("pause", "resume"));
        // Unlike "Say", "isSay" with type 1 adds micUp after resume; type 2 removes it again.
        run(log("isSay", 1));
        assertEquals(asList("[voice] pausePlay()", "[voice] micDown()", "[voice] resumePlay()", "[voice] micUp()"),
                run("pause", "resume"));
        run(log("isSay", 2));
        assertEquals(noMic, run("pause", "resume"));
        assertEquals(asList("[voice] destroy()"), run("destroy"));
    }

    @Test
    public void enteringTheGameBindsAndPlaysByIsNoice() throws Exception {
        LuaConsole.launch();
        run();
        // Entering the game binds and then pauses play until IsNoice type 1 is logged; after that
        // it resumes, and type 2 restores the pause.
        assertEquals(asList(String.format(BIND, "7_1_2"), "[voice] pausePlay()"),
                run(bind("GAME_DATA_ON_ENTER_GAME", "7_1_2")));
        run(log("IsNoice", 1));
        assertEquals(asList(String.format(BIND, "7_1_2"), "[voice] resumePlay()"),
                run(bind("GAME_DATA_ON_ENTER_GAME", "7_1_2")));
        run(log("IsNoice", 2));
        assertEquals(asList(String.format(BIND, "7_1_2"), "[voice] pausePlay()"),
                run(bind("GAME_DATA_ON_ENTER_GAME", "7_1_2")));
    }

    @Test
    public void logEventsControlTheVoiceService() throws Exception {
        LuaConsole.launch();
        run();
        // Noice and Say act at once: type 1 resumes play or raises the mic, type 2 pauses play or
        // lowers it.
        assertEquals(asList("[voice] resumePlay()", "[voice] pausePlay()", "[voice] micUp()", "[voice] micDown()"),
                run(log("Noice", 1), log("Noice", 2), log("Say", 1), log("Say", 2)));
        // A GuildEnter log event binds just as entering the game does; RoleReturn and GuildReturn
        // each log out.
        assertEquals(asList(String.format(BIND, "7_1_2"), "[voice] pausePlay()", "[voice] logout()",
                        "[voice] logout()"),
                run(bind("GAME_DATA_ON_LOG", "7_1_2"), log("RoleReturn", 0), log("GuildReturn", 0)));
    }

    @Test
    public void onlyThreePartTimesayidsNotEndingInZeroBind() throws Exception {
        LuaConsole.launch();
        run();
        for (String event : asList("GAME_DATA_ON_ENTER_GAME", "GAME_DATA_ON_LOG")) {
            // Two parts, a last part of "0", four parts and the empty string all bind nothing;
            // shape is the assert message, so a failure names it.
            for (String shape : asList("7_1", "7_1_0", "7_1_2_3", "")) {
                assertEquals(shape, emptyList(), run(bind(event, shape)));
            }
            // "7_1_" has three parts with an empty third, which is not "0", so it binds.
            assertEquals(asList(String.format(BIND, "7_1_"), "[voice] pausePlay()"), run(bind(event, "7_1_")));
        }
    }
}

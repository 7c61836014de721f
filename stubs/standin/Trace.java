// Stand-in support: the one place where every stand-in (engine's Lua side, tracking, voice, channel SDKs)
// prints and records the calls it receives, one line each, so the console shows them and tests read them.
package standin;

import java.util.ArrayList;
import java.util.List;

public final class Trace {
    private static final List<String> LINES = new ArrayList<>();

    private Trace() {
    }

    public static void print(String who, String method, Object... args) {
        StringBuilder line = new StringBuilder("[").append(who).append("] ").append(method).append('(');
        for (int i = 0; i < args.length; i++) {
            line.append(i == 0 ? "" : ", ").append(args[i]);
        }
        String text = line.append(')').toString();
        synchronized (LINES) {
            LINES.add(text);
        }
        System.out.println(text);
    }

    /** Every line printed so far. */
    public static List<String> lines() {
        synchronized (LINES) {
            return new ArrayList<>(LINES);
        }
    }
}

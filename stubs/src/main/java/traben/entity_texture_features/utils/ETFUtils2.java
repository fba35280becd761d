// Stand-in for the entity texture mod's ETFUtils2: its log, kept where a run can read it.
package traben.entity_texture_features.utils;

import java.util.ArrayList;
import java.util.List;

public class ETFUtils2 {
    public static final List<String> LOGGED = new ArrayList<>();

    public static void logMessage(String message) { LOGGED.add(message); }
}

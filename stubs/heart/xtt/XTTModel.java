// Stand-in for HeaRTDroid's XTT2 model: the declared attributes and the rules of each table.
package heart.xtt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class XTTModel {
    public final Set<String> attributes = new HashSet<>();
    public final Map<String, List<Rule>> tables = new HashMap<>();

    /** Conditions are {attribute, operator, operand}; decisions are {attribute, "set", value}. */
    public static class Rule {
        public final List<String[]> conditions = new ArrayList<>();
        public final List<String[]> decisions = new ArrayList<>();
    }
}

// Stand-in for HeaRTDroid's inference engine (no registry serves HeaRTDroid): it runs the named
// rule tables of a parsed HMR model, in the given order, on one static working memory.
package heart;

import heart.alsvfd.SimpleNumeric;
import heart.alsvfd.SimpleSymbolic;
import heart.xtt.XTTModel;

import java.util.ArrayList;
import java.util.List;

public class HeaRT {
    private static final WorkingMemory wm = new WorkingMemory();

    public static WorkingMemory getWm() {
        return wm;
    }

    /**
     * Starts the working memory from the configuration's initial state, then in each table fires
     * every rule whose conditions all hold, in file order.
     */
    public static void fixedOrderInference(XTTModel model, String[] tableNames, Configuration configuration) {
        wm.values.clear();
        for (StateElement element : configuration.initialState) {
            wm.values.put(element.getAttributeName(), element.getValue());
        }
        for (String tableName : tableNames) {
            List<XTTModel.Rule> table = model.tables.get(tableName);
            if (table == null) {
                throw new IllegalArgumentException("No table '" + tableName + "' in the model");
            }
            List<XTTModel.Rule> conflictSet = new ArrayList<>();
            for (XTTModel.Rule rule : table) {
                if (holds(model, rule)) {
                    conflictSet.add(rule);
                }
            }
            for (XTTModel.Rule rule : conflictSet) {
                for (String[] decision : rule.decisions) {
                    wm.values.put(decision[0], value(decision[2]));
                }
            }
        }
    }

    /** An operand is a number, else the name of an attribute (its current value), else a symbol. */
    private static boolean holds(XTTModel model, XTTModel.Rule rule) {
        for (String[] condition : rule.conditions) {
            Object left = wm.values.get(condition[0]);
            Object right = model.attributes.contains(condition[2]) ? wm.values.get(condition[2]) : value(condition[2]);
            if (left == null || right == null || !compare(left, condition[1], right)) {
                return false;
            }
        }
        return true;
    }

    /** Numbers compare as numbers; symbols only by name, with eq and neq. */
    private static boolean compare(Object left, String operator, Object right) {
        if (left instanceof SimpleNumeric && right instanceof SimpleNumeric) {
            int order = Double.compare(((SimpleNumeric) left).value, ((SimpleNumeric) right).value);
            switch (operator) {
                case "eq": return order == 0;
                case "neq": return order != 0;
                case "lt": return order < 0;
                case "gt": return order > 0;
                case "lte": return order <= 0;
                default: return order >= 0;
            }
        }
        boolean same = left.toString().equals(right.toString());
        return operator.equals("eq") ? same : operator.equals("neq") && !same;
    }

    private static Object value(String text) {
        return text.matches("-?\\d+(\\.\\d+)?") ? new SimpleNumeric(Double.parseDouble(text)) : new SimpleSymbolic(text);
    }
}

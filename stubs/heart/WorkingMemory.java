// Stand-in for HeaRTDroid's working memory: the current value of each attribute during a run.
package heart;

import heart.xtt.XTTModel;

import java.util.LinkedHashMap;
import java.util.Map;

public class WorkingMemory {
    final Map<String, Object> values = new LinkedHashMap<>();

    /** One element per attribute in working memory. */
    public State getCurrentState(XTTModel model) {
        State state = new State();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            StateElement element = new StateElement();
            element.setAttributeName(entry.getKey());
            element.setValue(entry.getValue());
            state.addStateElement(element);
        }
        return state;
    }
}

// Stand-in for HeaRTDroid's state: the attribute values given to or read from an inference run.
package heart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class State implements Iterable<StateElement> {
    private final List<StateElement> elements = new ArrayList<>();

    public void addStateElement(StateElement element) {
        elements.add(element);
    }

    @Override
    public Iterator<StateElement> iterator() {
        return elements.iterator();
    }
}

// Stand-in for HeaRTDroid's inference configuration: it carries the initial state of a run.
package heart;

import heart.uncertainty.ConflictSetFireAll;

public class Configuration {
    final State initialState;

    private Configuration(State initialState) {
        this.initialState = initialState;
    }

    public static class Builder {
        private State initialState = new State();

        /** Fire-all is the only resolution this replacement knows, so nothing is kept. */
        public Builder setCsr(ConflictSetFireAll csr) {
            return this;
        }

        public Builder setInitialState(State state) {
            initialState = state;
            return this;
        }

        public Configuration build() {
            return new Configuration(initialState);
        }
    }
}

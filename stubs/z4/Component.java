// Stand-in for Firebase's component model (Component): a type that a factory builds from a
// container, after its dependencies. i() is intoSet, j() intoSetBuilder.
package z4;

import java.util.ArrayList;
import java.util.List;

public final class Component<T> {
    public interface Factory<T> {
        T create(ComponentContainer container);
    }

    private final Class<T> type;
    private final List<Dependency> dependencies;
    private final Factory<T> factory;
    private final boolean intoSet;

    private Component(Class<T> type, List<Dependency> dependencies, Factory<T> factory, boolean intoSet) {
        this.type = type;
        this.dependencies = dependencies;
        this.factory = factory;
        this.intoSet = intoSet;
    }

    public static <T> Builder<T> builder(Class<T> type) {
        return new Builder<>(type, false);
    }

    public static <T> Builder<T> j(Class<T> type) {
        return new Builder<>(type, true);
    }

    public static <T> Component<T> i(T value, Class<T> type) {
        return j(type).factory(c -> value).build();
    }

    public static final class Builder<T> {
        private final Class<T> type;
        private final boolean intoSet;
        private final List<Dependency> dependencies = new ArrayList<>();
        private Factory<T> factory;

        private Builder(Class<T> type, boolean intoSet) {
            this.type = type;
            this.intoSet = intoSet;
        }

        public Builder<T> add(Dependency dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> factory(Factory<T> factory) {
            this.factory = factory;
            return this;
        }

        /**
         * build accepts a builder with no factory set, where Firebase's Component.Builder throws
         * an IllegalStateException.
         */
        public Component<T> build() {
            return new Component<>(type, dependencies, factory, intoSet);
        }
    }
}

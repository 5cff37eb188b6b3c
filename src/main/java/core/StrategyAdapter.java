/*
 * Wraps one Strategy, given at construction and never replaced.
 */
package core;

import registry.Strategy;

public final class StrategyAdapter {
    public final Strategy strategy;

    public StrategyAdapter(Strategy strategy) {
        this.strategy = strategy;
    }
}

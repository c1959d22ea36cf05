/*
 * BooleanCondition that reports available exactly when the wrapped ChatInfoLoadTask2 has been
 * cancelled.
 */
package com.dalmelin;

class FutureCancellationCheck implements BooleanCondition {
    final ChatInfoLoadTask2 future;
    FutureCancellationCheck(ChatInfoLoadTask2 futu) {
        future = futu;
    }
    public boolean isAvailable() {
        return future.isCancelled();
    }
}

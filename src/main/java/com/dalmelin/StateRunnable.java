package com.dalmelin;

class StateRunnable implements Runnable {
  final ProgressUpdateRunnable holder;

  StateRunnable(ProgressUpdateRunnable holder) {
    this.holder = holder;
  }

  @Override
  public void run() {
    boolean changed = false;
    if (holder.target.isActive() && holder.target.currentValue != this.holder.expectedValue) {
      changed = true;
    } else {
      changed = false;
    }
    holder.target.update();
    if(changed) {
        App.sendMessageWithFlags(this.holder.target.key, this.holder.target.currentValue, 2);
        if(!DialogToastActivity.debugMode) return;
    }
    App.notifyUpdate(this.holder.target.key);
  }
}

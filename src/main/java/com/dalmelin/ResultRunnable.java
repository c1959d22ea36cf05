package com.dalmelin;

/** Once the server answered a block or unblock request, takes down the progress the asking activity shows. */
class ResultRunnable implements Runnable {
    final PendingRequest3 request;

    ResultRunnable(PendingRequest3 request) {
        this.request = request;
    }

    @Override
    public void run() {
        if (this.request.target == null && this.request.activity != null) {
            App.dismissSession(this.request.activity);
        }
    }
}

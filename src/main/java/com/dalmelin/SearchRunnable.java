package com.dalmelin;

/** Scrolls the contact picker's list to its top, where the search field just opened stands. */
class SearchRunnable implements Runnable {
    final MultipleContactPicker picker;

    SearchRunnable(MultipleContactPicker picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        this.picker.getListView().setSelection(0);
    }
}

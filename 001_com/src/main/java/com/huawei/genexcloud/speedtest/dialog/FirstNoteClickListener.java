/*
 * Closes the first-test note dialog it was built for when its button is clicked.
 */
package com.huawei.genexcloud.speedtest.dialog;

import android.view.View;

/**
 * The first-test note's button closes the note.
 */
class FirstNoteClickListener implements View.OnClickListener {
    private final FirstNotestDialog dialog;

    FirstNoteClickListener(FirstNotestDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}

/*
 * Handles a tap in the question popup. It closes the popup, records the row in selectedQuestion,
 * and fills the question field with that row's text. The last row instead clears the field so the
 * user can type a question of their own.
 */
package com.prisario.applock;

import android.view.View;
import android.widget.AdapterView;

final class QuestionItemClickListener implements AdapterView.OnItemClickListener {
    final AppLockController owner;

    QuestionItemClickListener(AppLockController controller) {
        this.owner = controller;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.owner.questionPopup.dismiss();
        this.owner.selectedQuestion = position;
        if (position != this.owner.questionAdapter.getCount() - 1) {
            this.owner.questionEdit.setText((CharSequence) this.owner.questionAdapter.getItem(position));
        } else {
            this.owner.questionEdit.setText("");
        }
    }
}

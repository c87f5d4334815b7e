/*
 * Runnable that animates the right arrow view with the first position and the left arrow view with
 * the second. It then saves the two crosswise: the second as savedOffset and the first as
 * savedTarget.
 */
package com.jalronor.android.activity;

final class TopicScrollRunnable implements Runnable {
    final TopicContentListActivity activity;
    private int firstPos;
    private int secondPos;

    public TopicScrollRunnable(TopicContentListActivity topicContentListActivity, int offset, int target) {
        this.activity = topicContentListActivity;
        this.firstPos = offset;
        this.secondPos = target;
    }

    @Override
    public final void run() {
        TopicContentListActivity.animateArrow(this.activity, this.activity.rightArrow, this.firstPos);
        TopicContentListActivity.animateArrow(this.activity, this.activity.leftArrow, this.secondPos);
        this.activity.savedOffset = this.secondPos;
        this.activity.savedTarget = this.firstPos;
    }
}

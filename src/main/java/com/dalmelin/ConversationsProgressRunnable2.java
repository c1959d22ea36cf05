/*
 * Copies a progress value, a title and a subtitle, captured when it is built, into the fragment's
 * progress bar and two text views. It touches views, so it has to run on the UI thread.
 */
package com.dalmelin;

class ConversationsProgressRunnable2 implements Runnable {
	final MediaRestoreListener holder;
	final int progress;
	final String title;
	final String subtitle;

	ConversationsProgressRunnable2(MediaRestoreListener holder, int progress,
			String title, String subtitle) {
		this.holder = holder;
		this.progress = progress;
		this.title = title;
		this.subtitle = subtitle;
	}

	@Override
	public void run() {
		ConversationsFragment.getProgressBar(this.holder.fragment).setProgress(this.progress);
		ConversationsFragment.getTitleView(this.holder.fragment).setText(this.title);
		ConversationsFragment.getSubtitleView(this.holder.fragment).setText(this.subtitle);
	}
}

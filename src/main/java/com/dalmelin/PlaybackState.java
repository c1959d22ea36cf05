/*
 * Immutable value holding a playback level and two flags, with equals and hashCode over all three
 * fields, so equal states hash alike.
 */
package com.dalmelin;

public final class PlaybackState {

	public boolean isEnabled() {
		return enabled;
	}

	public int getLevel() {
		return level;
	}

	public boolean isActive() {
		return active;
	}

	private final boolean enabled;
	private final int level;
	private final boolean active;

	private PlaybackState(int level, boolean enabled, boolean active) {
		this.level = level;
		this.enabled = enabled;
		this.active = active;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Comparing getClass is the same as instanceof here, because the class is final.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		PlaybackState that = (PlaybackState) o;

		if (level != that.level) {
			return false;
		}
		if (enabled != that.enabled) {
			return false;
		}
		if (active != that.active) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Combines the fields with the usual multiplier 31. For example, level 3, enabled true and
		// active false give 3*31+1 = 94, then 94*31+0 = 2914.
		int result = level;
		result = 31 * result + (enabled ? 1 : 0);
		result = 31 * result + (active ? 1 : 0);
		return result;
	}
}

public final class EmptyActor extends Entity {
	public final void update() {
	}

	public final void onExit() {
	}

	public final byte[][] getAnimationData() {
		return (byte[][]) null;
	}

	public final boolean isLoaded() {
		return false;
	}

	public final boolean checkComplete() {
		refresh();
		return false;
	}

	public final boolean isBlocked() {
		return false;
	}
}

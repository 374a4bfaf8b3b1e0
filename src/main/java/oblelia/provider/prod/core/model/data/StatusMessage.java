/*
 * Immutable success flag plus a message; equals, hashCode and toString use both fields.
 */
package oblelia.provider.prod.core.model.data;

import java.util.Objects;

public final class StatusMessage {

	private final boolean success;
	private final String message;


	/**
	 * A null message throws NullPointerException, so hashCode can call message.hashCode() without
	 * a guard.
	 */
	public StatusMessage(boolean success, String message) {
		Objects.requireNonNull(message, "message");
		this.success = success;
		this.message = message;
	}


	public final String getMessage() {
		return this.message;
	}

	public final boolean isSuccess() {
		return this.success;
	}

	@Override
	public final boolean equals(Object other) {
		if (this != other) {
			if (other instanceof StatusMessage) {
				StatusMessage statusMessage = (StatusMessage) other;
				if (this.success != statusMessage.success) {
					return false;
				}

				if (!Objects.equals(this.message, statusMessage.message)) {
					return false;
				}

				return true;
			}

			return false;
		}

		return true;
	}

	/**
	 * Example: success true with message "ok" gives 1231*31 = 38161, plus the "ok" hash of 3548,
	 * for 41709.
	 */
	@Override
	public final int hashCode() {
		return ((this.success ? 1231 : 1237) * 31) + this.message.hashCode();
	}

	@Override
	public final String toString() {
		boolean success = this.success;
		String message = this.message;
		StringBuilder builder = new StringBuilder();
		builder.append("StatusMessage(success=").append(success).append(", message=").append(message).append(")");
		return builder.toString();
	}

}

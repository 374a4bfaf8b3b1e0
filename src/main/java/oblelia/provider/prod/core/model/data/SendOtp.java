/*
 * Immutable value holding a status flag, a mobile string and a message; equals, hashCode and
 * toString all use all three.
 */
package oblelia.provider.prod.core.model.data;


import java.util.Objects;

public final class SendOtp {

	private final boolean status;
	private final String mobile;
	private final String message;


	/**
	 * status comes last here although it is declared first; a null mobile or message throws
	 * NullPointerException.
	 */
	public SendOtp(String mobile, String message, boolean status) {
		Objects.requireNonNull(mobile, "mobile");
		Objects.requireNonNull(message, "message");
		this.status = status;
		this.mobile = mobile;
		this.message = message;
	}

	/**
	 * Example: status false gives 1237*31 = 38347; the mobile hash is added and the sum multiplied
	 * by 31, then the message hash is added.
	 */
	@Override
	public final int hashCode() {
		int result = (this.status ? 1231 : 1237) * 31;
		int mobileHash = (result + this.mobile.hashCode()) * 31;
		return this.message.hashCode() + mobileHash;
	}

	@Override
	public final String toString() {
		boolean status = this.status;
		String mobile = this.mobile;
		String message = this.message;
		StringBuilder builder = new StringBuilder();
		builder.append("SendOtp(status=").append(status).append(", mobile=").append(mobile).append(", message=");
		return builder.append(message).append(")").toString();
	}


	@Override
	public final boolean equals(Object other) {
		if (this != other) {
			if (other instanceof SendOtp) {
				SendOtp otp = (SendOtp) other;
				if (this.status != otp.status) {
					return false;
				}

				if (!Objects.equals(this.mobile, otp.mobile)) {
					return false;
				}

				if (!Objects.equals(this.message, otp.message)) {
					return false;
				}

				return true;
			}

			return false;
		}

		return true;
	}
}

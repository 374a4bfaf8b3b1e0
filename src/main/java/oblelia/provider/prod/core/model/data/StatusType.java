/*
 * Fixed set of status constants. Each carries a numeric status code and display settings: whether
 * the status control is enabled and checked, whether a button shows, and an int btnText.
 */
package oblelia.provider.prod.core.model.data;


public enum StatusType {
	UNDER_REVIEW(0, false, false, false, 0),
	ONLINE(1, true, true, false, 0),
	BUSY(2, true, false, true, 1),
	WAITING_FOR_PAYMENT(3, false, false, true, 0),
	BLOCKED(4, false, false, true, 0),
	OTHER(7, false, false, true, 2);
	private final int btnText;
	private final boolean showButton;
	private final boolean statusChecked;
	private final boolean statusEnabled;
	private final boolean visible;
	private final int status;

	/**
	 * Arguments arrive as status, statusEnabled, statusChecked, showButton, btnText, which is not
	 * the field declaration order; visible is set to true for every constant.
	 */
	StatusType(int status, boolean statusEnabled, boolean statusChecked, boolean showButton, int btnText) {
		this.status = status;
		this.visible = true;
		this.statusEnabled = statusEnabled;
		this.statusChecked = statusChecked;
		this.showButton = showButton;
		this.btnText = btnText;
	}

	public final int getBtnText() {
		return this.btnText;
	}

	public final boolean isShowButton() {
		return this.showButton;
	}

	public final boolean isStatusChecked() {
		return this.statusChecked;
	}

	public final boolean isStatusEnabled() {
		return this.statusEnabled;
	}

	public final boolean isVisible() {
		return this.visible;
	}
}

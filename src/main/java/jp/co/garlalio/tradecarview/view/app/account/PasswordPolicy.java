/*
 * Checks a password against a minimum length and an allowed character range, and returns a status
 * together with a localized message built from the context's string resources.
 */
package jp.co.garlalio.tradecarview.view.app.account;

import android.content.Context;

import jp.co.garlalio.tradecarview.view.R;
import jp.co.garlalio.tradecarview.view.constant.SystemConst;

/**
 * パスワード規約: SystemConst.CHAR_MIN_LENGTH_PASSWORD 文字以上、
 * 半角英数字と記号のみ(空白不可)
 */
public class PasswordPolicy {

	public enum CheckPasswordPolicyResultStatus {
		RESULT_OK, RESULT_TOO_SHORT, RESULT_INVALID_CHARACTER
	}

	public static class CheckResult {
		public CheckPasswordPolicyResultStatus status;
		public String message;

		CheckResult(CheckPasswordPolicyResultStatus status, String message) {
			this.status = status;
			this.message = message;
		}
	}

	private Context context;

	public PasswordPolicy(Context context) {
		this.context = context;
	}

	public CheckResult isCorrectCharacterPassword(String password) {
		// Length is checked first, so a password that is both short and has bad characters reports
		// RESULT_TOO_SHORT; a null password throws from length().
		if (password.length() < SystemConst.CHAR_MIN_LENGTH_PASSWORD) {
			return new CheckResult(CheckPasswordPolicyResultStatus.RESULT_TOO_SHORT,
					context.getString(R.string.password_policy_too_short, SystemConst.CHAR_MIN_LENGTH_PASSWORD));
		}
		for (int i = 0; i < password.length(); i++) {
			char c = password.charAt(i);
			// Allows only '!' (0x21) through '~' (0x7E), which is printable ASCII without the
			// space; e.g. "ab cd" fails at the space, and so does any non-ASCII character.
			if (c < '!' || c > '~') {
				return new CheckResult(CheckPasswordPolicyResultStatus.RESULT_INVALID_CHARACTER,
						context.getString(R.string.password_policy_invalid_character));
			}
		}
		// Success carries an empty message rather than null.
		return new CheckResult(CheckPasswordPolicyResultStatus.RESULT_OK, "");
	}
}

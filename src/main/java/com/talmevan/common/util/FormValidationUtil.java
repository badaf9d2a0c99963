/*
 * Checks user-entered form values against fixed regular expressions and length limits, and reports
 * each outcome as a ValidateMsg value rather than throwing. Nickname length is measured after
 * every CJK ideograph is replaced with two asterisks, so one Chinese character counts as two;
 * getContentLength exposes the same measure. Most methods call String methods directly on their
 * argument and so need non-null input; only the nickname length checks and getContentLength handle
 * null.
 */
package com.talmevan.common.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @description 以相同方式验证表单
 * @describe 用于其他模块中验证表单格式的工具方法
 * 
 */
public class FormValidationUtil {
	/**
	 * The whole string must be 11 digits whose first two are 13 through 18: "13812345678" passes
	 * and "12812345678" fails.
	 */
	private static final String MOBILE_PHONE_PATTERN = "^(13|14|15|16|17|18){1}[0-9]{9}$";
	private static final String EMAIL_VALID_PATTERN = "^[a-zA-Z\\d][\\w-.]{2,31}@(?:[a-zA-Z\\d][a-zA-Z\\d-]{0,30}[a-zA-Z\\d]\\.){1,4}[a-zA-Z]{2,4}$";
	private static final String CHINESE_CHARSET_PATTERN = "[\\u4e00-\\u9fa5]";
	private static final String NICK_NAME_VALID_PATTERN = "[^0-9a-zA-Z_\\u4e00-\\u9fa5]";
	private static final int NICK_LENGTH_MIN = 4;
	private static final int NICK_LENGTH_MAX = 16;
	private static final int PWD_LENGHT_MIN = 6;
	private static final int PWD_LENGHT_MAX = 32;

	public static enum ValidateMsg {
		SUCCESS, EMAIL_ERROR, PHONE_NUM_ERROR, NICKNAME_LENTH_ERROR, NICKNAME_TOO_LONG, NICKNAME_TOO_SHORT, NICKNAME_CHAR_ERROR, PASSWORD_LENGTH_ERROR, PASSWORD_TOO_SHORT, PASSWORD_TOO_LONG, PASSWORD_EQUAST_ERROR,
	}

	/**
	 * @description 验证手机号码
	 */
	public static ValidateMsg vPhone(String val) {
		if (!val.matches(MOBILE_PHONE_PATTERN)) {
			return ValidateMsg.PHONE_NUM_ERROR;
		}

		return ValidateMsg.SUCCESS;
	}

	/**
	 * @description 验证email
	 */
	public static ValidateMsg vEmail(String val) {
		if (!val.matches(EMAIL_VALID_PATTERN)) {
			return ValidateMsg.EMAIL_ERROR;
		}

		return ValidateMsg.SUCCESS;
	}

	/**
	 * @description 验证用户昵称长度
	 * @describe 支持中文，一个中文当两个字符
	 * @param nick
	 *            用户昵称输入内容
	 */
	public static ValidateMsg vNickNameLength(String nick) {
		if (nick == null)
			return ValidateMsg.NICKNAME_LENTH_ERROR;
		// 所有中文字符转换为2个字符
		String nickLen = nick.replaceAll(CHINESE_CHARSET_PATTERN, "**");

		// Example: "张三ab" becomes "****ab", length 6, and passes; "张" becomes length 2 and fails
		// the inclusive 4–16 range.
		if (nickLen.length() >= NICK_LENGTH_MIN
				&& nickLen.length() <= NICK_LENGTH_MAX)
			return ValidateMsg.SUCCESS;
		else
			return ValidateMsg.NICKNAME_LENTH_ERROR;
	}
	
	
	/**
	 * @description 获取内容长度
	 * @describe 支持中文，一个中文当两个字符
	 * @param nick
	 *            输入内容
	 */
	public static int getContentLength(String nick) {
		// Null and empty input both give 0.
		if (!TextUtils.isEmpty(nick)) {
			// 所有中文字符转换为2个字符
			String nickLen = nick.replaceAll(CHINESE_CHARSET_PATTERN, "**");
			
			return  nickLen.length();
		}
		
		return  0;
	}

	/**
	 * @description 验证用户昵称长度,过短与过长分别给出结果
	 * @describe 支持中文，一个中文当两个字符
	 * @param nick
	 *            用户昵称输入内容
	 */
	public static ValidateMsg vNickNameLengthForPai(String nick) {

		if (nick == null)
			return ValidateMsg.NICKNAME_LENTH_ERROR;

		String nickLen = nick.replaceAll(CHINESE_CHARSET_PATTERN, "**");

		// The bounds match vNickNameLength, but the two failures are told apart: 3 counted
		// characters gives NICKNAME_TOO_SHORT and 17 gives NICKNAME_TOO_LONG.
		if (nickLen.length() < NICK_LENGTH_MIN)
			return ValidateMsg.NICKNAME_TOO_SHORT;
		else if (nickLen.length() > NICK_LENGTH_MAX)
			return ValidateMsg.NICKNAME_TOO_LONG;

		return ValidateMsg.SUCCESS;

	}

	/**
	 * @description 验证昵称中的字符内容
	 * @param nick
	 *            用户昵称
	 * @return 中文，英文，数字，下划线之外的其他字符返回 ValidateMsg.NICKNAME_CHAR_ERROR
	 */
	public static ValidateMsg vNickNameChar(String nick) {
		Pattern p = Pattern.compile(NICK_NAME_VALID_PATTERN);
		Matcher m = p.matcher(nick);
		Boolean flag = false;
		// find succeeds on the first character outside ASCII letters, digits, underscore and the
		// CJK range, so "ab c" fails because of its space.
		if (m.find())
			flag = true;

		if (nick.matches("\\s"))
			flag = true;

		if (flag)
			return ValidateMsg.NICKNAME_CHAR_ERROR;

		return ValidateMsg.SUCCESS;
	}

	/**
	 * @description 验证密码长度
	 */
	public static ValidateMsg vPasswordLength(String password) {
		// Accepted lengths are 6 through 31; a 32-character password already reports
		// PASSWORD_TOO_LONG because the upper check uses >=.
		if (password.length() < PWD_LENGHT_MIN)
			return ValidateMsg.PASSWORD_TOO_SHORT;
		else if (password.length() >= PWD_LENGHT_MAX)
			return ValidateMsg.PASSWORD_TOO_LONG;

		return ValidateMsg.SUCCESS;
	}

	/**
	 * @description 验证两次密码输入的是否一致
	 */
	public static ValidateMsg vPasswordEquest(String pwd1, String pwd2) {
		// The comparison is case-sensitive, and a null pwd2 gives PASSWORD_EQUAST_ERROR.
		if (!pwd1.equals(pwd2)) {
			return ValidateMsg.PASSWORD_EQUAST_ERROR;
		}
		return ValidateMsg.SUCCESS;
	}
}

/*
 * Integer status codes shared across the client, where 0 marks success and every other value names
 * a failure or a notable state; the service facade compares a result's error type against these
 * constants with ==, so each value must stay distinct and keep its number.
 */
package com.sytatra.pbccrc;

public class ErrorType {

	/**
	 * The only negative code; every other constant here is zero or positive.
	 */
	public final static int REQUEST_ERROR = -1;
	/**
	 * The one constant the service facade checks before deciding whether to make a follow-up
	 * request.
	 */
	public final static int SUCCESS = 0;
	public final static int LOGIN_NAME_OR_PASSWORD_ERROR = 1;
	public final static int VERIFICATION_CODE_ERROR = 2;
	public final static int SYSTEM_HAS_NOT_BEEN_INCLUDED_YOUR_PERSONAL_INFO = 3;
	public final static int HAS_BEEN_REGISTERED = 4;
	/**
	 * Numbered 26 though declared among the codes 1 to 20, so numeric order does not follow
	 * declaration order.
	 */
	public final static int USER_ELIMINATE = 26;
	public final static int BEING_PROCESSED = 5;
	public final static int LOGIN_NAME_NONEXISTANCE_ERROR = 6;
	public final static int FIND_PASSWORD_ANSWER_ERROR = 7;
	public final static int INIT_IMAGE_SRC_ERROR = 8;
	public final static int QUERY_CODE_ERROR = 9;
	public final static int VERIFICATION_CODE_IMAGE_ERROR = 10;
	public final static int QUERY_REPORT_UNAVAILABLE = 11;
	public final static int NO_MESSAGE = 12;
	public final static int AUTHENTICATION_CODE_ERROR = 13;
	public final static int LOGIN_NAME_EXISTANCE_ERROR = 14;
	public final static int LOGON_FAILURE = 15;
	public final static int SYSTEM_IS_BUSY = 16;
	public final static int LOCKED_ERROR = 17;
	public final static int SYSTEM_NOT_ENOUGH_YOUR_INFO_TO_VARIFY = 18;
	public final static int THE_BINDING = 19;
	public final static int TEL_OCCUPIED = 20;
	/**
	 * Codes from 100 up form a separate block from the low status codes; nothing here uses 111 to
	 * 124.
	 */
	public final static int SET_SAFETY_ERROR = 100;
	public final static int APPLY_FOR_CREDIT_INFORMATION_ERROR = 101;
	public final static int OBTAIN_CREDIT_INFORMATION_ERROR = 102;
	public final static int GET_ACTIVATE_CODE_ERROR = 103;
	public final static int FIND_LOGIN_NAME_ERROR = 104;
	public final static int FIND_PASSWORD_ERROR = 105;
	public final static int QUERY_ERROR = 106;
	public final static int REFRESH_VERIFICATION_CODE_IMAGE_ERROR = 107;
	public final static int SIGN_IN_ERROR = 108;
	public final static int THE_AUTHENTICATION_CODE_IS_INVALID = 109;
	public final static int TEL_VERIFICATION_CODE_ERROR = 110;

	public final static int CREDIT_UPTATE_PWD_ERROR = 125;
	public final static int CREDIT_SEND_SMS_ERROR = 126;
	public final static int CREDIT_UPDATE_TEL_ERROR = 127;
	public final static int CREDIT_RESET_PWD_ERROR = 128;
	public final static int CREDIT_DELETE_USER_ERROR = 129;
	public final static int CREDIT_PAR_ERROR = 130;
	public final static int HAS_ACTIVATEACCOUNT = 131;
}

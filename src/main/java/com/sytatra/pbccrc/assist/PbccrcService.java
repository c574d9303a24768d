/*
 * Acts as a single entry point that forwards each call, keyed by a caller-supplied userId, to one
 * of two helper objects: login, application, report query and sign-in steps go to the base helper,
 * while password, phone and user-removal operations go to the extended helper. Both helpers are
 * built in the constructor and given the same CookieWrapper. Most methods pass their arguments
 * straight through and return the helper's result unchanged. creditUpdatePwd and
 * creditUpdateTelTheGetVerCode instead chain an initialising call before the real request and skip
 * that request when the init does not report ErrorType.SUCCESS.
 */
package com.sytatra.pbccrc.assist;

import com.sytatra.pbccrc.ErrorType;
import com.sytatra.pbccrc.cookie.CookieWrapper;
import com.sytatra.pbccrc.manager.PbccrcServiceImplBase;
import com.sytatra.pbccrc.manager.PbccrcServiceImplExt;
import com.sytatra.pbccrc.manager.pojo.ApplyForExistentByAccountPojo;
import com.sytatra.pbccrc.manager.pojo.ApplyForExistentPojo;
import com.sytatra.pbccrc.manager.pojo.ApplyForFirstPojo;
import com.sytatra.pbccrc.manager.pojo.ApplyForSecondByAccountPojo;
import com.sytatra.pbccrc.manager.pojo.ApplyForSecondPojo;
import com.sytatra.pbccrc.manager.pojo.ApplyForThirdPojo;
import com.sytatra.pbccrc.manager.pojo.GetActivateCodePojo;
import com.sytatra.pbccrc.manager.pojo.LoginPojo;
import com.sytatra.pbccrc.manager.pojo.PbccrcResult;
import com.sytatra.pbccrc.manager.pojo.PojoIgnoreBase;
import com.sytatra.pbccrc.manager.pojo.QueryReportFirstPojo;
import com.sytatra.pbccrc.manager.pojo.QueryReportSecondPojo;
import com.sytatra.pbccrc.manager.pojo.RefreshVerificationCodePojo;
import com.sytatra.pbccrc.manager.pojo.SignInFirstPojo;
import com.sytatra.pbccrc.manager.pojo.SignInSecondPojo;
import com.sytatra.pbccrc.manager.pojo.SignInThirdPojo;
import com.sytatra.pbccrc.utils.Tools;

import net.sf.json.JSONObject;

public class PbccrcService {

	private PbccrcServiceImplBase pbccrcBase = null;
	private PbccrcServiceImplExt pbccrcExt = null;
	private CookieWrapper cookieWrapper = null;

	/**
	 * Each service creates its own pair of helpers, so two services built with different wrappers
	 * never share helper objects; the wrapper is stored and passed on before any request method
	 * can run.
	 */
	public PbccrcService(CookieWrapper cookieWrapper) {
		super();
		this.cookieWrapper = cookieWrapper;
		pbccrcBase = new PbccrcServiceImplBase();
		pbccrcExt = new PbccrcServiceImplExt();
		// Both setters are handed the same wrapper reference that this service stores.
		pbccrcBase.setCookieWrapper(this.cookieWrapper);
		pbccrcExt.setCookieWrapper(this.cookieWrapper);
	}

	public RefreshVerificationCodePojo refreshVerificationCodeImage(
			String userId) {
		return pbccrcBase
				.refreshVerificationCodeImage(userId);
	}

	public PojoIgnoreBase skip(String userId) {
		return pbccrcBase.skip(userId);
	}

	public LoginPojo login(String userId, String token, String date,
			String loginName, String password, String verificationCode){
		return pbccrcBase.login(userId, token, date, loginName,
				password, verificationCode);
	}

	public ApplyForExistentPojo applyForCreditInfoExistent(String userId,
			String token, String authType, String applicationOption) {
		return pbccrcBase.applyForCreditInfoExistent(
				userId, token, authType, applicationOption);
	}

	public ApplyForExistentByAccountPojo applyForCreditInfoExistentByAccount(
			String userId, String token, String authType,
			String applicationOption) {
		return pbccrcBase
				.applyForCreditInfoExistentByAccount(userId, token, authType,
						applicationOption);
	}

	public ApplyForFirstPojo applyForCreditInfoFirst(String userId) {
		return pbccrcBase.applyForCreditInfoFirst(userId);
	}

	public ApplyForFirstPojo theStatusReport(String userId) {
		return pbccrcBase.theStatusReport(userId);
	}

	/**
	 * Exposed under a "ByQuestion" name but forwards to the base helper's plain
	 * applyForCreditInfoSecond, with the arguments in the same order.
	 */
	public ApplyForSecondPojo applyForCreditInfoSecondByQuestion(String userId,String token,String method,String applicationOption) {
		return pbccrcBase.applyForCreditInfoSecond(userId,token,method,applicationOption);
	}

	public ApplyForSecondByAccountPojo applyForCreditInfoSecondByAccount(
			String userId, String token, String method,
			String applicationOption) {
		return pbccrcBase
				.applyForCreditInfoSecondByAccount(userId, token, method,
						applicationOption);
	}

	/**
	 * The answer arrays are passed through as given, with no length or null checks at this layer,
	 * so any pairing of their elements by index is left to the base helper.
	 */
	public ApplyForThirdPojo applyForCreditInfoThird(String userId,
			String token, String method, String[] applicationOption,
			String[] question, String[] option, String[] derivativeCode,
			String[] businessType, String[] questionno, String[] kbanum,
			String[] answerResult) {
		return pbccrcBase.applyForCreditInfoThird(userId,
				token, method, applicationOption, question, option,
				derivativeCode, businessType, questionno, kbanum, answerResult);
	}

	public ApplyForThirdPojo applyForCreditInfoThirdByAccount(
			String userId,String token, String applicationOption,
			String accountCode, String code) {
		return pbccrcBase.applyForCreditInfoThirdByAccount(userId,token,applicationOption,accountCode,code);
	}

	public QueryReportFirstPojo queryReportFirst(String userId) {
		return pbccrcBase.queryReportFirst(userId);
	}

	public QueryReportSecondPojo queryReportSecond(String userId,
			String code) {
		return pbccrcBase.queryReportSecond(userId,
				code);
	}

	public SignInFirstPojo signInFirst(String userId) {
		return pbccrcBase.signInFirst(userId);
	}

	public SignInSecondPojo signInSecond(String userId, String token,
			String method, String name, String idNumber, String verifyCode) {
		return pbccrcBase.signInSecond(userId, token,
				method, name, idNumber, verifyCode);
	}

	public SignInThirdPojo signInThird(String userId, String token,
			String method, String counttime, String tcId,
			String loginName, String password, String confirmPassword,
			String email, String mobileTel, String smsCode) {
		return pbccrcBase.signInThird(userId, token, method,
				counttime, tcId, loginName, password, confirmPassword,
				email, mobileTel, smsCode);
	}

	/**
	 * Parameter order differs from the base helper, which takes method and mobileTel first and
	 * userId last, so the arguments are reordered in the call below.
	 */
	public GetActivateCodePojo getActivateCode(String userId, String method,
			String mobileTel) {
		return pbccrcBase.getActivateCode(method,
				mobileTel, userId);
	}
	
	public byte[] getImg(String userId){
		// Passes null as the second argument and returns the raw bytes from refreshVerifyCode,
		// unlike refreshVerificationCodeImage, which returns a pojo.
		return pbccrcBase.refreshVerifyCode(userId,null);
	}
	
	/**
	 * Returns the base helper's String as is; unlike getImg this yields text rather than a byte
	 * array.
	 */
	public String getZcImg(String userId){
		return pbccrcBase.registeredImg(userId);
	}

	public Integer checkLoginName(String userId, String loginName){
		return pbccrcBase.checkLoginName(userId, loginName);
	}
	
	//获取银联图片
	public String getUnionpay(String userId){
		return pbccrcBase.getUnionpay(userId);
	}

	/**
	 * 修改密码
	 * @param userId
	 * @param oldPwd
	 * @param newPwd
	 * @return
	 */
	public PbccrcResult creditUpdatePwd(String userId, String oldPwd, String newPwd){
		// The init result doubles as the return value when it fails, so a failed init is reported
		// to the caller without any update request being sent.
		PbccrcResult result = pbccrcExt.creditUpdatePwdInit(userId);
		if (result.getErrorType() == ErrorType.SUCCESS) {
			// The init result's data is parsed as a JSON object and its "token" entry, after
			// Tools.parseNull, becomes the token for the update request; the data must therefore
			// be JSON text whenever init succeeds.
			String token = Tools.parseNull(JSONObject.fromObject(result.getData()).get("token"));
			// On success the update's result replaces the init result, so the caller sees only the
			// outcome of the second request.
			result = pbccrcExt.creditUpdatePwd(userId,token,oldPwd,newPwd);
		}
		return result;
	}

	/**
	 * 修改手机号码初始化
	 * @param userId
	 * @return
	 */
	public PbccrcResult creditUpdateTelInit(String userId){
		// Calls the same init that creditUpdateTelTheGetVerCode uses, but returns its result alone
		// without sending a code.
		return pbccrcExt.creditUpdateTelTheGetVerCodeInit(userId);
	}

	/**
	 * 修改手机号码,发送验证码
	 * @param userId
	 * @param newTel
	 * @return
	 */
	public PbccrcResult creditUpdateTelTheGetVerCode(String userId, String newTel){
		// The init runs on every call, so each request to send a code to newTel is preceded by its
		// own init request.
		PbccrcResult result = pbccrcExt.creditUpdateTelTheGetVerCodeInit(userId);
		// The init data is captured before the result may be replaced, so it can be written back
		// below.
		String data = result.getData();
		if (result.getErrorType() == ErrorType.SUCCESS) {
			result = pbccrcExt.creditUpdateTelTheGetVerCode(userId,newTel);
		}
		// Whatever result is returned carries the init data: for example, if init succeeds with
		// data D and the send-code call returns R, R's own data is overwritten with D; if init
		// fails, its own data is written back unchanged.
		result.setData(data);
		return result;
	}

	/**
	 * 修改手机号码提交
	 * @param userId
	 * @param tel
	 * @param code
	 * @return
	 */
	public PbccrcResult creditUpdateTelSubmit(String userId, String tel,String code){
		// Submits directly with no init chained here, unlike the send-code step.
		return pbccrcExt.creditUpdateTelSubmit(userId,tel,code);
	}

	/**
	 * 重置密码初始化
	 * @param userId
	 * @return
	 */
	public PbccrcResult resetPasswordInit(String userId){
		return pbccrcExt.resetPasswordInit(userId);
	}

	/**
	 * 找回密码第一步
	 * @param userId
	 * @param idNumber 证件号
	 * @param token
	 * @param loginName 登录名
	 * @param realName
	 * @param code 验证码
	 * @return
	 */
	public PbccrcResult creditRetrievePwdTheFirstStep(String userId, String idNumber, String token, String loginName, String realName, String code){
		return pbccrcExt.creditRetrievePwdTheFirstStep(userId, idNumber, token, loginName, realName, code);
	}

	/**
	 * 找回密码 获取激活码
	 * @param userId
	 * @return
	 */
	public PbccrcResult creditRetrievePwdGetAcvitaveCode(String userId){
		return pbccrcExt.creditRetrievePwdGetAcvitaveCode(userId);
	}

	/**
	 * 找回密码第二步
	 * @param userId
	 * @return
	 */
	public PbccrcResult creditRetrievePwdTheSecondStep(String userId, String pwd,String code){
		return pbccrcExt.creditRetrievePwdTheSecondStep(userId,pwd,code);
	}

	/**
	 * 找回密码第三步
	 * @param userId
	 * @param token
	 * @return
	 */
	public ApplyForSecondPojo creditRetrievePwdTheThirdStep(String userId, String token){
		// Returns the same pojo type as applyForCreditInfoSecondByQuestion, but produced by the
		// extended helper.
		return pbccrcExt.creditRetrievePwdTheThirdStep(userId,token);
	}

	/**
	 * 找回密码第四步 - 提交问题
	 * @param userId
	 * @param token
	 * @return
     */
	public PbccrcResult creditRetrievePwdTheFourthStep(String userId, String token, String method, String[] applicationOption,
													   String[] question, String[] option, String[] derivativeCode, String[] businessType, String[] questionno, String[] kbanum, String[] answerResult){
		// Takes the same parallel answer arrays as applyForCreditInfoThird but routes them to the
		// extended helper and returns a general PbccrcResult.
		return pbccrcExt.creditRetrievePwdTheFourthStep(userId,token, method, applicationOption,question, option, derivativeCode,businessType,questionno,kbanum,answerResult);
	}

	/**
	 * 注销用户初始化
	 * @param userId
	 * @return
	 */
	public PbccrcResult creditDeleteUserInit(String userId){
		return pbccrcExt.creditDeleteUserInit(userId);
	}

	/**
	 * 注销用户 用户验证
	 * @param userId
	 * @param token
	 * @param realName
	 * @param idNumber
	 * @param code
	 * @return
	 */
	public PbccrcResult creditDeleteUserByCheckUser(String userId,String token,String realName,String idNumber,String code){
		return pbccrcExt.creditDeleteUserByCheckUser(userId,token,realName,idNumber,code);
	}

	/**
	 * 注销用户 获得问题
	 * @param userId
	 * @param token
	 * @return
	 */
	public ApplyForSecondPojo creditDeleteUserByGetQuestion(String userId, String token){
		// Like creditRetrievePwdTheThirdStep, this returns an ApplyForSecondPojo from the extended
		// helper rather than a PbccrcResult.
		return pbccrcExt.creditDeleteUserByGetQuestion(userId,token);
	}

	/**
	 * 注销用户 提交问题
	 * @param userId
	 * @param token
	 * @return
	 */
	public PbccrcResult creditDeleteUserBySubmitQuestion(String userId, String token, String method, String[] applicationOption,
							  String[] question, String[] option, String[] derivativeCode, String[] businessType, String[] questionno, String[] kbanum, String[] answerResult){
		// Forwards all eleven arguments to the extended helper in declaration order, unchanged.
		return pbccrcExt.creditDeleteUserBySubmitQuestion(userId,token, method, applicationOption,question, option, derivativeCode,businessType,questionno,kbanum,answerResult);
	}

	/**
	 * 注销用户 发送验证码
	 * @param userId
	 * @param tel
	 * @return
	 */
	public PbccrcResult creditDeleteUserByGetAcvitaveCode(String userId,String tel){
		return pbccrcExt.creditDeleteUserByGetAcvitaveCode(userId,tel);
	}

	/**
	 * 注销用户  提交手机号
	 * @param userId
	 * @param tel
	 * @param token
	 * @param code
	 * @return
	 */
	public PbccrcResult creditDeleteUserBySubmitTel(String userId,String tel,String token,String code){
		// The order of tel before token matches the extended helper's call, so no reordering
		// happens here, unlike getActivateCode.
		return pbccrcExt.creditDeleteUserBySubmitTel(userId,tel,token,code);
	}
	
	
}

package com.sytatra.pbccrc.manager.pojo;

/**
 * Result of creating the account: only the error fields.
 */
public class SignInThirdPojo extends PojoIgnoreBase {
}

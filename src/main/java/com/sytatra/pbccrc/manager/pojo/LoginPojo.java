package com.sytatra.pbccrc.manager.pojo;

/**
 * Result of a login: only the error fields; the session lives in the cookies.
 */
public class LoginPojo extends PojoIgnoreBase {
}

package com.sytatra.pbccrc.manager.pojo;

/**
 * Result of the identity check; on success the centre sends the report code to the user's phone.
 */
public class ApplyForThirdPojo extends PojoIgnoreBase {
}

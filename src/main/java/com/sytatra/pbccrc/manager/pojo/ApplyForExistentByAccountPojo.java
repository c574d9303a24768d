package com.sytatra.pbccrc.manager.pojo;

/**
 * The same step on the bank card path.
 */
public class ApplyForExistentByAccountPojo extends ApplyForExistentPojo {
}

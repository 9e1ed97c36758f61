package com.rc.base;

/**
 * Session state of the crash module, kept on BaseBean.
 */
public class BugProverBean {
}

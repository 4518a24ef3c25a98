package com.alibaba.wireless.security.framework.a;

// Stands in for the type of a null argument.
class d$a {
	/**
	 * Only d$a.class is used, as the type of a null argument.
	 */
	private d$a() {}
}

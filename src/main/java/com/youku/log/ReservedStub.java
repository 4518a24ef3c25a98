/*
 * Empty package-private class with no members or behavior.
 */
package com.youku.log;

class ReservedStub {
}

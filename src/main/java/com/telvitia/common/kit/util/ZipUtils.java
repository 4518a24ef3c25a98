/*
 * Declares no members; the zip helpers live in ZipUtils2 in this package.
 */
package com.telvitia.common.kit.util;

public class ZipUtils {
}

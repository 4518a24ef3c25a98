/*
 * Contract with a single dispose method for disposable objects.
 */
package com.telvitia.common.ui.imagezoom.utils;

public interface IDisposable
{
	void dispose();
}

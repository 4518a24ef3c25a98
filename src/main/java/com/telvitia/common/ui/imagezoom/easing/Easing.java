/*
 * Easing curve contract: time, start value, total change and duration in, the interpolated value
 * out.
 */
package com.telvitia.common.ui.imagezoom.easing;

public interface Easing
{
	double easeIn( double time, double begin, double change, double duration );

	double easeInOut( double time, double begin, double change, double duration );

	double easeOut( double time, double begin, double change, double duration );
}

/*
 * Cubic easing curves, each mapping time from 0 to duration onto values from begin to begin +
 * change, cubic in normalized time.
 */
package com.telvitia.common.ui.imagezoom.easing;

public class Cubic implements Easing
{
	@Override
	public double easeIn( double time, double begin, double change,
			double duration )
	{
		time /= duration;
		return change * time * time * time + begin;
	}

	@Override
	public double easeInOut( double time, double begin, double change,
			double duration )
	{
		// Time now spans 0 to 2, so values below 1 take the accelerating half.
		time /= duration / 2;

		if ( time < 1 )
			return change / 2 * time * time * time + begin;
		time -= 2;
		return change / 2 * ( time * time * time + 2 ) + begin;
	}

	@Override
	public double easeOut( double time, double begin, double change,
			double duration )
	{
		time /= duration;
		time -= 1;
		return change * ( time * time * time + 1 ) + begin;
	}
}

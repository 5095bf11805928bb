/*
 * Holds the build-wide DEBUG switch, fixed off as a constant.
 */
package com.solvetro.doors2.beta;

public class Config
{
	public static final boolean DEBUG = false;
}

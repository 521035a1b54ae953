/*
 * Holds one quadratic PolynomialFitter that refers back to this host.
 */
package com.ixnedex.trueweathercities;

public class CurveFitHost {
	public final PolynomialFitter fitter = new PolynomialFitter(this);
}

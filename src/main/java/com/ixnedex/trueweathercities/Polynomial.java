/*
 * Keeps Float coefficients in ascending power order, so index i multiplies x^i. With coefficients
 * 1, 2, 3 at x = 2, evaluate gives 1 + 4 + 12 = 17, and toString prints the highest power first,
 * as "3.0x^2 + 2.0x^1 + 1.0".
 */
package com.ixnedex.trueweathercities;

import java.util.ArrayList;

/**
 * This class provides a simple way to use a polynomial curve.
 */
public final class Polynomial extends ArrayList {
	final PolynomialFitter fitter;

	public Polynomial(PolynomialFitter fitter,
			int capacity) {
		super(capacity);
		this.fitter = fitter;
	}

	public final float evaluate(float x) {
		float result = 0.0f;
        for (int i = 0; i < size(); ++i) {
            result += ((Float) get(i)).floatValue() * Math.pow(x, i);
        }
        return result;
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		int i = size() - 1;
		while (true) {
			if (i < 0)
				return builder.toString();
			builder.append(get(i));
			builder
					.append((i > 0) ? "x^" + i + " + " : "");
			i--;
		}
	}
}

/*
 * Builds a least-squares quadratic fit y = a + b·x + c·x² incrementally. addSample adds the powers
 * of x and the products of y into running sums. solve works on copies of them, fills the 3×3
 * normal-equation matrix and runs Gauss-Jordan elimination, leaving a, b, c in the last column.
 * Samples can still be added after solve.
 */
package com.ixnedex.trueweathercities;

public final class PolynomialFitter {
	/**
	 * Number of coefficients of the fitted polynomial.
	 */
	private final int degree;
	/**
	 * Covers Σx^k for k = 0..4; index 0 is never incremented because sampleCount supplies it in
	 * solve.
	 */
	private final int powerSumCount;
	final CurveFitHost host;
	private long sampleCount;
	private final float[][] matrix;
	private final float[] powerSums;

	public PolynomialFitter(CurveFitHost host) {
		this.host = host;
		this.sampleCount = 0L;
		this.degree = 3;
		this.powerSumCount = 5;
		this.matrix = new float[this.degree][1 + this.degree];
		this.powerSums = new float[this.powerSumCount];
	}

	public final Polynomial solve() {
		float[] sums = (float[]) this.powerSums.clone();
		float[][] matrixClone = new float[this.matrix.length][];
		for (int i = 0; i < matrixClone.length; i++)
			matrixClone[i] = (float[]) this.matrix[i].clone();
		// Left-side entry (k, m) is Σx^(k+m). Samples (0,1), (1,3), (2,7) give rows [3 3 5 | 11],
		// [3 5 9 | 17], [5 9 17 | 31], which solve to 1, 1, 1, that is 1 + x + x².
		sums[0] += (float) this.sampleCount;
		for (int k = 0; k < this.degree; k++)
			for (int m = 0; m < this.degree; m++)
				matrixClone[k][m] = sums[(k + m)];
		// Gauss-Jordan elimination of the normal equations
		int rows = matrixClone.length;
		int cols = matrixClone[0].length;
		int row = 0;
		for (int col = 0; row < rows && col < cols; col++) {
			int pivot = row;
			// The first non-zero entry is taken as the pivot. A column with none is skipped
			// without advancing row; with no samples every entry is zero and all coefficients come
			// out 0.
			while (pivot < rows && matrixClone[pivot][col] == 0.0F)
				pivot++;
			if (pivot < rows) {
				if (pivot != row) {
					float[] swap = matrixClone[row];
					matrixClone[row] = matrixClone[pivot];
					matrixClone[pivot] = swap;
				}
				if (matrixClone[row][col] != 1.0F) {
					for (int c = col + 1; c < cols; c++)
						matrixClone[row][c] /= matrixClone[row][col];
					matrixClone[row][col] = 1.0f;
				}
				// Clears this column from every other row, above as well as below, so the last
				// column holds the solution without back-substitution.
				for (int other = 0; other < rows; other++)
					if ((other != row)
							&& (matrixClone[other][col] != 0.0F)) {
						for (int c = col + 1; c < cols; c++)
							matrixClone[other][c] -= matrixClone[other][col]
									* matrixClone[row][c];
						matrixClone[other][col] = 0.0f;
					}
				row++;
			}
		}
		Polynomial polynomial = new Polynomial(this, this.degree);
		for (int i = 0; i < this.degree; i++)
			polynomial.add(i,
					Float.valueOf(matrixClone[i][this.degree]));
		return polynomial;
	}

	public final void addSample(float x,
			float y) {
		// These checks run only when Java assertions are enabled.
		assert !(Float.isInfinite(x) || Float.isNaN(x));
		assert !(Float.isInfinite(y) || Float.isNaN(y));
		this.sampleCount += 1L;
		// Starts at 1 because the x^0 term is counted by sampleCount.
		for (int i = 1; i < this.powerSumCount; i++) {
			this.powerSums[i] += Math.pow(x, i);
		}
		this.matrix[0][this.degree] += y;
		for (int j = 1; j < this.degree; j++) {
			this.matrix[j][this.degree] += Math.pow(x, j) * y;
		}
	}
}

package com.veldedex.app.financewizard;

/**
 * Black-Scholes price of a European call option on a stock paying no dividend.
 */
public class BlackScholes {

	/**
	 * @param S     spot price of the stock
	 * @param X     strike price
	 * @param r     risk-free rate per year, as a fraction (0.05 for 5%)
	 * @param sigma volatility per year, as a fraction
	 * @param T     time to expiry in years
	 * @return S N(d1) - X e^(-rT) N(d2)
	 */
	public double callPrice(double S, double X, double r, double sigma, double T) {
		double d1 = (Math.log(S / X) + (r + sigma * sigma / 2) * T) / (sigma * Math.sqrt(T));
		double d2 = d1 - sigma * Math.sqrt(T);
		return S * cnd(d1) - X * Math.exp(-r * T) * cnd(d2);
	}

	/**
	 * Standard normal distribution function, from the complementary error function of Numerical
	 * Recipes' Chebyshev fit (fractional error under 1.2e-7).
	 */
	private static double cnd(double x) {
		double z = Math.abs(x) / Math.sqrt(2);
		double t = 1 / (1 + 0.5 * z);
		double erfc = t * Math.exp(-z * z - 1.26551223 + t * (1.00002368 + t * (0.37409196
				+ t * (0.09678418 + t * (-0.18628806 + t * (0.27886807 + t * (-1.13520398
				+ t * (1.48851587 + t * (-0.82215223 + t * 0.17087277)))))))));
		return x >= 0 ? 1 - erfc / 2 : erfc / 2;
	}
}

/*
 * Static helpers that route double arithmetic through BigDecimal values built from each number's
 * decimal string, so results match decimal hand arithmetic. divide and round round half up to the
 * given scale.
 */
package com.galvetro.utils;

import java.math.BigDecimal;

/**
 * Double arithmetic through BigDecimal, rounded half up.
 */
public class MathExtend {

	/**
	 * 两个数字字符串相加
	 */
	public static String add(String v1, String v2) {
		// A string that is not a plain number throws NumberFormatException. The sum keeps the
		// larger scale, so "1.10" plus "2.2" returns "3.30".
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return b1.add(b2).toString();
	}

	public static double subtract(double v1, double v2) {
		// Building from Double.toString uses the shortest decimal form, so subtract(1.0, 0.9)
		// gives 0.1 instead of the 0.09999999999999998 that plain double subtraction gives.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue();
	}

	public static double multiply(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}

	/**
	 * 除法，保留scale位小数；除数为0时返回0
	 */
	public static double divide(double v1, double v2, int scale) {
		if (v2 == 0) {
			return 0;
		}
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 四舍五入，保留scale位小数
	 */
	public static double round(double v, int scale) {
		BigDecimal b = new BigDecimal(Double.toString(v));
		return b.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}

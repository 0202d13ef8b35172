/*
 * Parallel arrays of article titles and page links: index i names one article in both arrays, so
 * the two must keep the same length and order.
 */
package com.ralrotra.craftyuan;

/**
 * The articles listed by TitlesActivity: ARTICLE_URLS[i] is the page of ARTICLE_TITLES[i].
 */
public class Constant {

	public static final String[] ARTICLE_TITLES = {
			"Origami: the art of paper folding",
			"Knitting basics",
			"Quilting patterns",
			"Pottery for beginners",
			"Woodworking tools" };

	public static final String[] ARTICLE_URLS = {
			"https://en.wikipedia.org/wiki/Origami",
			"https://en.wikipedia.org/wiki/Knitting",
			"https://en.wikipedia.org/wiki/Quilting",
			"https://en.wikipedia.org/wiki/Pottery",
			"https://en.wikipedia.org/wiki/Woodworking" };
}

/*
 * Holds a fixed list of ten image URLs in one public static array. The final keyword fixes only
 * the array reference, so its elements can still be reassigned.
 */
package com.ralvemex;

public class Constant {
	public static final String images[] = {
		"http://shop.example/images/thumbnails/56/170/180/52917.jpg",
		"http://shop.example/images/thumbnails/49/170/180/49519.jpg",
		"http://shop.example/images/thumbnails/53/170/180/51656.jpg",
		"http://shop.example/images/thumbnails/52/170/180/50931.jpg",
		"http://shop.example/images/thumbnails/52/170/180/51008.jpg",
		"http://shop.example/images/thumbnails/51/170/180/49571.jpg",
		"http://shop.example/images/thumbnails/49/170/180/47237.jpg",
		"http://shop.example/images/thumbnails/49/170/180/47236.jpg",
		"http://shop.example/images/thumbnails/49/170/180/47234.jpg",
		"http://shop.example/images/thumbnails/37/170/180/42191.jpg"
  };
}

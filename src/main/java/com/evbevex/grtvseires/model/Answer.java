/*
 * Holds one answer choice's text and whether it is the correct one.
 */
package com.evbevex.grtvseires.model;

public class Answer {
	public String text;
	public boolean isCorrect=false;
}

package com.evbevex.grtvseires.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One question: its text and its answers, in the order the file gives them.
 */
public class Question {
	public String text;
	private List<Answer> answers = new ArrayList<Answer>();

	public void addAnswer(Answer answer) {
		answers.add(answer);
	}

	/**
	 * pos follows the file's order. A pos past the last answer throws IndexOutOfBoundsException.
	 */
	public Answer getAnswer(int pos) {
		return answers.get(pos);
	}
}

/*
 * Holds a question's text, its options and an isRight flag that starts false and changes only
 * through setIsRight, never when an option is picked.
 */
package com.pelrovio.domain;

import java.util.List;

/**
 * 题目; isRight follows the option picked last.
 */
public class Question {
	private String question;
	private List<QuestionAns> answers;
	private boolean isRight;

	public Question(String question, List<QuestionAns> answers) {
		this.question = question;
		this.answers = answers;
	}

	public String getQuestion() {
		return question;
	}

	public List<QuestionAns> getAnswers() {
		return answers;
	}

	public boolean isRight() {
		return isRight;
	}

	public void setIsRight(boolean isRight) {
		this.isRight = isRight;
	}
}

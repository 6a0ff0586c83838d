/*
 * One option: its text and correctness are fixed when it is built; isSelected starts false and is
 * the only field that changes later.
 */
package com.pelrovio.domain;

/**
 * 题目的一个选项
 */
public class QuestionAns {
	private String answer;
	private boolean isRight;
	private boolean isSelected;

	public QuestionAns(String answer, boolean isRight) {
		this.answer = answer;
		this.isRight = isRight;
	}

	public String getAnswer() {
		return answer;
	}

	public boolean isRight() {
		return isRight;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
